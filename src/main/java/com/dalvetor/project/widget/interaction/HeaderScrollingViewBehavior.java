package com.dalvetor.project.widget.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

/**
 * Behavior of the scrolling content below a header in a CoordinatorLayout: the content is laid out
 * under the header and made tall enough to fill the screen once the header has scrolled away by
 * its scroll range. Subclasses say which sibling is the header and how far it scrolls.
 */
public abstract class HeaderScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        int lpHeight = child.getLayoutParams().height;
        if (lpHeight != ViewGroup.LayoutParams.MATCH_PARENT && lpHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false;
        }
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            return false;
        }
        int available = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        if (available == 0) {
            available = parent.getHeight();
        }
        int height = available - header.getMeasuredHeight() + getScrollRange(header);
        int mode = lpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height), mode), heightUsed);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            return false;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + lp.leftMargin;
        int top = header.getBottom() + lp.topMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return true;
    }

    /**
     * The header among the views the child depends on, or null.
     */
    protected abstract View findFirstDependency(List<View> views);

    /**
     * How far the header scrolls away; by default all of it.
     */
    protected int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }
}
