/*
 * Draws the scanner's viewfinder entirely in onDraw with one shared Paint. onSizeChanged fixes the
 * clear square in mFrame and resets the scan line, and onDraw reads that square to dim everything
 * around it, outline it and paint the corners. Each onDraw also moves the line one step and
 * schedules the next redraw of the square, so the animation keeps itself going while the view is
 * drawn.
 */
package com.dalvetor.project.widget.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's viewfinder over the camera preview: a dimmed screen with a clear square in the
 * middle, corner marks and a scan line moving down through the square.
 */
public class QrCodeFinderView extends View {

    /**
     * ARGB with alpha 0x99, so the preview stays visible, darkened, outside the square.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xFF2DB7F5;
    /**
     * Delay between redraws of the square, about fifty frames a second.
     */
    private static final long ANIMATION_DELAY_MS = 20L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    /**
     * Pixels per dp, used to size the border, corners and line step on any screen.
     */
    private final float mDensity;
    /**
     * Y of the scan line's top edge in view pixels; advanced by onDraw and reset by onSizeChanged.
     */
    private int mScanLineTop;

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square takes two thirds of the shorter side; on 1080x1920 side is 720, left 180 and
        // top (1920-720)/3 = 400, so it sits above centre.
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 3;
        mFrame.set(left, top, left + side, top + side);
        // Restarts the line at the new top so it never sits outside a resized square.
        mScanLineTop = mFrame.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = mFrame;

        // The four mask rectangles only meet at their edges, so no area is dimmed twice and the
        // square is left clear.
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        mPaint.setColor(Color.WHITE);
        // One dp border.
        float border = mDensity;
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + border, mPaint);
        canvas.drawRect(frame.left, frame.bottom - border, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + border, frame.bottom, mPaint);
        canvas.drawRect(frame.right - border, frame.top, frame.right, frame.bottom, mPaint);

        mPaint.setColor(CORNER_COLOR);
        // Each corner is two 20 dp by 4 dp bars meeting at the square's corner.
        float length = 20 * mDensity;
        float thick = 4 * mDensity;
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, mPaint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, mPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, mPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, mPaint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, mPaint);

        // Scan line
        mScanLineTop += (int) (3 * mDensity);
        // Wraps before the line reaches the bottom corner bars; at density 3 the step is 9 px and
        // the square 400 to 1120 wraps once the top reaches 1108.
        if (mScanLineTop >= frame.bottom - thick) {
            mScanLineTop = frame.top;
        }
        // Drawn in the corner colour, inset by the corner thickness on both sides, 2 dp tall.
        canvas.drawRect(frame.left + thick, mScanLineTop, frame.right - thick, mScanLineTop + 2 * mDensity, mPaint);
        // Only the square is invalidated; since each onDraw advances the line, any extra redraw
        // moves it one more step.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
