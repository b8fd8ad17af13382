/*
 * Draws the background ring and the progress arc with one stroke paint, changing its colour
 * between the two calls. Both use the same oval: the largest square inside the paddings, centred,
 * shrunk by half the ring width. Because a stroke is centred on its path, this keeps the stroke
 * inside the view. Setters store a value and invalidate. The colours and ring width come from
 * resources, and the width is fixed at construction.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvetor.project.R;

/**
 * Ring split in two colours, as for a two-sided vote: the whole ring in the ring colour, and over
 * it an arc in the progress colour covering progress / max of the circle, drawn clockwise from the
 * start angle (degrees, 0 at three o'clock, -90 at the top).
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mMaxProgress = 100;
    private float mProgress = 0;
    private int mStartAngle = -90;
    private int mRingColor;
    private int mRingProgressColor;
    private final float mRingWidth;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingColor = ContextCompat.getColor(context, R.color.circle_progress_ring);
        mRingProgressColor = ContextCompat.getColor(context, R.color.circle_progress_ring_progress);
        mRingWidth = getResources().getDimension(R.dimen.circle_progress_ring_width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public void setRingColor(int color) {
        mRingColor = color;
        invalidate();
    }

    public void setRingProgressColor(int color) {
        mRingProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingWidth / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square along the longer side. E.g. a 200 by 100 view, no padding, ring width
        // 10: size 100, left 50, oval from (55, 5) to (145, 95).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);

        mPaint.setColor(mRingColor);
        // The full ring goes first so the arc is painted over it.
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // Only the ring is drawn when max or progress is 0 or less.
        if (mMaxProgress > 0 && mProgress > 0) {
            // Progress above max draws the full circle; e.g. progress 30 of max 120 sweeps 90
            // degrees clockwise from the start angle.
            float sweep = 360 * Math.min(mProgress, mMaxProgress) / mMaxProgress;
            mPaint.setColor(mRingProgressColor);
            canvas.drawArc(mOval, mStartAngle, sweep, false, mPaint);
        }
    }
}
