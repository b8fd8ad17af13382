/*
 * Image view whose height follows its width through a ratio, read from XML or set in code. With a
 * positive patio, measuring forces the height to width divided by patio; otherwise ImageView
 * measures as usual.
 */
package com.dalvetor.project.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalvetor.project.R;

/**
 * 按照比例显示
 */
public class RatioImageView extends ImageView {

    /**
     * Width-to-height ratio; 0 or less leaves the height spec untouched.
     */
    private float patio = 0.0f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (null != attrs) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatioImageView, defStyleAttr, 0);
            patio =  a.getFloat(0, 0);
            a.recycle();
        }
        // Stops ImageView from resizing its bounds to the drawable's aspect ratio, which would
        // compete with patio.
        setAdjustViewBounds(false);

    }

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setPatio(float patio) {
        this.patio = patio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // 高度 = 宽度 / 比例
        heightMeasureSpec = patio > 0 ? (int) (width / patio) : heightMeasureSpec;
        // For example, width 300 and patio 1.5 give a height of 200, sent as EXACTLY so the parent
        // measures it at that size.
        if (patio > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
