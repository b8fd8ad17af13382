/*
 * Fragment behind the chat panel's two photo buttons: one picks an image from the gallery and the
 * other captures one with the camera, both through the TakePhoto object that the base fragment
 * supplies. Each click checks the write-external-storage permission and starts its flow only when
 * it is granted; otherwise it requests the permission with code 7. Before either flow starts,
 * compression and picker options are applied to the same TakePhoto instance. The library then
 * calls takeSuccess, which passes a file path to the listener given to setFunctionListener.
 */
package com.dalvetor.project.widget.chat;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.widget.chat.widget.EmotionInputDetector;

import java.io.File;

public class ChatFunctionFragment extends TakePhotoFragment {

    private View rootView;

    /**
     * Request code shared by both buttons, so a permission result cannot tell which button asked
     * for it.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same hierarchy and the
        // click listeners are attached only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_function, container, false);

            rootView.findViewById(R.id.chat_function_photo).setOnClickListener(view -> onClick(view));
            rootView.findViewById(R.id.chat_function_photograph).setOnClickListener(view -> onClick(view));
        }
        return rootView;
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_function_photo:
                if (ContextCompat.checkSelfPermission(getActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    // permission is not granted. Request for permission now
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                } else {
                    choosePhoto();
                }
                break;
            case R.id.chat_function_photograph:
                if (ContextCompat.checkSelfPermission(getActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    // permission is not granted. Request for permission now
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                } else {
                    takePhoto();
                }
                break;
        }
    }
    /**
     * Receives the chosen image path; it may stay null, and takeSuccess then drops the result.
     */
    public EmotionInputDetector.InputActionListener mFunctionListener;
    public void setFunctionListener(EmotionInputDetector.InputActionListener functionListener){
        mFunctionListener = functionListener;
    }

    private void choosePhoto() {
        final TakePhoto takePhoto = getTakePhoto();
        // Options must be set before onPickFromGallery or onPickFromCapture, because those calls
        // start the flow that uses them.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromGallery();
    }

    private void takePhoto() {
        final TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromCapture(getCameraCacheUri());
    }

    private Uri getCameraCacheUri() {
        // The name includes the current millisecond time, so each capture gets a new file in the
        // temp directory; an existing file with that name is deleted first.
        File file = new File(SDCardUtil.getDalveTorTempPath(), "temp_" + System.currentTimeMillis() + ".jpg");
        if (file.exists())
            file.delete();

        return Uri.fromFile(file);
    }

    private void configCompress(TakePhoto takePhoto) {
        // The size cap is 1024 * 1024 = 1,048,576 and the pixel cap is 800; the raw-keeping flag
        // is off and a progress bar is shown.
        int maxSize = 1024 * 1024;
        int width = 800;
        boolean showProgressBar = true;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width)
                .enableReserveRaw(false)
                .create();

        takePhoto.onEnableCompress(config, showProgressBar);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed path is preferred, and the original path is used when compression left it
        // empty.
        if (result.getImage() != null) {
            String imagePath = result.getImage().getCompressPath();
            if (TextUtils.isEmpty(imagePath))
                imagePath = result.getImage().getOriginalPath();

            if (mFunctionListener != null)
                mFunctionListener.onGetImage(imagePath);
        }
    }
}
