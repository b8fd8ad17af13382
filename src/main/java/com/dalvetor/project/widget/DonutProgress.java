/*
 * Draws a full ring in the base colour, then a progress-coloured arc over it, inside the largest
 * square centred in the view. The value with a percent sign is written in the centre. setProgress
 * clamps the value and invalidates, and onDraw derives every shape from the current size.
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
 * Download progress as a ring that fills clockwise from the top, with the percentage written in
 * its middle. Progress runs from 0 to 100.
 */
public class DonutProgress extends View {

    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private final int mRingColor;
    private final int mProgressColor;
    private int mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingWidth = getResources().getDimension(R.dimen.donut_progress_ring_width);
        mRingColor = ContextCompat.getColor(context, R.color.donut_progress_ring);
        mProgressColor = ContextCompat.getColor(context, R.color.donut_progress_done);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mTextPaint.setColor(mProgressColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.donut_progress_text_size));
    }

    public void setProgress(int progress) {
        // Clamps into 0..MAX, so 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float half = mRingWidth / 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        // A stroke is centred on its path, so the oval is inset by half the ring width to keep the
        // ring inside the square. For a 100x60 view with an 8px ring, size is 60, left is 20 and
        // the oval is (24, 4, 76, 56).
        mOval.set(left + half, top + half, left + size - half, top + size - half);

        mRingPaint.setColor(mRingColor);
        // The base ring goes first so the arc paints over it; one paint serves both, with only its
        // colour switched.
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(mProgressColor);
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mRingPaint);

        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // enough to centre the glyphs on the oval.
        float baseline = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", mOval.centerX(), baseline, mTextPaint);
    }
}
