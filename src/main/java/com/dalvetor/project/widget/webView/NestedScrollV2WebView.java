/*
 * Makes the web view a nested-scrolling child by rewriting touch events before the page sees them.
 * On a down it starts a vertical nested scroll, on each move it offers the delta to the parent
 * first, and the distance the parent took adds up in mNestedOffsetY. Every event is then copied,
 * shifted by that sum and passed to V2WebView, so the page scrolls only by the rest. Up or cancel
 * ends the nested scroll.
 */
package com.dalvetor.project.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * V2WebView inside a CoordinatorLayout: each vertical drag is first offered to the parent's
 * behaviors (dispatchNestedPreScroll), and the page only scrolls by what they leave.
 */
public class NestedScrollV2WebView extends V2WebView implements NestedScrollingChild {

    /**
     * Keeps the link to the nested-scrolling parent for the gesture; all NestedScrollingChild
     * methods go through it.
     */
    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Filled by the parent with the x and y it consumed.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Filled with how far this view moved in its window during the pre-scroll.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Y of the last event in this view's coordinates, corrected for the view's own movement.
     */
    private int mLastY;
    /** Distance of this gesture that the parent has taken, left out of the page's events. */
    private int mNestedOffsetY;

    public NestedScrollV2WebView(Context context) {
        super(context);
        // Without this the helper dispatches nothing and the parent never sees the drag.
        setNestedScrollingEnabled(true);
    }

    public NestedScrollV2WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // The offset belongs to one gesture and starts again at each down.
                mNestedOffsetY = 0;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; from 500 to 480, dy is 20.
                int dy = mLastY - y;
                // Example: the parent takes all 20 and the view does not move, so the offset grows
                // by 20 and the page sees y 480 + 20 = 500, no movement.
                if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    // What the parent took (and how far it moved this view) is kept out of the
                    // events the page sees, so the page does not scroll by it as well.
                    mNestedOffsetY += mScrollConsumed[1] + mScrollOffset[1];
                }
                // If the view itself moved, event y shifts with it; taking the offset off stops
                // the next dy from counting that shift again.
                mLastY = y - mScrollOffset[1];
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the nested scroll so the parent can settle its state.
                stopNestedScroll();
                break;
            default:
                break;
        }
        // Works on a copy, leaving the caller's event unchanged; the copy is recycled once the
        // page has seen it.
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(0, mNestedOffsetY);
        boolean handled = super.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * The touch handling above uses only start, pre-scroll and stop; the other forwards let a
     * parent or other code use the full child contract.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
