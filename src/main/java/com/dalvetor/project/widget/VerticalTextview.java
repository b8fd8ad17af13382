/*
 * Rolls through texts by re-posting one Runnable on a main-thread Handler. Each run advances
 * mCurrentIndex modulo the list size and sets the text, which plays the switcher's animations. It
 * then schedules itself again after mStillTime. Start and stop begin and cancel that chain, window
 * detach and attach pause and resume it while mScrolling stays set, and the click listener reads
 * mCurrentIndex.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that rolls upward through a list: each text stays for the still time, then the
 * next slides in from below while the old one slides out at the top; after the last it starts
 * over. A click reports the index of the text on screen.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CharSequence> mTextList = new ArrayList<>();
    private float mTextSize = 16;
    private int mPadding = 0;
    private int mTextColor = Color.BLACK;
    private long mStillTime = 3000;
    private long mAnimTime = 300;
    /**
     * Position in mTextList of the text on screen, or -1 when there is none.
     */
    private int mCurrentIndex = -1;
    /**
     * True from startAutoScroll until stopAutoScroll; detaching leaves it set, which is how
     * attaching knows to resume.
     */
    private boolean mScrolling;
    private OnItemClickListener mItemClickListener;

    private final Runnable mNextAction = new Runnable() {
        @Override
        public void run() {
            if (mTextList.isEmpty()) {
                // An emptied list ends the chain, since nothing is posted again.
                return;
            }
            // Wraps to the start: with three texts, index 2 becomes (2 + 1) % 3 = 0.
            mCurrentIndex = (mCurrentIndex + 1) % mTextList.size();
            setText(mTextList.get(mCurrentIndex));
            mHandler.postDelayed(this, mStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null && mCurrentIndex >= 0 && mCurrentIndex < mTextList.size()) {
                    mItemClickListener.onItemClick(mCurrentIndex);
                }
            }
        });
    }

    /**
     * Text size in sp, padding in px and colour of the lines; call it before any text is shown.
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        if (getChildCount() == 0) {
            // setFactory builds the two child views through makeView, so size, padding and colour
            // must be stored first. Later calls skip this and leave the existing views unchanged.
            setFactory(this);
        }
        setAnimTime(mAnimTime);
    }

    public void setAnimTime(long animDuration) {
        mAnimTime = animDuration;
        // The incoming text starts one own height below (Y from 1 to 0), and the outgoing one ends
        // one height above (0 to -1), giving the upward roll.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    public void setTextList(List<? extends CharSequence> list) {
        mTextList.clear();
        if (list != null) {
            mTextList.addAll(list);
        }
        // Leaves the shown text and a running roll alone; while rolling, the next step shows index
        // 1.
        mCurrentIndex = mTextList.isEmpty() ? -1 : 0;
    }

    public void startAutoScroll() {
        // Cancelling first keeps two chains from running when start is called twice.
        stopAutoScroll();
        if (mTextList.isEmpty()) {
            return;
        }
        mScrolling = true;
        // The first text shows at once; the roll starts from there.
        mCurrentIndex = -1;
        // mNextAction adds one, so -1 lands on index 0.
        mHandler.post(mNextAction);
    }

    public void stopAutoScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mNextAction);
    }

    @Override
    public void setText(CharSequence text) {
        // Lets plain setText work even if setText(float, int, int) was never called, using the
        // default size, padding and colour.
        if (getChildCount() == 0) {
            setFactory(this);
        }
        if (!mScrolling) {
            // Only manual calls sync the index. indexOf matches by equals, so the first of
            // duplicate texts wins, and a text not in the list leaves the index as it was.
            int index = mTextList.indexOf(text);
            if (index >= 0) {
                mCurrentIndex = index;
            }
        }
        super.setText(text);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(mTextColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        return t;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            mHandler.removeCallbacks(mNextAction);
            // Resumes after a full still time, so the text on screen keeps its usual while.
            // Removing first avoids a second chain.
            mHandler.postDelayed(mNextAction, mStillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The roll pauses off screen and goes on when the view is attached again.
        mHandler.removeCallbacks(mNextAction);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
