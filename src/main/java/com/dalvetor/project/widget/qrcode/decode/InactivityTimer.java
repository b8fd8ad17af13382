package com.dalvetor.project.widget.qrcode.decode;

import android.app.Activity;

import com.dalvetor.project.model.thread.Dispatcher;

/**
 * Finishes the scanning activity after five minutes without a decode, so an idle camera does not
 * drain the battery.
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;

    private final Runnable mFinishAction = new Runnable() {
        @Override
        public void run() {
            if (!mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    public void onActivity() {
        Dispatcher.removeDelayAction(mFinishAction);
        Dispatcher.delayRunOnUiThread(mFinishAction, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        Dispatcher.removeDelayAction(mFinishAction);
    }
}
