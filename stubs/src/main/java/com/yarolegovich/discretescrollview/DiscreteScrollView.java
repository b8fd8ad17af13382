// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), not served by any
// registry: a horizontal RecyclerView that always comes to rest with one item centred (flings
// snap page by page), lays out setOffscreenItems() extra items on each side, animates a
// smoothScrollToPosition over the item transition time per item width, and applies the item
// transformer to every item by its distance from the centre as it scrolls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * Unlike the library's DiscreteScrollView, this stub has no getCurrentItem, no item-changed or
 * scroll-state listeners and no setOrientation, and it scrolls horizontally only.
 */
public class DiscreteScrollView extends RecyclerView {

    private int offscreenItems;
    private int transitionTimeMillis = 150;
    private ScaleTransformer transformer;
    private boolean needsCentering;
    private Adapter<?> observed;

    private final AdapterDataObserver centerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            needsCentering = true;
        }
    };

    public DiscreteScrollView(Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The library's view uses its own layout manager and throws if setLayoutManager is called,
        // while this stub installs a LinearLayoutManager with a PagerSnapHelper and does not stop
        // a caller from replacing it.
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(State state, int[] extraLayoutSpace) {
                int extra = offscreenItems * (getChildCount() > 0 ? getChildAt(0).getWidth() : getWidth() / 2);
                extraLayoutSpace[0] = extra;
                extraLayoutSpace[1] = extra;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView view, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        int itemWidth = getChildCount() > 0 ? Math.max(1, getChildAt(0).getWidth()) : Math.max(1, getWidth());
                        return Math.max(1, (int) ((long) transitionTimeMillis * Math.abs(dx) / itemWidth));
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observed != null) {
            observed.unregisterAdapterDataObserver(centerObserver);
        }
        super.setAdapter(adapter);
        observed = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(centerObserver);
        }
        needsCentering = true;
    }

    public void setOffscreenItems(int items) {
        offscreenItems = Math.max(0, items);
        requestLayout();
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = Math.max(1, millis);
    }

    /**
     * The library accepts any DiscreteScrollItemTransformer here, but this stub takes only its own
     * ScaleTransformer.
     */
    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (needsCentering && getChildCount() > 0 && getAdapter() != null) {
            needsCentering = false;
            final int start = getAdapter() instanceof InfiniteScrollAdapter
                    ? ((InfiniteScrollAdapter<?>) getAdapter()).startPosition() : 0;
            final int offset = (getWidth() - getChildAt(0).getWidth()) / 2;
            post(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(start, offset);
                }
            });
        }
        applyTransformer();
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = Math.max(1, child.getWidth());
            float position = ((child.getLeft() + child.getRight()) / 2f - center) / w;
            transformer.transformItem(child, position);
        }
    }
}
