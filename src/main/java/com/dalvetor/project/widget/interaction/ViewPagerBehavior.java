/*
 * Keeps a scrolling child placed directly below a header view (id scroll_top) inside a
 * CoordinatorLayout, sliding it up as the header is translated upward until only the header's tab
 * strip (id scroll_headerTab) stays above it. layoutDependsOn caches the header and tab heights,
 * and onDependentViewChanged then reads them to position the child, so positioning relies on that
 * earlier call.
 */
package com.dalvetor.project.widget.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalvetor.project.R;

import java.util.List;

public class ViewPagerBehavior extends HeaderScrollingViewBehavior {

    private int mHeaderHeight = 0;
    private int mTabsHeight = 0;

    private Context mContext;

    public ViewPagerBehavior() {
    }

    public ViewPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean dependOn = isDependOn(dependency);
        if (dependOn) {
            // Heights are refreshed on every dependency check, so later layout passes pick up a
            // re-measured header.
            mHeaderHeight = dependency.getMeasuredHeight();
            mTabsHeight = dependency.findViewById(R.id.scroll_headerTab).getMeasuredHeight();
        }
        return dependOn;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // With header 600 and tabs 100, the offset is -500; a translationY of -250 gives pr 0.5, y
        // 250, so the child sits at 350.
        float pr = dependency.getTranslationY() / getHeaderOffset();
        float y = (dependency.getHeight() - getFinalHeight()) * pr;
        child.setY(dependency.getHeight() - y);
        return true;
    }


    private void offsetChildAsNeeded(CoordinatorLayout parent, View child, View dependency) {
        float pr = -dependency.getTranslationY() / getHeaderOffset();
        int offset = getScrollRange(dependency);
        child.setTranslationY(pr * offset);
    }


    @Override
    protected View findFirstDependency(List<View> views) {
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (isDependOn(view)) {
                return view;
            }
        }
        return null;
    }


    @Override
    protected int getScrollRange(View v) {
        if (isDependOn(v)) {
            int var = v.getMeasuredHeight() - getFinalHeight();
            // Clamped so a header shorter than its tabs yields no negative scroll range.
            return Math.max(0, var);
        } else {
            return super.getScrollRange(v);
        }
    }


    private int getHeaderOffset() {
        // Negative whenever the header is taller than the tabs, matching upward (negative)
        // translations.
        return -mHeaderHeight + mTabsHeight;
    }

    private int getFinalHeight() {
        return mTabsHeight;
    }

    private boolean isDependOn(View dependency) {
        return dependency != null && dependency.getId() == R.id.scroll_top;
    }
}
