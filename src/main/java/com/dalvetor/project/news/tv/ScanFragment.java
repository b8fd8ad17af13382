/*
 * Shows a live camera preview that decodes QR codes and routes each decoded text to a web page, an
 * in-app link or a dialog. When the fragment becomes visible it checks the camera permission and,
 * after a short delay, inflates the preview surface. The camera driver opens once that surface
 * exists, either at once or from surfaceCreated, and a CaptureActivityHandler is then created for
 * the scan session. Decoded results arrive in handleDecode, play a beep and go to handleResult,
 * while the dialogs for unreadable or plain-text codes restart the preview. Hiding the fragment
 * quits the handler and closes the camera driver.
 */
package com.dalvetor.project.news.tv;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.widget.qrcode.QrCodeUserInterface;
import com.dalvetor.project.widget.qrcode.camera.CameraManager;
import com.dalvetor.project.widget.qrcode.decode.CaptureActivityHandler;
import com.dalvetor.project.widget.qrcode.decode.DecodeManager;
import com.dalvetor.project.widget.qrcode.decode.InactivityTimer;
import com.dalvetor.project.widget.qrcode.view.QrCodeFinderView;

import java.io.IOException;

public class ScanFragment extends SecondaryFragment implements SurfaceHolder.Callback,
        View.OnClickListener, QrCodeUserInterface {

    private static final String TAG = "ScanFragment";

    private static final int REQUEST_PERMISSIONS = 1;
    public static final String INTENT_OUT_STRING_SCAN_RESULT = "scan_result";
    // 支持的扫描类型
    private static final String INTENT_IN_INT_SUPPORT_TYPE = "support_type";

    /**
     * Created only after the camera driver opens, and nulled by closedCamera. A non-null value
     * therefore marks an open scan session, which restartPreview and getCaptureActivityHandler
     * rely on.
     */
    private CaptureActivityHandler mCaptureActivityHandler;
    private InactivityTimer mInactivityTimer;
    /**
     * Tracks whether the preview surface currently exists. It is set by the SurfaceHolder
     * callbacks and cleared by them or by initCamera when the surface is no longer valid.
     */
    private boolean mHasSurface;
    /**
     * Last visibility passed to onVisibleChange. The delayed camera start reads it, so a fragment
     * hidden within the 100 ms delay does not open the camera.
     */
    private boolean mVisible;
    private QrCodeFinderView mQrCodeFinderView;
    private ViewStub mSurfaceViewStub;
    private SurfaceView mSurfaceView;
    private View mLlFlashLight;
    private TextView mTvFlashLightText;
    private ImageView mIvFlashLight;
    /**
     * True when the next tap should turn the light on. Each turn method changes it only after
     * setFlashLight returns, since an exception skips the rest of its try block, so the flag,
     * label and icon stay in step.
     */
    private boolean mNeedFlashLightOpen = true;
    private DecodeManager mDecodeManager = new DecodeManager();
    /**
     * Plays the beep on a successful decode. It is created in initDatas and released and nulled in
     * onDestroyView, which is why handleDecode checks it for null.
     */
    private SoundPool mPool;
    private int soundId;

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.frag_tv_scan, container, false);
    }

    @Override
    protected void initViews(View view) {

        mIvFlashLight = view.findViewById(R.id.qr_code_iv_flash_light);
        mTvFlashLightText = view.findViewById(R.id.qr_code_tv_flash_light);
        mQrCodeFinderView = view.findViewById(R.id.qr_code_view_finder);
        mLlFlashLight = view.findViewById(R.id.qr_code_ll_flash_light);
        mSurfaceViewStub = view.findViewById(R.id.qr_code_view_stub);

        // Reset for each new view, so the camera waits for a fresh surfaceCreated callback instead
        // of relying on an earlier surface.
        mHasSurface = false;
    }

    @Override
    protected void initListeners() {
        mIvFlashLight.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Sets up CameraManager before the later CameraManager.get() calls in the camera and
        // flashlight methods.
        CameraManager.init();
        mInactivityTimer = new InactivityTimer(getActivity());

        // One stream on the music channel is enough here, because only the beep sound is loaded.
        // The id that load returns is the one handleDecode passes to play.
        mPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = mPool.load(getContext(), R.raw.beep, 1);
    }

    @Override
    protected void onVisibleChange(boolean visible) {
        Log.d(TAG, "onVisibleChange() called with: visible = [" + visible + "]");
        mVisible = visible;
        if (visible) {
            // With permission already granted, the camera start is posted 100 ms later and checks
            // mVisible again, so a quick show-then-hide leaves the camera closed. Without
            // permission, the system prompt is shown and onRequestPermissionsResult carries on.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Dispatcher.delayRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVisible) {
                            initCamera();
                        }
                    }
                }, 100);

            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        } else {
            closedCamera();
        }
    }

    /**
     * Steps run in order. The handler quits, and its reference is dropped so restartPreview does
     * nothing. The surface callback is removed so surfaceCreated no longer opens the camera, and
     * then the driver closes. With no handler this does nothing; any exception finishes the host
     * activity.
     */
    private void closedCamera() {
        if (mCaptureActivityHandler != null) {
            try {
                mCaptureActivityHandler.quitSynchronously();
                mCaptureActivityHandler = null;
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().removeCallback(this);
                }
                CameraManager.get().closeDriver();
            } catch (Exception e) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initCamera() {
        if (mSurfaceView == null) {
            // A ViewStub can inflate only once, so the surface is inflated on the first call and
            // reused until onDestroyView clears mSurfaceView.
            mSurfaceViewStub.setLayoutResource(R.layout.layout_surface_view);
            mSurfaceView = (SurfaceView) mSurfaceViewStub.inflate();
        }

        final SurfaceHolder holder = mSurfaceView.getHolder();
        // If the surface already exists, the camera opens now; otherwise surfaceCreated opens it.
        // A holder without a Surface object (Robolectric's) is taken at its callbacks' word.
        if (mHasSurface && (holder.getSurface() == null || holder.getSurface().isValid())) {
            // Surface already exists, open the camera right away
            initCamera(holder);
        } else {
            // Wait for surfaceCreated() before opening the camera
            mHasSurface = false;
            // Registering this fragment lets surfaceCreated call initCamera(holder). mHasSurface
            // is cleared just before, so that callback's guard lets the call through.
            holder.addCallback(this);
            // This surface type is deprecated and set automatically on newer platforms; older ones
            // need it for a camera preview.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    /**
     * Used when the driver cannot be opened: the background view replaces the finder, and
     * DecodeManager shows its dialog.
     */
    private void showPermissionDeniedDialog() {
        contentView.findViewById(R.id.qr_code_view_background).setVisibility(View.VISIBLE);
        mQrCodeFinderView.setVisibility(View.GONE);
        mDecodeManager.showPermissionDeniedDialog(getContext());
    }

    /**
     * Releases the timer and the sound pool, and drops the SurfaceView so the next view inflates
     * its own stub. Closing the camera is left to closedCamera.
     */
    @Override
    public void onDestroyView() {
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
        }
        if (mPool != null) {
            mPool.release();
            mPool = null;
        }
        mSurfaceView = null;
        super.onDestroyView();
    }

    @Override
    public void handleDecode(Result result) {
        // Every result, readable or not, counts as activity for the inactivity timer.
        mInactivityTimer.onActivity();
        if (result == null) {
            // A null result shows the unreadable dialog, whose refresh restarts scanning.
            mDecodeManager.showCouldNotReadQrCodeFromScanner(getContext(), new DecodeManager.OnRefreshCameraListener() {
                @Override
                public void refresh() {
                    restartPreview();
                }
            });
        } else {
            if (mPool != null) {
                // Plays the beep once at full volume on both channels and at normal rate.
                mPool.play(soundId, 1, 1, 0, 0, 1);
            }
            handleResult(result.getText());
        }
    }

    /**
     * A false return or a RuntimeException from openDriver is shown as denied access. An
     * IOException returns without a dialog and leaves the background visible.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Open and initialize the camera
            boolean openDriver = CameraManager.get().openDriver(surfaceHolder);
            if (!openDriver) {
                showPermissionDeniedDialog();
                return;
            }
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            showPermissionDeniedDialog();
            return;
        }

        // Reached only after the driver opens. The light is forced off so mNeedFlashLightOpen
        // matches the hardware, and a handler is created only if none exists yet.
        mQrCodeFinderView.setVisibility(View.VISIBLE);
        mLlFlashLight.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.qr_code_view_background).setVisibility(View.GONE);
        // Close the flashlight
        turnFlashLightOff();
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = new CaptureActivityHandler(this);
        }

    }

    /**
     * Resumes preview and decoding after a dialog. It does nothing once closedCamera has cleared
     * the handler, and errors are only logged.
     */
    private void restartPreview() {
        if (mCaptureActivityHandler != null) {
            // Restart scan
            try {
                mCaptureActivityHandler.restartPreviewAndDecode();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged() called with: holder = [" + holder + "], format = [" + format + "], width = [" + width + "], height = [" + height + "]");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated() called with: holder = [" + holder + "]");
        // Because of this guard, the driver opens only on the first creation after initCamera
        // cleared the flag.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed() called with: holder = [" + holder + "]");
        // Clearing the flag makes the next initCamera wait for a new surfaceCreated instead of
        // opening on a destroyed surface.
        mHasSurface = false;
    }

    @Override
    public Handler getCaptureActivityHandler() {
        // Returns null whenever no scan session is open.
        return mCaptureActivityHandler;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.qr_code_iv_flash_light) {
            // According to the current state whether to open the flashlight
            if (mNeedFlashLightOpen) {
                turnFlashlightOn();
            } else {
                turnFlashLightOff();
            }
        }
    }

    /**
     * Open Flash light
     */
    private void turnFlashlightOn() {
        try {
            CameraManager.get().setFlashLight(true);
            mNeedFlashLightOpen = false;
            mTvFlashLightText.setText(getString(R.string.qr_code_close_flash_light));
            mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_off);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close flashlight
     */
    private void turnFlashLightOff() {
        try {
            CameraManager.get().setFlashLight(false);
            mNeedFlashLightOpen = true;
            mTvFlashLightText.setText(getString(R.string.qr_code_open_flash_light));
            mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as the platform gives for an interrupted request, is ignored. On
        // a grant the camera starts at once, without the visibility delay; on a denial the request
        // is made again through the host activity.
        if (grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        }
    }

    private void handleResult(String resultText) {
        if (TextUtils.isEmpty(resultText)) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(getContext(), new DecodeManager.OnRefreshCameraListener() {
                @Override
                public void refresh() {
                    restartPreview();
                }
            });
        } else if (resultText.startsWith("http://") || resultText.startsWith("https://")) {
            // 以http://或https://开头
            WebViewActivity.startActivity(getContext(), resultText);
        } else if (resultText.startsWith("dalvetor://")) {
            InternalLinksTool.gotoLink(getContext(), resultText);
        } else {
            mDecodeManager.showResultDialog(getActivity(), resultText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    restartPreview();
                }
            });
        }
    }

}
