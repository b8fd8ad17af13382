/*
 * Reserves mSize pixels below every row except the last and paints the divider into that gap.
 * getItemOffsets makes the space and onDraw fills it, and both use isLast, so they agree on which
 * rows get a line.
 */
package com.dalvetor.project.widget.rcv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin horizontal line between the rows of a vertical list (none after the last row). Built
 * with Builder: new Builder(context).color(c).build().
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space goes below the row, where onDraw paints.
        if (!isLast(view, parent, state)) {
            outRect.set(0, 0, 0, mSize);
        } else {
            // The last row and views with no adapter position get no space.
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // Adds translationY so the line follows a row while it is animated.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views no longer bound to an item; they count as last and get no line.
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }

    public static class Builder {

        private int mColor = 0xffe1e1e1;
        /** Half a dp, and at least one pixel. */
        private final int mSize;

        public Builder(Context context) {
            // Density 3 gives 1 px, density 4 gives 2 px, and density 1 would give 0, lifted to 1.
            mSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
