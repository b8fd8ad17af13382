/*
 * Builds the menu in code: a dark grey vertical list with one white text row per string of the
 * array. Each row is tagged with its index, and this window handles its click. onClick closes the
 * window first and then passes the index to the listener, if one is set. show drops the menu below
 * an anchor at the given offsets.
 */
package com.dalvetor.project.views.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetor.project.R;

/**
 * The "more" menu under a screen's action bar button: one row per item of
 * R.array.action_bar_popup_items; a click closes it and reports the row's position.
 */
public class ActionBarPopupWindow extends PopupWindow implements View.OnClickListener {

	public static interface IonClickItemListener {
		public void onPopupWindowClick(int pos);
	}

	private IonClickItemListener mClickItemListener;

	public ActionBarPopupWindow(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.DKGRAY);
		// 12dp, e.g. 36px at density 3; rows get this above and below and twice it at the sides.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		String[] items = context.getResources().getStringArray(R.array.action_bar_popup_items);
		for (int i = 0; i < items.length; i++) {
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setTextColor(Color.WHITE);
			item.setPadding(padding * 2, padding, padding * 2, padding);
			// The tag holds the row's index in the array, read back in onClick.
			item.setTag(i);
			item.setOnClickListener(this);
			content.addView(item);
		}
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the back key closes it; with outside touches on and a background set, a
		// touch outside closes it too, and the transparent background leaves only the grey content
		// visible.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setClickItemListener(IonClickItemListener listener) {
		mClickItemListener = listener;
	}

	public void show(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback lets the listener open another window or screen with this
		// menu already gone.
		dismiss();
		if (mClickItemListener != null) {
			// The index follows the array order, 0 for the first item.
			mClickItemListener.onPopupWindowClick((Integer) v.getTag());
		}
	}
}
