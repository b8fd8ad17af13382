package com.dalvetor.project.widget.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.dalvetor.project.model.utils.common.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * Drives the device camera (android.hardware.Camera) for the QR scanner: opens the back camera
 * into the preview surface, starts and stops the preview, switches the flash light and hands
 * single preview frames to the decode handler.
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * Larger previews only slow the decoding down.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private static CameraManager sCameraManager;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private boolean mPreviewing;
    private final PreviewCallback mPreviewCallback = new PreviewCallback();

    private CameraManager() {
    }

    public static void init() {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * Opens the back camera (or the first one there is) and shows its preview in the holder's
     * surface. Returns false when the device has no camera or it cannot be opened; a camera that
     * is in use or not permitted throws a RuntimeException.
     */
    public boolean openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return true;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            LogUtil.d(TAG, "no camera on this device");
            return false;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        Camera.getCameraInfo(cameraId, info);
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.release();
            throw e;
        }
        // The scanner is shown in portrait.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camera.setDisplayOrientation((360 - info.orientation) % 360);
        } else {
            camera.setDisplayOrientation(info.orientation);
        }
        configure(camera);
        mCamera = camera;
        return true;
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int pixels = size.width * size.height;
                if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
        camera.setParameters(parameters);
        mPreviewSize = camera.getParameters().getPreviewSize();
    }

    public void closeDriver() {
        if (mCamera != null) {
            if (mPreviewing) {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
                mPreviewing = false;
            }
            mCamera.release();
            mCamera = null;
            mPreviewCallback.setHandler(null, 0);
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
        mPreviewCallback.setHandler(null, 0);
    }

    /**
     * Sends the next preview frame once to the handler: what = message, arg1/arg2 = width/height,
     * obj = the frame's YUV (NV21) bytes.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (mCamera != null && mPreviewing) {
            mPreviewCallback.setHandler(handler, message);
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * Turns the torch on or off. Throws when no camera is open or it has no such flash mode.
     */
    public void setFlashLight(boolean open) {
        if (mCamera == null) {
            throw new IllegalStateException("camera is not open");
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(mode)) {
            throw new IllegalStateException("flash mode " + mode + " is not supported");
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    private final class PreviewCallback implements Camera.PreviewCallback {
        private Handler mHandler;
        private int mMessage;

        void setHandler(Handler handler, int message) {
            mHandler = handler;
            mMessage = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = mHandler;
            mHandler = null;
            if (handler != null && mPreviewSize != null) {
                handler.obtainMessage(mMessage, mPreviewSize.width, mPreviewSize.height, data).sendToTarget();
            }
        }
    }
}
