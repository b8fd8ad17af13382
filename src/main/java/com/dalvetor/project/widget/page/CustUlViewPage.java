/*
 * An UltraViewPager that only adds debug logs, tagged CustUlViewPage and naming the instance, when
 * it is attached to or detached from a window. All paging comes from the superclass.
 */
package com.dalvetor.project.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.tmall.ultraviewpager.UltraViewPager;

public class CustUlViewPage extends UltraViewPager {
    private static final String TAG = "CustUlViewPage";
    public CustUlViewPage(Context context) {
        super(context);
    }

    public CustUlViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustUlViewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass runs first, so the log marks a finished detach.
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow() called " + this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow() called " + this);
    }
}
