/*
 * A ViewPager with swiping turned off: while noScroll is set, both touch methods return false, so
 * the pager neither handles nor intercepts touches and its children keep them.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager，禁止滑动
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true and nothing here changes it, so swiping stays off; pages can still be changed
     * from code.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 禁止滑动时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    /**
     * 禁止滑动时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }
}
