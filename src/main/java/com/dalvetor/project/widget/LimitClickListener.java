package com.dalvetor.project.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through per MIN_CLICK_INTERVAL ms; the clicks in between
 * (a double tap, a shaking hand) are dropped, so a screen or dialog is not opened twice.
 */
public abstract class LimitClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            onLimitClick(v);
        }
    }

    public abstract void onLimitClick(View v);
}
