/*
 * An UltraViewPager that keeps horizontal swipes from being taken by a parent view, and logs
 * visibility changes and window attach and detach.
 */
package com.dalvetor.project.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tmall.ultraviewpager.UltraViewPager;
import com.dalvetor.project.model.utils.common.LogUtil;

public class ConflictUltraVP extends UltraViewPager {


    public ConflictUltraVP(Context context) {
        super(context);
    }

    public ConflictUltraVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConflictUltraVP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float mLastTouchX;
    private float mLastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stores the down point for later moves to compare against. When the horizontal distance
        // exceeds the vertical one, as in dx 30 and dy 10, the parent is asked to stop
        // intercepting so the pager keeps the gesture. Up or cancel hands interception back for
        // the next gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchX = ev.getX();
            mLastTouchY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = ev.getX() - mLastTouchX;
            float deltaY = ev.getY() - mLastTouchY;
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Logs the view whose visibility changed and the new value, after the superclass has
        // handled it.
        LogUtil.d("onVisibilityChanged() called with: changedView = ["
                + (changedView)
                + "], visibility = [" + visibility + "]");

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("onAttachedToWindow() called" );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("onDetachedFromWindow() called");
    }
}
