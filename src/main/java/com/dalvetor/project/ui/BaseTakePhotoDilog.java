package com.dalvetor.project.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.BaseDialogFragment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.dalvetor.project.model.utils.common.LogUtil;

/**
 * Dialog that can pick an image from the gallery or the camera. Subclasses configure the pick
 * through getTakePhoto() (compression, options) and get the image in takeSuccess; the picker's
 * result comes back to this fragment.
 */
public class BaseTakePhotoDilog extends BaseDialogFragment implements TakePhoto.TakeResultListener {
    private static final String TAG = "BaseTakePhotoDilog";

    private TakePhoto mTakePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhotoImpl(this, this);
        }
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.d(TAG, "takeSuccess: " + (result == null ? 0 : result.getImages().size()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.d(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.d(TAG, "takeCancel");
    }
}
