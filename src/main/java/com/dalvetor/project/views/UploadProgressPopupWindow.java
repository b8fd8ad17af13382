/*
 * Popup strip, as wide as the screen and 36 dp tall, that shows a numbered upload progress bar
 * below an anchor view. Construction inflates the layout and styles the bar once. Callers then
 * show it, push values with setProgress, and dismiss it. Exceptions thrown while showing or
 * dismissing are swallowed.
 */
package com.dalvetor.project.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.views.progressbar.NumberProgressBar;

public class UploadProgressPopupWindow extends PopupWindow {

    private NumberProgressBar mNumberProgressBar;

    public UploadProgressPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public UploadProgressPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors route here, so the bar is found before any setProgress call can reach it.
     */
    private void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.upload_progress_popup_window_layout, null);
        mNumberProgressBar = (NumberProgressBar) layout.findViewById(R.id.upload_progress_pupop_window_progress);
        this.setWidth(DeviceUtil.getScreenWidth(context));
        this.setHeight(DeviceUtil.dp2px(context, 36.0f));
        this.setContentView(layout);
        // Being focusable and outside-touchable, with a non-null background drawable, lets a touch
        // outside the popup close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // These sizes are passed to NumberProgressBar as plain numbers, with no dp conversion
        // here.
        mNumberProgressBar.setProgressTextSize(24);
        mNumberProgressBar.setReachedBarHeight(5);
        mNumberProgressBar.setUnreachedBarHeight(5);
        mNumberProgressBar.setUnreachedBarColor(Color.WHITE);
    }

    /**
     * x and y offset the popup from the anchor's bottom-left corner, as showAsDropDown does.
     */
    public void show(View postion, int x, int y) {
        try {
            this.showAsDropDown(postion, x, y);
        } catch (Exception e) {

        }
    }

    /**
     * Any exception from the base dismiss is dropped, so callers can call this without checking
     * whether the popup is showing.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    public void setProgress(int progress) {
        mNumberProgressBar.setProgress(progress);
    }
}
