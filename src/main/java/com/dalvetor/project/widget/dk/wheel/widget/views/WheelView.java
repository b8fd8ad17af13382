/*
 * Shows a WheelViewAdapter's item views as rows of a snapping RecyclerView and tracks which row
 * sits between the two drawn lines. ItemsAdapter wraps each adapter view in a frame, and
 * mDataObserver clamps the current index and resets the row height whenever the adapter's data
 * changes. onMeasure measures item 0 once and sizes the wheel to mVisibleItems rows, padding both
 * ends so the first and last rows can reach the middle. When scrolling stops, updateCurrentItem
 * reads the snapped row and notifies listeners, while setCurrentItem moves the wheel silently.
 */
package com.dalvetor.project.widget.dk.wheel.widget.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.dk.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: a vertical list of visibleItems rows whose middle row, between two lines, is the current
 * item. A fling or drag always comes to rest on a row; when the row under the lines has changed,
 * the changing listeners get the old and new index.
 */
public class WheelView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    private final ItemsAdapter mItemsAdapter = new ItemsAdapter();
    private WheelViewAdapter mViewAdapter;
    private int mVisibleItems = 5;
    /**
     * Height of item 0, taken as the height of every row; 0 means not yet measured, and onMeasure
     * then skips the padding and exact height.
     */
    private int mItemHeight;
    /**
     * Index under the lines; changed by a settled scroll, setCurrentItem or a data change, and
     * only the first of these notifies listeners.
     */
    private int mCurrentItem;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clearing the height makes the next onMeasure measure item 0 again, since the new
            // data may have rows of another size.
            mItemHeight = 0;
            // Clamps into range, e.g. count 3 and index 7 gives 2; with no items, min gives -1 and
            // max lifts it to 0.
            mCurrentItem = Math.max(0, Math.min(mItemsAdapter.getItemCount() - 1, mCurrentItem));
            mItemsAdapter.notifyDataSetChanged();
            // Offset 0 is measured from the top padding, so the current row lands in the middle
            // slot.
            mLayoutManager.scrollToPositionWithOffset(mCurrentItem, 0);
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(mLayoutManager);
        setAdapter(mItemsAdapter);
        // Rows must draw inside the top and bottom padding, or only the middle row would be
        // visible.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The snap helper settles each fling or drag on the row nearest the centre, which
        // updateCurrentItem then reads.
        mSnapHelper.attachToRecyclerView(this);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.wheel_line));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a full stop updates the index, so listeners fire once per settle, not on
                // every scrolled pixel.
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detaching the observer keeps the old adapter's changes from resetting this wheel.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // Resets to the first row without notifying listeners, then refreshes as for a data
        // change.
        mCurrentItem = 0;
        mDataObserver.onChanged();
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Takes effect at the next measure, and only once a row height is known.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves the wheel to the item at once, without telling the listeners.
     */
    public void setCurrentItem(int index) {
        // Ends any running fling first so it cannot settle later on another row.
        stopScroll();
        int count = mItemsAdapter.getItemCount();
        mCurrentItem = Math.max(0, Math.min(count - 1, index));
        // With no items the index is left at 0 and there is no row to scroll to.
        if (count == 0) {
            return;
        }
        mLayoutManager.scrollToPositionWithOffset(mCurrentItem, 0);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void updateCurrentItem() {
        // The snap view is the child closest to the centre, so it is the row between the lines.
        View center = mSnapHelper.findSnapView(mLayoutManager);
        if (center == null) {
            return;
        }
        int index = getChildAdapterPosition(center);
        // NO_POSITION covers a view that has lost its adapter position; an unchanged index sends
        // no callback.
        if (index != NO_POSITION && index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Iterates a copy so a listener can add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mItemHeight == 0 && mViewAdapter != null && mViewAdapter.getItemsCount() > 0) {
            // Item 0 is built without a cached view and measured unconstrained to get its natural
            // height.
            View sample = mViewAdapter.getItem(0, null, this);
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = sample.getMeasuredHeight();
        }
        if (mItemHeight > 0) {
            // Room above the first row and below the last, so that each can reach the middle.
            int edge = mItemHeight * (mVisibleItems / 2);
            setPadding(getPaddingLeft(), edge, getPaddingRight(), edge);
            // EXACTLY overrides whatever height the parent offered.
            heightSpec = MeasureSpec.makeMeasureSpec(mItemHeight * mVisibleItems, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mItemHeight > 0) {
            // Same middle slot as the padding gives: with height 200 and rows of 40, the lines sit
            // at 80 and 120.
            float top = (getHeight() - mItemHeight) / 2f;
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
        }
    }

    /**
     * Shows the wheel adapter's item views: each row is a frame holding the view the wheel adapter
     * made, handed back to it as the cached view when the row is reused.
     */
    private class ItemsAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The frame stays with the holder, so its child can be offered back to the adapter for
            // reuse.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View cached = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View item = mViewAdapter.getItem(position, cached, frame);
            // Views are swapped only when the adapter returned a new view rather than refilling
            // the cached one.
            if (item != cached) {
                frame.removeAllViews();
                frame.addView(item);
            }
        }

        @Override
        public int getItemCount() {
            return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        }
    }
}
