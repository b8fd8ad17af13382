package com.dalvetor.project.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvetor.project.R;

/**
 * A row of dots under a slider, one per page; the dot of the page shown is selected.
 */
public class DotViews extends LinearLayout {

	public DotViews(Context context) {
		super(context);
		init();
	}

	public DotViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows size dots with the first one selected; 0 removes them all.
	 */
	public void setSize(int size) {
		removeAllViews();
		int dot = getResources().getDimensionPixelOffset(R.dimen.five_dp);
		for (int i = 0; i < size; i++) {
			ImageView dotView = new ImageView(getContext());
			dotView.setImageResource(R.drawable.icons_circle_selector);
			LayoutParams params = new LayoutParams(dot, dot);
			params.setMargins(dot, 0, dot, 0);
			dotView.setLayoutParams(params);
			addView(dotView);
		}
		select(0);
	}

	/**
	 * Selects the dot of a page; the slider pages round, so the position wraps around the dots.
	 */
	public void select(int position) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == position % count);
		}
	}
}
