// Stand-in for the SuperPlayer demo helpers (com.tencent.liteav.demo.play, in no SDK): the overlay
// shown while seeking by swipe (the app's video_progress_layout): a 0..100 bar, the
// "position / duration" text and the offset from where the swipe began. Built in code.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TCVideoProgressLayout extends LinearLayout {

    private TextView timeText;
    private TextView distanceText;
    private ProgressBar bar;

    public TCVideoProgressLayout(Context context) {
        super(context);
        init();
    }

    public TCVideoProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TCVideoProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0x99000000);
        distanceText = new TextView(getContext());
        distanceText.setTextColor(Color.WHITE);
        addView(distanceText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeText = new TextView(getContext());
        timeText.setTextColor(Color.WHITE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams((int) (120 * density), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setProgress(int percent) {
        bar.setProgress(Math.max(0, Math.min(100, percent)));
    }

    public void setTimeText(String text) {
        timeText.setText(text);
    }

    public void setTimeDistanced(String text) {
        distanceText.setText(text);
    }

    /**
     * Only makes the overlay visible, and it stays until hide() is called. The demo's own layout
     * also hides itself again after a short delay.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
