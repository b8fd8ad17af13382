// Stand-in for JTabLayout (com.liang), not served by any registry: a horizontally scrolling row
// of text tabs with an underline below the selected one (colour: the theme's colorAccent). The
// first tab added is selected. Selecting a tab (tap or selectTab) reports onTabUnselected for the
// old one and onTabSelected for the new one, or onTabReselected when it was already selected.
// setupWithViewPager takes the tabs from the pager adapter's page titles (also when the adapter is
// set or changed later) and keeps the selected tab and the current page in step.
package com.liang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liang.jtablayout.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class JTabLayout extends HorizontalScrollView {

    private final List<TabItem> tabs = new ArrayList<>();
    private final List<BaseOnTabSelectedListener<Tab>> listeners = new ArrayList<>();
    private final Strip strip;
    private TabItem selected;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private boolean populating;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new Strip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new TabItem(getContext());
    }

    public void addTab(Tab tab) {
        TabItem item = (TabItem) tab;
        item.position = tabs.size();
        tabs.add(item);
        strip.addView(item.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        item.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(((TabItem) v.getTag()).position);
            }
        });
        if (selected == null) {
            select(item, true);
        }
    }

    public void selectTab(int position) {
        if (position >= 0 && position < tabs.size()) {
            select(tabs.get(position), true);
        }
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener<Tab> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        observe(pager.getAdapter());
        populateFromPager();
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size() && (selected == null || selected.position != position)) {
                select(tabs.get(position), false);
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            observe(newAdapter);
            populateFromPager();
        }
    };

    private void observe(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void populateFromPager() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        populating = true;
        try {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                addTab(newTab().setTitle(title == null ? "" : title));
            }
        } finally {
            populating = false;
        }
        int current = viewPager.getCurrentItem();
        if (current >= 0 && current < tabs.size()) {
            select(tabs.get(current), false);
        }
    }

    private void select(TabItem item, boolean movePager) {
        TabItem old = selected;
        selected = item;
        for (TabItem t : tabs) {
            t.setSelected(t == item);
        }
        strip.invalidate();
        if (movePager && !populating && viewPager != null && viewPager.getAdapter() != null
                && item.position < viewPager.getAdapter().getCount() && viewPager.getCurrentItem() != item.position) {
            viewPager.setCurrentItem(item.position);
        }
        for (BaseOnTabSelectedListener<Tab> l : new ArrayList<>(listeners)) {
            if (old == item) {
                l.onTabReselected(item);
            } else {
                if (old != null) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(item);
            }
        }
        if (item.view.getWidth() > 0) {
            smoothScrollTo(Math.max(0, item.view.getLeft() - (getWidth() - item.view.getWidth()) / 2), 0);
        }
    }

    public interface BaseOnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    private static final class TabItem implements Tab {
        final TextView view;
        int position = -1;

        TabItem(Context context) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.setSingleLine(true);
            view.setTag(this);
            setSelected(false);
        }

        void setSelected(boolean on) {
            view.setSelected(on);
            view.setTextColor(on ? Color.parseColor("#222222") : Color.parseColor("#888888"));
            view.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        @Override
        public Tab setTitle(CharSequence title) {
            view.setText(title);
            return this;
        }

        @Override
        public int getPosition() {
            return position;
        }
    }

    private final class Strip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            paint.setColor(a.getColor(0, Color.parseColor("#E62E50")));
            a.recycle();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (selected != null && selected.view.getParent() == this && selected.view.getWidth() > 0) {
                View v = selected.view;
                canvas.drawRect(v.getLeft() + v.getPaddingLeft(), getHeight() - indicatorHeight,
                        v.getRight() - v.getPaddingRight(), getHeight(), paint);
            }
        }
    }
}
