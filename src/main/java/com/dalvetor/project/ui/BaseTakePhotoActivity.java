package com.dalvetor.project.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.dalvetor.project.model.utils.common.LogUtil;

/**
 * Toolbar screen that can pick an image from the gallery or the camera. Subclasses configure the
 * pick through getTakePhoto() (crop, compression, options) and get the image in takeSuccess.
 */
public abstract class BaseTakePhotoActivity extends BaseToolbarActivity implements TakePhoto.TakeResultListener {
    private static final String TAG = "BaseTakePhotoActivity";

    private TakePhoto mTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores a pick that was running when the activity was recreated, before the subclass
        // hooks run.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto ignores request codes that are not its own.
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
        showToast(msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.d(TAG, "takeCancel");
    }
}
