/*
 * Shrinks and fades ViewPager pages as they leave the centre, and hides any page more than one
 * page width away.
 */
package com.dalvetor.project.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

class PageTransformer : ViewPager.PageTransformer {
    private val MIN_SCALE = 0.9f
    private val MIN_ALPHA = 0.1f
    override fun transformPage(page: View, position: Float) {
        if (position < -1) {

            page.alpha = 0f
        } else if (position <= 1) {

            // Scale follows 1 - |position| but stops at 0.9, while alpha can drop to 0.1. At
            // position 0.5, scale is 0.9 and alpha is 0.5.
            page.scaleX = Math.max(MIN_SCALE, 1 - Math.abs(position))
            page.scaleY = Math.max(MIN_SCALE, 1 - Math.abs(position))
            page.alpha = Math.max(MIN_ALPHA, 1 - Math.abs(position))
        } else {

            page.alpha = 0f
        }
    }
}
