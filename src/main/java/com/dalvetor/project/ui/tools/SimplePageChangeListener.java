/*
 * Implements every ViewPager.OnPageChangeListener method with an empty body, so a subclass can
 * override only the callbacks it needs.
 */
package com.dalvetor.project.ui.tools;

import androidx.viewpager.widget.ViewPager;

public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
