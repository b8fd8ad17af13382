/*
 * A RecyclerViewFinal that declines to intercept gestures that are mostly horizontal, so children
 * that scroll sideways keep them. Every other event goes through the parent class's interception.
 */
package com.dalvetor.project.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

/**
 * 横向滑动时不拦截，交给子视图处理
 */

public class ExRecyclerViewFinal extends RecyclerViewFinal {
    private float startX;
    private float startY;
    /**
     * The system touch slop in pixels for this context. A horizontal move must exceed it before
     * interception is refused.
     */
    private float mTouchSlop;

    public ExRecyclerViewFinal(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ExRecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ExRecyclerViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startY = e.getY();
                startX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = e.getY();
                float endX = e.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // For example, with a 16 px slop, a move from (100,100) to (130,110) gives dx 30
                // and dy 10. So false is returned, and super is skipped for this event.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }
}
