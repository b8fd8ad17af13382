/*
 * Tracks, in onTouchEvent, a downward drag that starts with the first row (the header holder) on
 * screen. As the finger moves it updates a hidden text header, and when the finger lifts past 60dp
 * it starts a refresh. mRefreshing keeps the header visible and blocks further pulls until the
 * screen calls onRefreshComplete. Every touch event still goes on to ExpandableListView, so the
 * list scrolls and expands groups as usual.
 */
package com.dalvetor.project.views.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * ExpandableListView of the older detail screens: pulling down from the top past a distance
 * refreshes (OnRefreshListener). A text header shows while it runs; the screen ends it with
 * onRefreshComplete. Works as views/listview/refreshview/PullRefreshListView does.
 */
public class PullExpandableListview extends ExpandableListView {

	private static final int REFRESH_DISTANCE_DP = 60;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private TextView mHeader;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullExpandableListview(Context context) {
		super(context);
		init(context);
	}

	public PullExpandableListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new TextView(context);
		// 12dp of padding above and below, e.g. 24px at density 2.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		mHeader.setPadding(0, padding, 0, padding);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		// A ListView lays out a hidden header row at full height: the tip hides inside a holder row.
		FrameLayout holder = new FrameLayout(context);
		holder.addView(mHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added as a non-selectable header with no data; added here in the constructor, it is
		// position 0, which the touch code tests as the top of the list.
		addHeaderView(holder, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Hides the header and allows the next pull; until it is called, pulls are ignored.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The threshold in pixels: 60dp, e.g. 120px at density 2.
		float distance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked only if it begins with the top row on screen; -1 marks no drag.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower down is tracked from the point where the list reaches its
			// top row.
			if (mDownY < 0 && getFirstVisiblePosition() == 0) {
				mDownY = ev.getY();
			}
			if (mDownY >= 0 && !mRefreshing && mOnRefreshListener != null) {
				// Past the distance the header shows the release tip, short of it the pull tip; it
				// shows only while the finger is below its start point.
				mHeader.setText(ev.getY() - mDownY > distance ? "松开刷新" : "下拉刷新");
				mHeader.setVisibility(ev.getY() > mDownY ? VISIBLE : GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release or cancel past the distance starts the refresh; the flag and header are
			// set before the listener runs, so an onRefreshComplete inside onRefresh is not
			// undone.
			if (mDownY >= 0 && !mRefreshing && mOnRefreshListener != null && ev.getY() - mDownY > distance) {
				mRefreshing = true;
				mHeader.setText("正在刷新…");
				mHeader.setVisibility(VISIBLE);
				mOnRefreshListener.onRefresh();
			} else if (!mRefreshing) {
				mHeader.setVisibility(GONE);
			}
			// Clears the start so the next gesture is tracked afresh.
			mDownY = -1;
			break;
		}
		// The event always goes on to the list, so pulling never stops normal scrolling.
		return super.onTouchEvent(ev);
	}
}
