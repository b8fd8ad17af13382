/*
 * Makes a ViewPager exactly as tall as its current page. A page-selected listener asks for a new
 * layout. onMeasure then looks up the view registered for getCurrentItem and turns that view's
 * natural height, plus padding, into an EXACTLY height spec.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as its current page. The adapter tells it which view is the page of each
 * position (setObjectForPosition); when the page changes, the pager measures again.
 */
public class ContentHeightViewPager extends ViewPager {

    private final SparseArray<View> mPageViews = new SparseArray<>();

    public ContentHeightViewPager(Context context) {
        this(context, null);
    }

    public ContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When no view is registered for the current position, the incoming height spec passes
        // through unchanged.
        View page = mPageViews.get(getCurrentItem());
        if (page != null) {
            // An UNSPECIFIED height lets the page report its full content height rather than being
            // capped by the pager's own spec.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
