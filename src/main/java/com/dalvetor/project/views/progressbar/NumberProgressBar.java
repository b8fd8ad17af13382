/*
 * Draws three pieces on one centre line in onDraw: the reached bar, the percent text with a gap on
 * each side, then the unreached bar to the right edge. The width between the paddings, less the
 * text width and both gaps, is shared between the bars by progress out of 100, so the text moves
 * along as progress grows. Each setter stores its value and invalidates, so the next draw uses it.
 */
package com.dalvetor.project.views.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part:
 * reached bar, "42%", unreached bar. Sizes are in pixels.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private int mProgress = 0;
    private int mReachedBarColor = Color.rgb(66, 145, 241);
    private int mUnreachedBarColor = Color.rgb(204, 204, 204);
    private int mTextColor = Color.rgb(66, 145, 241);
    private float mReachedBarHeight;
    private float mUnreachedBarHeight;
    private float mTextOffset;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Defaults: bar heights of 1.5dp and 1dp, a 3dp text gap, and 10sp text, which follows the
        // user's font scale through scaledDensity.
        mReachedBarHeight = 1.5f * density;
        mUnreachedBarHeight = 1.0f * density;
        mTextOffset = 3.0f * density;
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped, so setProgress(150) shows 100% and -5 shows 0%.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setReachedBarHeight(float height) {
        mReachedBarHeight = height;
        invalidate();
    }

    public void setUnreachedBarHeight(float height) {
        mUnreachedBarHeight = height;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        mUnreachedBarColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mProgress + "%";
        mReachedPaint.setColor(mReachedBarColor);
        mUnreachedPaint.setColor(mUnreachedBarColor);
        mTextPaint.setColor(mTextColor);

        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2.0f;
        float textWidth = mTextPaint.measureText(text);
        // Width for both bars, never below 0 when the view is narrower than the text. E.g. width
        // 200, no padding, text 20 wide, gap 3: barsWidth 174; at 50% reachedEnd is 87, the text
        // runs from 90 to 110, and the unreached bar from 113 to 200.
        float barsWidth = Math.max(0, right - left - textWidth - 2 * mTextOffset);

        // Reached part, then the text, then whatever is left unreached.
        float reachedEnd = left + barsWidth * mProgress / MAX;
        // At 0% no reached bar is drawn and the text starts at the left padding.
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - mReachedBarHeight / 2, reachedEnd,
                    centerY + mReachedBarHeight / 2, mReachedPaint);
        }
        float textStart = mProgress > 0 ? reachedEnd + mTextOffset : left;
        // ascent is negative, so this puts the text's vertical middle on centerY.
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textBaseline, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // When the text and gaps reach the right edge, as at 100%, no unreached bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mUnreachedBarHeight / 2, right,
                    centerY + mUnreachedBarHeight / 2, mUnreachedPaint);
        }
    }
}
