// Stand-in for the SuperPlayer demo helpers (com.tencent.liteav.demo.play, in no SDK): the small
// overlay showing an icon and a 0..100 bar while brightness or volume is dragged. Built in code.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class TCVolumeBrightnessProgressLayout extends LinearLayout {

    private ImageView icon;
    private ProgressBar bar;

    public TCVolumeBrightnessProgressLayout(Context context) {
        super(context);
        init();
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        icon = new ImageView(getContext());
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams((int) (100 * density), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setProgress(int progress) {
        bar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * Only makes the overlay visible until hide() is called. The demo's own layout also hides
     * itself again after a short delay.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
