/*
 * Records the most recent window insets handed to fitSystemWindows and replays them each time a
 * child is added, so views added after the insets arrive still get them. Returning false lets
 * inset processing continue past this layout. If no insets have arrived yet, the replayed rect is
 * the one created at construction.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FitsSystemWindowsFrameLayout extends FrameLayout {


    private static final String TAG = "FitsSystemWindows";
    /**
     * Last insets seen by fitSystemWindows, updated on every dispatch and read by addView.
     */
    private Rect windowInsets = new Rect();
    private Rect tempInsets = new Rect();

    public FitsSystemWindowsFrameLayout(Context context) {
        super(context);
    }

    public FitsSystemWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitsSystemWindowsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Intercept the window insets
        windowInsets.set(insets);
        super.fitSystemWindows(insets);
        return false;

        // Return false to still allow normal processing
    }

    @Override
    public void dispatchSystemUiVisibilityChanged(int visibility) {
        Log.d(TAG, "dispatchSystemUi" + visibility);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Reapply the current window insets
        tempInsets.set(windowInsets);
        super.fitSystemWindows(tempInsets);
    }

}
