/*
 * Builds a static screen that lists grade levels from the string array R.array.grade, one inflated
 * row per entry. Each entry is split into a title and a description. The entry's index chooses the
 * medal icon from MedalHelper, and every other row is shaded grey. There is no data loading and no
 * listeners.
 */
package com.dalvetor.project.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.ui.BaseToolbarActivity;

/**
 * 等级介绍
 */
public class GradeIntroUI extends BaseToolbarActivity {
    LinearLayout mGradeContainer;

    @Override
    protected void addListener() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GradeIntroUI.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_grade_intro;
    }

    @Override
    protected void initView() {
        mGradeContainer = (LinearLayout) findViewById(R.id.grade_container);
        setTitle(R.string.my_grade_title);

        String[] levels = getResources().getStringArray(R.array.grade);

        for (int i = 0; i < levels.length; i++) {
            // Each entry must hold a comma: text before it is the title and the next part the
            // description, so an entry without one throws. Parts after a second comma are ignored.
            String[] values = levels[i].split(",");
            // The container is passed so the row's root layout params are resolved, but the row is
            // not attached until the addView below.
            View view = LayoutInflater.from(this).inflate(R.layout.item_grade_intro, mGradeContainer, false);
            ((TextView) view.findViewById(R.id.title)).setText(values[0]);
            ((TextView) view.findViewById(R.id.description)).setText(values[1]);
            // Rows 0, 2, 4 … get the grey background, giving alternating stripes.
            if (i % 2 == 0) {
                view.setBackgroundColor(Color.parseColor("#ebebeb"));
            }
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(MedalHelper.getMedalDrawableByLevel(i));
            mGradeContainer.addView(view);
        }
    }

    @Override
    protected void initData() {

    }
}
