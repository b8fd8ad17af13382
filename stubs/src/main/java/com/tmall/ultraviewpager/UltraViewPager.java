// Stand-in for UltraViewPager (com.tmall.ultraviewpager): the served 1.0.7.8 is built on
// android.support and takes a support PagerAdapter, while the app passes androidx ones. This one
// wraps an androidx ViewPager (getViewPager()) and adds:
// - infinite loop: with two or more pages the adapter's pages repeat (page p shows page p % count);
// - auto scroll: every interval ms the next page, paused while a finger is down or while detached;
// - multi screen: each page takes that fraction of the width, so neighbours show (horizontal only);
// - VERTICAL scroll mode: pages stack and swipe vertically;
// - height: an exact height from the layout is kept; otherwise with an item ratio the height is
//   page width / ratio, else with auto-measure it is the tallest page; at most maxHeight if set.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the real library, this stub has no page indicator (no initIndicator or getIndicator), so
 * only the pages themselves are shown.
 */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    private static final int LOOP_FACTOR = 400;

    private final PagerView viewPager;
    private LoopAdapter loopAdapter;
    private boolean vertical;
    private boolean infiniteLoop;
    private float multiScreen = 1f;
    private double itemRatio;
    private int maxHeight;
    private boolean autoMeasureHeight;
    private int autoScrollInterval;
    private boolean touching;
    private ViewPager.PageTransformer userTransformer;
    private boolean reverseDrawingOrder;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (autoScrollInterval <= 0) {
                return;
            }
            if (!touching) {
                scrollNextPage();
            }
            postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new PagerView(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setScrollMode(ScrollMode mode) {
        vertical = mode == ScrollMode.VERTICAL;
        applyTransformer();
        refresh();
    }

    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        viewPager.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            viewPager.setCurrentItem(loopAdapter.virtual(0), false);
        }
    }

    public void setInfiniteLoop(boolean loop) {
        if (infiniteLoop == loop) {
            return;
        }
        int real = loopAdapter == null ? 0 : loopAdapter.real(viewPager.getCurrentItem());
        infiniteLoop = loop;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(loopAdapter.virtual(real), false);
        }
    }

    public void setAutoScroll(int intervalInMillis) {
        removeCallbacks(autoScroll);
        autoScrollInterval = Math.max(0, intervalInMillis);
        if (autoScrollInterval > 0) {
            postDelayed(autoScroll, autoScrollInterval);
        }
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        removeCallbacks(autoScroll);
    }

    /** Moves to the next page; past the last page it starts over. */
    public void scrollNextPage() {
        if (loopAdapter == null || loopAdapter.getCount() <= 1) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next >= loopAdapter.getCount()) {
            viewPager.setCurrentItem(loopAdapter.virtual(0), false);
        } else {
            viewPager.setCurrentItem(next, true);
        }
    }

    /** Re-reads the adapter (after its items changed). */
    public void refresh() {
        if (loopAdapter != null) {
            int real = loopAdapter.real(viewPager.getCurrentItem());
            loopAdapter.notifyDataSetChanged();
            if (loopAdapter.realCount() > 0) {
                viewPager.setCurrentItem(loopAdapter.virtual(Math.min(real, loopAdapter.realCount() - 1)), false);
            }
        }
        requestLayout();
    }

    public void setMultiScreen(float ratio) {
        multiScreen = ratio <= 0f || ratio > 1f ? 1f : ratio;
        viewPager.setOffscreenPageLimit(multiScreen < 1f ? 2 : 1);
        refresh();
    }

    /** Width / height of one page. */
    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
        this.autoMeasureHeight = autoMeasureHeight;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        userTransformer = transformer;
        applyTransformer();
    }

    private void applyTransformer() {
        if (!vertical && userTransformer == null) {
            viewPager.setPageTransformer(reverseDrawingOrder, null);
            return;
        }
        viewPager.setPageTransformer(reverseDrawingOrder, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (vertical) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                }
                if (userTransformer != null) {
                    userTransformer.transformPage(page, position);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY || !(itemRatio > 0 || autoMeasureHeight)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int pageWidth = (int) (width * (vertical ? 1f : multiScreen));
        int height = 0;
        if (itemRatio > 0) {
            height = (int) (pageWidth / itemRatio);
        } else {
            int pageSpec = MeasureSpec.makeMeasureSpec(Math.max(0, pageWidth), MeasureSpec.EXACTLY);
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                page.measure(pageSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, page.getMeasuredHeight());
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        if (maxHeight > 0) {
            height = Math.min(height, maxHeight);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoScroll);
        if (autoScrollInterval > 0) {
            postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoScroll);
    }

    /** The inner pager; in vertical mode it reads vertical swipes as horizontal ones. */
    private final class PagerView extends ViewPager {

        PagerView(Context context) {
            super(context);
        }

        private MotionEvent swap(MotionEvent ev) {
            float w = Math.max(1, getWidth());
            float h = Math.max(1, getHeight());
            ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
            return ev;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!vertical) {
                return super.onInterceptTouchEvent(ev);
            }
            boolean intercepted = super.onInterceptTouchEvent(swap(ev));
            swap(ev);
            return intercepted;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!vertical) {
                return super.onTouchEvent(ev);
            }
            return super.onTouchEvent(swap(ev));
        }
    }

    /** Repeats the app's adapter for the infinite loop and sets the page width. */
    private final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        LoopAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int realCount() {
            return inner.getCount();
        }

        int real(int position) {
            int n = realCount();
            return n == 0 ? 0 : position % n;
        }

        /** The position showing real page r: in the middle of the loop when looping. */
        int virtual(int r) {
            int n = realCount();
            if (!infiniteLoop || n <= 1) {
                return r;
            }
            int middle = n * LOOP_FACTOR / 2;
            return middle - middle % n + r;
        }

        @Override
        public int getCount() {
            int n = realCount();
            return infiniteLoop && n > 1 ? n * LOOP_FACTOR : n;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, real(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            inner.setPrimaryItem(container, real(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            return inner.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(real(position));
        }

        @Override
        public float getPageWidth(int position) {
            return vertical ? 1f : multiScreen;
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }
}
