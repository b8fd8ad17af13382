/*
 * Collapses a header as a NestedScrollV2WebView below it scrolls. On vertical nested scrolls the
 * header moves up by as much as 32dp, consuming that scroll, and moves back down only once the web
 * content is at its top. The same translation drives the other views: the icon shrinks to 60% and
 * shifts, the read/subscribe line fades, and the name and subscribe button slide. The child views
 * are looked up in onMeasureChild, which must run before any scroll reaches onNestedPreScroll.
 */
package com.dalvetor.project.news.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.widget.webView.NestedScrollV2WebView;

public class NewsGroupHeaderBehavior extends CoordinatorLayout.Behavior {
    /**
     * Largest upward translation: 32dp in pixels.
     */
    private int mMaxScrollY;
    /**
     * The icon's unscaled width, 50dp in pixels, used to offset the scaling.
     */
    private int mIconWidth;

    private ImageView mIcon;
    private View mReadAndSubscribe;
    private View mSubscribeBtn;
    private View mName;

    public NewsGroupHeaderBehavior(Context context, AttributeSet attr) {
        super(context, attr);
        mMaxScrollY = DeviceUtil.dp2px(context, 32);
        mIconWidth = DeviceUtil.dp2px(context, 50);
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Found inside the header child on each measure pass; onNestedPreScroll relies on these
        // being set.
        mIcon = child.findViewById(R.id.news_group_icon);
        mName = child.findViewById(R.id.news_group_name);
        mReadAndSubscribe = child.findViewById(R.id.news_group_read_and_subscribe);
        mSubscribeBtn = child.findViewById(R.id.news_group_subscribe_btn);

        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        // Scrolls from any other target are ignored and consume nothing.
        if (target instanceof NestedScrollV2WebView) {
            NestedScrollV2WebView webView = (NestedScrollV2WebView) target;
            float translationY = child.getTranslationY();

            // 整个滑出完成
            if (dy > 0 && -translationY < mMaxScrollY ||
                    // 滚动到top 处理滑入的逻辑
                    dy < 0 && -translationY > 0 && webView.getWebScrollY() == 0) {
                // Scrolling up (dy > 0) collapses while not fully collapsed. Scrolling down
                // collapses back only while partly collapsed and the page sits at its top, so the
                // page scrolls its own content first.
                translationY -= dy;

                if (translationY < -mMaxScrollY) {
                    translationY = -mMaxScrollY;
                } else if (translationY > 0) {
                    translationY = 0;
                }

                // Reports how much of dy the header took. With mMaxScrollY 32, translation -30 and
                // dy 10, the value clamps to -32, so consumed is 2 and the web view scrolls the
                // other 8.
                consumed[1] = (int) (child.getTranslationY() - translationY);
                child.setTranslationY(translationY);

                // Goes from 1 at rest to 0.6 fully collapsed; at -16 of 32 it is 0.8.
                float ratio = (float) (translationY / mMaxScrollY * 0.4 + 1);
                mIcon.setScaleX(ratio);
                mIcon.setScaleY(ratio);

                // With the default center pivot, scaling pulls each edge in by this much. Shifting
                // left and down by it keeps the icon anchored at its left and bottom edges,
                // treating the icon as square.
                float diffWidth = (1 - ratio) * mIconWidth / 2;
                mIcon.setTranslationX(-diffWidth);
                mIcon.setTranslationY(diffWidth);

                // Fades 1.2 times as fast as the translation, hitting 0 at five sixths of the way
                // and clamped there; at -16 of 32 alpha is 0.4.
                float alpha = translationY / mMaxScrollY * 1.2f + 1;

                if (alpha < 0) {
                    alpha = 0;
                }

                mReadAndSubscribe.setAlpha(alpha);

                mReadAndSubscribe.setTranslationX(-diffWidth * 2);
                mReadAndSubscribe.setTranslationY(diffWidth * 1.5f);

                mName.setTranslationX(-diffWidth * 2);
                mName.setTranslationY(diffWidth * 2);

                mSubscribeBtn.setTranslationY(diffWidth);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepting any scroll that has a vertical axis is what lets onNestedPreScroll receive it.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
