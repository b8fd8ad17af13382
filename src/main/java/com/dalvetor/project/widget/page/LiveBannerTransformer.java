/*
 * Scales ViewPager pages down slightly as they leave the center, to 97% at one page away.
 */
package com.dalvetor.project.widget.page;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LiveBannerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.97f;

    @Override
    public void transformPage(View page, float position) {


        int pageWidth = page.getWidth();
        // Linear in distance: position 0.5 gives 0.97 + 0.03*0.5 = 0.985. Pages beyond +1 keep
        // their last scale.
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
