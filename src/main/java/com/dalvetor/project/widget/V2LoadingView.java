/*
 * Shows a full-size white overlay in one of three states: a loading image with tip text, an
 * empty-data panel, or a network-error panel that reacts to clicks. The overlay starts hidden.
 * show() makes it visible in the loading state and hint() hides it again. Each of these calls and
 * each state setter starts or stops the image's frame animation, and leaving the window stops it
 * too.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;

public class V2LoadingView extends LinearLayout {

    ImageView mImage;

    V2EmptyView mEmptyView;

    TextView mTextView;
    boolean isRunning = false;

    public V2LoadingView(Context context) {
        super(context);
        init();
    }

    public V2LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V2LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view itself, so the child lookups below must come after the
     * inflate call. The view starts GONE until show() is called.
     */
    private void init() {
        inflate(getContext(), R.layout.view_loading_full, this);
        mEmptyView = (V2EmptyView) findViewById(R.id.empty_view);
        setBackgroundColor(Color.WHITE);
        mImage = (ImageView) findViewById(R.id.image);
        mTextView = (TextView) findViewById(R.id.text);
        setVisibility(GONE);
    }

    /**
     * Switches to the loading state but leaves this view's own visibility alone, so the overlay
     * only appears if show() was called or it is already visible. A null or empty tip keeps
     * whatever text is already shown.
     */
    public void setLoadingStatus(String tip) {
        start();
        if (!TextUtils.isEmpty(tip)) {
            setTip(tip);
        }
        mEmptyView.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
    }

    public void setEmptyStatus(String tip) {
        stop();
        mEmptyView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        mEmptyView.setIcon(R.drawable.ic_empty_data);

        // A null or empty tip falls back to the common empty-data string.
        if (TextUtils.isEmpty(tip)) {
            tip = getContext().getString(R.string.common_empty_tip);
            mEmptyView.setTip(tip);
        } else {
            mEmptyView.setTip(tip);
        }
    }

    public void setNetErrorStatus(View.OnClickListener listener) {
        stop();
        mEmptyView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        mEmptyView.setIcon(R.drawable.ic_net_error);
        mEmptyView.setTip(getContext().getString(R.string.error_try_tip));
        // The listener goes on the whole overlay and stays registered after later state changes,
        // because nothing here clears it.
        setOnClickListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running frame animation once the view leaves the window.
        stop();
    }

    public void start() {
        isRunning = true;
        startAnim();
    }

    /**
     * Only animates when the image's current drawable is an AnimationDrawable; any other drawable,
     * or none, is left as it is.
     */
    private void startAnim() {
        Drawable drawable = mImage.getDrawable();

        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }


    public void stop() {
        isRunning = false;
        stopAnim();
    }

    public void hint() {
        stop();
        setVisibility(View.GONE);
    }

    public void show() {
        start();
        setVisibility(VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
    }

    public void setTip(CharSequence msg) {
        if (mTextView != null) {
            mTextView.setText(msg);
        }
    }

    public void setImage(Drawable drawable) {
        if (mImage != null) {
            mImage.setImageDrawable(drawable);
        }
    }

    private void stopAnim() {
        Drawable drawable = mImage.getDrawable();

        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
