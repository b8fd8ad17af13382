/*
 * Draws one marker of a vertical article timeline: a dot drawable with thin line segments above
 * and below it. Every layout pass recomputes the dot and line rectangles from the view's size and
 * mHasDate, and also loads the matching dot drawable. onDraw paints the dot, then the lines,
 * leaving out the upper line for dated entries. onDraw depends on layout having run first, because
 * mRedDot is only assigned during layout.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * 文章时间线：一个圆点及其上下的竖线
 */
public class ArticleTimeline extends View {

    private Paint mLinePaint;
    private Rect mRedDotRect = new Rect();
    private Drawable mRedDot;

    private Rect mUpLineRect = new Rect();
    private Rect mDownLineRect = new Rect();

    private boolean mHasDate = false;

    public ArticleTimeline(Context context) {
        super(context);
        init();
    }

    public ArticleTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArticleTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#fff5e5e8"));
        mLinePaint.setStyle(Paint.Style.FILL);
    }

    public void setHasDate(boolean hasDate) {
        // No layout is requested here, so the dot's size and drawable change at the next layout
        // pass, while onDraw's upper-line check uses the new value right away.
        mHasDate = hasDate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        calculateRect();
    }

    private void calculateRect() {
        // 有日期的圆点比无日期的更大
        mRedDotRect.left = 0;
        mRedDotRect.right = getWidth();
        if (mHasDate) {
            mRedDotRect.top = DeviceUtil.dp2px(getContext(), 30f);
            mRedDotRect.bottom = mRedDotRect.top + mRedDotRect.width();

            mRedDot = getResources().getDrawable(R.drawable.ic_article_with_date);
        } else {
            // Without a date the square starts higher and inset shrinks all four sides. With width
            // 24, dp2px(10f) = 20 and dp2px(1.5f) = 3, the rect (0,20,24,44) becomes (3,23,21,41).
            mRedDotRect.top = DeviceUtil.dp2px(getContext(), 10f);
            mRedDotRect.bottom = mRedDotRect.top + mRedDotRect.width();
            mRedDotRect.inset(DeviceUtil.dp2px(getContext(), 1.5f), DeviceUtil.dp2px(getContext(), 1.5f));

            mRedDot = getResources().getDrawable(R.drawable.ic_article_without_date);
        }

        mRedDot.setBounds(mRedDotRect);

        // The lines are centred by integer division, which rounds down. A 24px view with a 4px
        // line gives left 10 and right 14.
        int width = DeviceUtil.dp2px(getContext(), 2f);
        mUpLineRect.top = 0;
        mUpLineRect.left = (getWidth() - width) / 2;
        mUpLineRect.right = mUpLineRect.left + width;
        // The upper line runs from the top edge to the dot's top, and the lower line runs from the
        // dot's bottom to the view's height.
        mUpLineRect.bottom = mRedDotRect.top;

        mDownLineRect.top = mRedDotRect.bottom;
        mDownLineRect.left = (getWidth() - width) / 2;
        mDownLineRect.right = mUpLineRect.left + width;
        mDownLineRect.bottom = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRedDot.draw(canvas);

        // The upper segment is drawn only for dateless entries.
        if (!mHasDate) {
            canvas.drawRect(mUpLineRect, mLinePaint);
        }

        canvas.drawRect(mDownLineRect, mLinePaint);
    }
}
