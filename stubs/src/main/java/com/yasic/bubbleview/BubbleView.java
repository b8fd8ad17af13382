// Stand-in for BubbleView (com.yasic.bubbleview), not served by any registry: icons that float up
// from the bottom centre and fade out, as in a live room's "like" effect. startAnimation(w, h, n)
// releases n icons, one every animation delay, each a random drawable of the list, sized
// itemWidth x itemHeight, starting bottomPadding above the bottom and up to originsOffset px to
// either side of the centre, rising to the top in riseDuration ms while shrinking from the first
// to the second scale and fading out.
package com.yasic.bubbleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleView extends FrameLayout {

    private final Random random = new Random();
    private final List<Drawable> drawables = new ArrayList<>();
    private int riseDuration = 2000;
    private float scaleFrom = 1f;
    private float scaleTo = 1f;
    private int itemWidth = 48;
    private int itemHeight = 48;
    private int originsOffset;
    private int bottomPadding;
    private int animationDelay = 200;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableList(List<Drawable> list) {
        drawables.clear();
        if (list != null) {
            drawables.addAll(list);
        }
    }

    public void setRiseDuration(int ms) {
        riseDuration = Math.max(1, ms);
    }

    public void setScaleAnimation(float from, float to) {
        scaleFrom = from;
        scaleTo = to;
    }

    public void setItemViewWH(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public void setOriginsOffset(int offset) {
        originsOffset = Math.max(0, offset);
    }

    public void setBottomPadding(int padding) {
        bottomPadding = Math.max(0, padding);
    }

    public void setAnimationDelay(int ms) {
        animationDelay = Math.max(0, ms);
    }

    public void startAnimation(final int width, final int height, int count) {
        if (drawables.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseOne(width, height);
                }
            }, (long) i * animationDelay);
        }
    }

    private void releaseOne(int width, int height) {
        final ImageView item = new ImageView(getContext());
        Drawable drawable = drawables.get(random.nextInt(drawables.size()));
        Drawable.ConstantState state = drawable.getConstantState();
        item.setImageDrawable(state != null ? state.newDrawable().mutate() : drawable);
        LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
        addView(item, lp);
        int shift = originsOffset == 0 ? 0 : random.nextInt(2 * originsOffset + 1) - originsOffset;
        float startX = (width - itemWidth) / 2f + shift;
        float startY = height - bottomPadding - itemHeight;
        item.setTranslationX(startX);
        item.setTranslationY(startY);
        float drift = originsOffset == 0 ? 0 : random.nextInt(2 * originsOffset + 1) - originsOffset;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(item, View.TRANSLATION_Y, startY, 0f),
                ObjectAnimator.ofFloat(item, View.TRANSLATION_X, startX, startX + drift),
                ObjectAnimator.ofFloat(item, View.SCALE_X, scaleFrom, scaleTo),
                ObjectAnimator.ofFloat(item, View.SCALE_Y, scaleFrom, scaleTo),
                ObjectAnimator.ofFloat(item, View.ALPHA, 1f, 0f));
        set.setDuration(riseDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(item);
            }
        });
        set.start();
    }
}
