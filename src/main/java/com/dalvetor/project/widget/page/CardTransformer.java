/*
 * Shrinks ViewPager pages as they move off center, from full size at position 0 to 80% at one page
 * away.
 */
package com.dalvetor.project.widget.page;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {


        int pageWidth = page.getWidth();
        // Scale falls linearly with distance: position -0.5 gives 0.8 + 0.2*0.5 = 0.9. Pages
        // beyond +1 keep their last scale.
        float pageScale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        if (position < 0) {
            page.setScaleX(pageScale);
            page.setScaleY(pageScale);
        } else if (position == 0) {
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            page.setScaleX(pageScale);
            page.setScaleY(pageScale);
        }
    }
}
