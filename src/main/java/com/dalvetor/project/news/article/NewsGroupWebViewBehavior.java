/*
 * Lays out the web view under the header: it is measured 80dp shorter than the parent, and its top
 * follows the header's visible bottom edge as the header translates.
 */
package com.dalvetor.project.news.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

public class NewsGroupWebViewBehavior extends CoordinatorLayout.Behavior {
    public NewsGroupWebViewBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int offset = DeviceUtil.dp2px(parent.getContext(), 80);
        // The height is the parent's size minus 80dp, as EXACTLY; returning true tells the parent
        // the child is already measured.
        child.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(parentHeightMeasureSpec) - offset, View.MeasureSpec.EXACTLY));
        return true;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, View dependency) {
        // Depends on the view with id news_group_header, so onDependentViewChanged runs whenever
        // that view moves.
        return dependency.getId() == R.id.news_group_header;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, View dependency) {
        // Header height plus its upward (negative) translation: a 200px header moved up by 32 puts
        // the top at 168. Anything below 0 is clamped to 0.
        float top = dependency.getHeight() + dependency.getTranslationY();
        if (top < 0) {
            top = 0;
        }
        child.setY(top);
        return true;
    }
}
