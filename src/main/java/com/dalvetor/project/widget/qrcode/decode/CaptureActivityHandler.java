package com.dalvetor.project.widget.qrcode.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.dalvetor.project.widget.qrcode.QrCodeUserInterface;
import com.dalvetor.project.widget.qrcode.camera.CameraManager;
import com.dalvetor.project.widget.qrcode.utils.QrUtils;

/**
 * Runs the scan loop on the UI thread: starts the preview, asks the camera for one frame at a
 * time, has a background thread decode it and reports the first result to the screen. A frame
 * without a QR code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final QrCodeUserInterface mUserInterface;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private State mState;

    public CaptureActivityHandler(QrCodeUserInterface userInterface) {
        super(Looper.getMainLooper());
        mUserInterface = userInterface;
        mDecodeThread = new HandlerThread("qr-decode");
        mDecodeThread.start();
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), this);
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mState == State.DONE) {
            return;
        }
        if (msg.what == MSG_DECODE_SUCCEEDED) {
            mState = State.SUCCESS;
            mUserInterface.handleDecode((Result) msg.obj);
        } else if (msg.what == MSG_DECODE_FAILED) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        }
    }

    /**
     * Stops the preview and the decode thread; no result is reported afterwards.
     */
    public void quitSynchronously() {
        mState = State.DONE;
        CameraManager.get().stopPreview();
        mDecodeThread.quit();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    /**
     * Scans again after a result has been handled.
     */
    public void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        }
    }

    private static final class DecodeHandler extends Handler {
        private final Handler mResultHandler;

        DecodeHandler(Looper looper, Handler resultHandler) {
            super(looper);
            mResultHandler = resultHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_DECODE) {
                return;
            }
            Result result = QrUtils.decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
            if (result != null) {
                mResultHandler.obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                mResultHandler.sendEmptyMessage(MSG_DECODE_FAILED);
            }
        }
    }
}
