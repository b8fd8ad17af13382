/*
 * A grid layout manager whose scrolling can be switched off. While the flag is false, both
 * canScroll checks report false, so the RecyclerView scrolls in neither direction; while it is
 * true, the normal grid answer stands.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridRecyclerView禁止滑动
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Starts enabled, so the manager acts as a plain GridLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean isScrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public NoScrollGridLayoutManager setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
        return this;
    }
}
