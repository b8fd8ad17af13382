/*
 * Turns a BaseAdapter into an endlessly looping, optionally auto-advancing pager. The adapter is
 * wrapped in a PagerAdapter that repeats its items base times, and the pager starts in the middle
 * of that range. Every public position, listener callback and page jump is translated between that
 * virtual index and the real item index with modulo arithmetic. A Handler runnable advances one
 * page per delay while playing and skips ticks while a scroll is running. Page changes animate
 * through a fixed-duration Scroller swapped in by reflection.
 */
package com.dalvetor.project.widget.page;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.model.utils.common.LogUtil;

import java.lang.reflect.Field;

/**
 * ViewPager for implements advertisement
 */
public class ADViewPager extends ViewPager {

    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Repeat factor for the virtual range: 3 items give 30000 virtual pages, starting at 15000.
     */
    private int base = 10000;
    private int delayMillis;
    private Handler handler;
    private BaseAdapter baseAdapter;
    /**
     * isPlaying gates the auto-advance runnable. isScrolling is set by the page-change listener
     * whenever the scroll state is not idle, and it makes the runnable skip a tick.
     */
    private boolean isPlaying = false;
    private boolean isScrolling = false;
    private boolean isCanScroll = true; // 默认可以滑动

    private ViewPager.OnPageChangeListener listener;
    private ScrollerCustomDuration mScroller = null;
    private final MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();

    /**
     * Returned by MyAdapter.getItemPosition for every page. The default -1 equals
     * PagerAdapter.POSITION_UNCHANGED, so a data change keeps existing pages unless this is set to
     * another value.
     */
    private int positionChange = -1;

    /**
     * Constructor
     * @param context Context
     */
    public ADViewPager(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor with AttributeSet
     * @param context Context
     * @param attrs AttributeSet
     */
    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            this.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        handler = new Handler();
        // Replaces ViewPager's private mScroller so page changes animate in 300 ms. If the lookup
        // or assignment throws, the error is printed and the stock scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new ScrollerCustomDuration(getContext(),
                    new AccelerateDecelerateInterpolator());
            mField.set(this, mScroller);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Set delay Millis for every page
     * @param delayMillis delay millis
     */
    public void play(int delayMillis) {
        this.delayMillis = delayMillis;
        // Cancels any pending tick first, so repeated play calls do not start a second chain of
        // the runnable.
        handler.removeCallbacks(runnable);
        isPlaying = true;
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Judge is play or not
     * @return true if is play else false
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Stop play the auto play of pages
     */
    public void stop() {
        Log.d("App", "stop: ");
        isPlaying = false;
        handler.removeCallbacks(runnable);
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts before advancing, so the cycle continues through ticks skipped for a null
            // adapter or a running scroll. stop ends it by clearing isPlaying and removing the
            // callback.
            if (isPlaying) {
                handler.postDelayed(runnable, delayMillis);
                if (baseAdapter != null && !isScrolling) {
                    // Real index plus one goes through setRealCurrentItem, which moves the virtual
                    // page forward by one. The last item therefore wraps to the first without
                    // jumping back across the range.
                    setCurrentItem(getCurrentItem() + 1);
                }
            }
        }
    };


    public int getCount() {
        return baseAdapter.getCount();
    }

    /**
     * Set scan scroll
     * @param isCanScroll can scroll or not
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While scrolling is disabled, scrollTo calls are dropped, so the visible offset stays
        // where it is.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Jump to specified position
     * @param position position to jump
     */
    public void setRealCurrentItem(int position) {
        // Moves by the difference between the requested and the current real index. With 3 items,
        // virtual 15002 (real 2) and a request for 0, it goes to 15000, two pages back. Without a
        // BaseAdapter the position is used as is.
        if (baseAdapter != null) {
            super.setCurrentItem(super.getCurrentItem()
                    + (position - getCurrentItem()));
        } else {
            super.setCurrentItem(position);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        setRealCurrentItem(position);
    }

    /**
     * 获取当前滑到的位置
     * @return current position
     */
    @Override
    public int getCurrentItem() {
        if(baseAdapter==null || baseAdapter.getCount()==0){
            return super.getCurrentItem();
        }
        // Maps the virtual page into 0..count-1. Adding count before the second modulo turns
        // Java's negative remainder positive: with count 3, virtual 14999 gives -1 % 3 = -1, then
        // (−1+3) % 3 = 2.
        return (((super.getCurrentItem() - baseAdapter.getCount() * base / 2)
                % baseAdapter.getCount()) + baseAdapter.getCount())
                % baseAdapter.getCount();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Clearing both fields returns every override to plain ViewPager behaviour for an
        // unwrapped adapter.
        listener = null;
        baseAdapter = null;
        super.setAdapter(adapter);
    }


    /**
     * Set adapter for ADVIewPager
     * @param baseAdapter BaseAdapter
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        // Stops playback and installs the wrapper, starting mid-range so about count*base/2 swipes
        // are possible each way. The listener is removed before being added, so repeated calls
        // register it once. Playback is not restarted here.
        if (isPlaying) {
            stop();
        }
        this.baseAdapter = baseAdapter;
        super.setAdapter(new MyAdapter(baseAdapter));
        super.setCurrentItem(baseAdapter.getCount() * base / 2);
        super.removeOnPageChangeListener(pageChangeListener);
        super.addOnPageChangeListener(pageChangeListener);
    }

    public void notifyDataSetChanged() {
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        if(getAdapter() != null)
            getAdapter().notifyDataSetChanged();
    }

    public class ScrollerCustomDuration extends Scroller {

        public ScrollerCustomDuration(Context context) {
            super(context);
        }

        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 300);
        }
    }

    public void setPositionChange(int positionChange) {
        this.positionChange = positionChange;
    }

    /**
     * Proxy of MyAdapter
     */
    private class MyAdapter extends PagerAdapter {

        /**
         * Views handed back by destroyItem, keyed by real index and offered to baseAdapter.getView
         * for reuse.
         */
        private SparseArray<View> mViews;
        private BaseAdapter baseAdapter;
        /**
         * baseAdapter的count
         */
        private int count;

        public MyAdapter(BaseAdapter baseAdapter) {
            this.baseAdapter = baseAdapter;
            mViews = new SparseArray<View>();
        }

        @Override
        public int getCount() {
            // Caches the real count here; destroyItem and instantiateItem map positions with this
            // cached value.
            count = baseAdapter.getCount();
            return count * base;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            position = (position - count * base / 2) % count;
            position = (count + position) % count;
            mViews.put(position, (View) object);
            container.removeView(mViews.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = (position - count * base / 2) % count;
            realPosition = (count + realPosition) % count;

            View view = mViews.get(realPosition);

            LogUtil.d("ADViewPager >>instantiateItem position " +position + " view >>>"+view);
            // The stored view is passed for reuse and then removed, so a later page with the same
            // real index is not given a view that is already attached.
            view =  baseAdapter.getView(realPosition, view, container);

            container.addView(view);
            mViews.remove(realPosition);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return positionChange;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
            if (baseAdapter != null && listener != null) {
                listener.onPageScrollStateChanged(state);
            }
            // Any non-idle state, dragging or settling, counts as scrolling and pauses
            // auto-advance.
            if (state != 0) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null && baseAdapter != null) {
                // The outer listener receives real indices, mapped as in getCurrentItem.
                listener.onPageScrolled(((position - baseAdapter.getCount() * base / 2)
                        % baseAdapter.getCount() + baseAdapter.getCount())
                        % baseAdapter.getCount(), positionOffset, positionOffsetPixels);
            }
        }

        public void onPageSelected(int position) {
            if (listener != null && baseAdapter != null) {
                listener.onPageSelected(((position - baseAdapter.getCount() * base / 2)
                        % baseAdapter.getCount() + baseAdapter.getCount())
                        % baseAdapter.getCount());
            }
        }

    }

    /**
     * Call after setAdapter(BaseAdapter). Only then is the listener held and fed real indices;
     * before that it goes straight to ViewPager and sees virtual positions. Setting a PagerAdapter
     * later drops it.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (baseAdapter != null) {
            this.listener = listener;
        } else {
            super.setOnPageChangeListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Records the down point. A move that is more horizontal than vertical tells the parent
        // not to intercept, so an enclosing vertical scroller does not take the swipe. Up or
        // cancel releases that request.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchX = ev.getX();
            mLastTouchY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = ev.getX() - mLastTouchX;
            float deltaY = ev.getY() - mLastTouchY;
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }
}
