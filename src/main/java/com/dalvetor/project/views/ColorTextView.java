/*
 * Draws a one-line label: a rounded rectangle filled with ctvBackgroundColor at radius mCornerSize
 * over the whole measured area, then mTitleText at the left padding, vertically centered by font
 * metrics. The ColorTextView styleable attributes are read once in the constructor, and onMeasure
 * sizes the view to the text on any dimension that is not EXACTLY.
 */
package com.dalvetor.project.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalvetor.project.R;

public class ColorTextView extends View {

    /**
     * Stays 0 when titleTextSize is absent, because the 16sp default is applied only inside the
     * loop over attributes that are present.
     */
    private int mTitleTextSize;
    private int mTitleTextColor;
    private TextPaint mtitlePaint;
    private CharSequence mTitleText;
    private Rect mtitleBound;

    /**
     * Takes effect at the next draw; it does not call invalidate.
     */
    public void setCtvBackgroundColor(int ctvBackgroundColor) {
        this.ctvBackgroundColor = ctvBackgroundColor;
    }

    /**
     * Left at 0, which is fully transparent, when ctvBackgroundColor is absent; mTitleTextColor
     * behaves the same way.
     */
    private int ctvBackgroundColor;

    private int mCornerSize;

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorTextView, defStyle, 0);
        // getIndexCount covers only attributes actually set, so each case below runs only for
        // values given in XML or a style.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.ColorTextView_ctvBackgroundColor:
                    ctvBackgroundColor = a.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.ColorTextView_ctvRound:
                    mCornerSize = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.ColorTextView_titleText:
                    mTitleText = a.getString(attr);
                    break;
                case R.styleable.ColorTextView_titleTextColor:
                    mTitleTextColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ColorTextView_titleTextSize:
                    //默认设置为16sp，TypeValue也可以把sp转化为px
                    mTitleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        //获取宽/高
        mtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mtitlePaint.setTextSize(mTitleTextSize);
        // A null typeface selects the default one.
        mtitlePaint.setTypeface(null);
        mtitleBound = new Rect();
        // Empty text keeps toString() and length() usable in measuring and drawing.
        if (mTitleText == null) {
            mTitleText = "";
        }
        // Initial bounds only; onMeasure recomputes them before reading the width.
        mtitlePaint.getTextBounds(mTitleText.toString(), 0, mTitleText.length(), mtitleBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // Wraps to the text: padding plus the tight text width or the font's line height, capped
        // at the spec size even under UNSPECIFIED. For example, padding 8+8 and 40px of text with
        // AT_MOST 50 gives 50.
        if (widthMode != MeasureSpec.EXACTLY) {
            // The size is reapplied so the bounds match the configured text size.
            mtitlePaint.setTextSize(mTitleTextSize);
            //获得字符串的范围
            mtitlePaint.getTextBounds(mTitleText.toString(), 0, mTitleText.length(), mtitleBound);
            float textWidth = mtitleBound.width();
            int desired = (int) (getPaddingLeft() + textWidth + getPaddingRight());
            width = desired > width ? width : desired;
        }

        // Uses the font's top-to-bottom line height, matching the box that onDraw centers.
        if (heightMode != MeasureSpec.EXACTLY) {
            mtitlePaint.setTextSize(mTitleTextSize);
            Paint.FontMetricsInt fm = mtitlePaint.getFontMetricsInt();
            float textHeight = fm.bottom - fm.top;
            int desired = (int) (getPaddingTop() + textHeight + getPaddingBottom());
            height = desired > height ? height : desired;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Redraws without requesting layout, so the size measured for the previous text stays until
     * the next layout pass; the value must not be null, since onMeasure and onDraw call length()
     * on it.
     */
    public void setTitleText(CharSequence titleText) {
        this.mTitleText = titleText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is built on every draw.
        Paint mBackgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(ctvBackgroundColor);
        // Spans the full measured size, padding included.
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, mCornerSize, mCornerSize, mBackgroundPaint);

        mtitlePaint.setColor(mTitleTextColor);
        Paint.FontMetricsInt fontMetrics = mtitlePaint.getFontMetricsInt();
        // Centers the box from fm.top to fm.bottom; for height 100, top -30 and bottom 8 it gives
        // (100-8-30)/2+30 = 61.
        int baseLine = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        // Drawn from the left padding; right padding only affects measuring.
        canvas.drawText(mTitleText, 0, mTitleText.length(), getPaddingLeft(), baseLine, mtitlePaint);
    }
}
