/*
 * Makes every one-argument setCurrentItem call jump straight to the page by forwarding
 * smoothScroll as false; touch dragging still scrolls as usual.
 */
package com.dalvetor.project.news.article.noanimationviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 切换页面时不使用滚动动画的ViewPager
 */
public class NoAnimationViewPager extends ViewPager {

    public NoAnimationViewPager(Context context) {
        super(context);
    }

    public NoAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item,false);
    }
}
