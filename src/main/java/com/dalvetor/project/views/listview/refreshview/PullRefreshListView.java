/*
 * Runs two loads on one list: a pull refresh driven from onTouchEvent, and a load-more driven from
 * the list's own onScroll, which the view registers on itself. Each load has a flag, mRefreshing
 * or mLoadingMore, that is set just before its listener is called and cleared only by
 * stopPullRefresh or stopLoadMore. Each tip row stays visible while its flag is set. A refresh
 * needs no load-more running at release, and a load-more needs no refresh running.
 * setLoadMoreEnable(false) prevents new loads but does not end a running one.
 */
package com.dalvetor.project.views.listview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView of the older screens: pulling down from the top past a distance refreshes
 * (OnPullRefreshListener), reaching the last row loads the next page (OnLoadMoreListener) while
 * loading more is enabled. A text header and footer show while either runs; the screen ends each
 * with stopPullRefresh / stopLoadMore.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int REFRESH_DISTANCE_DP = 60;

	private TextView mHeader;
	private TextView mFooter;
	private OnPullRefreshListener mOnPullRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mLoadMoreEnable = true;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private float mDownY = -1;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = createTip(context, "下拉刷新");
		// The footer text never changes; only its visibility follows mLoadingMore.
		mFooter = createTip(context, "正在加载…");
		addHeaderView(wrap(context, mHeader), null, false);
		addFooterView(wrap(context, mFooter), null, false);
		// The view listens to its own scrolling; a ListView keeps one scroll listener, so a
		// caller's setOnScrollListener would replace this and stop load-more.
		setOnScrollListener(this);
	}

	private TextView createTip(Context context, String text) {
		TextView tip = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tip.setPadding(0, padding, 0, padding);
		tip.setGravity(Gravity.CENTER);
		tip.setText(text);
		tip.setVisibility(GONE);
		return tip;
	}

	// A ListView lays out a hidden header row at full height: the tip hides inside a holder row.
	private FrameLayout wrap(Context context, TextView tip) {
		FrameLayout holder = new FrameLayout(context);
		holder.addView(tip, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return holder;
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		mOnPullRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public boolean isLoadingMore() {
		return mLoadingMore;
	}

	/**
	 * Until called, the header stays shown and pulls are ignored.
	 */
	public void stopPullRefresh() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	/**
	 * Until called, load-more stays blocked and the footer shows.
	 */
	public void stopLoadMore() {
		mLoadingMore = false;
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked only if it begins with the top row on screen; -1 marks no drag,
			// and a drag from lower down starts counting once the top row appears.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY < 0 && getFirstVisiblePosition() == 0) {
				mDownY = ev.getY();
			}
			if (mDownY >= 0 && !mRefreshing && mOnPullRefreshListener != null) {
				// Threshold 60dp; at density 3 a drag of more than 180px switches to the release
				// tip.
				boolean far = ev.getY() - mDownY > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
				mHeader.setText(far ? "松开刷新" : "下拉刷新");
				mHeader.setVisibility(ev.getY() > mDownY ? VISIBLE : GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel counts as a release; a release past the distance starts a refresh only if
			// no load-more is running.
			if (mDownY >= 0 && !mRefreshing && !mLoadingMore && mOnPullRefreshListener != null
					&& ev.getY() - mDownY > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density) {
				// Set before the listener runs, so a stopPullRefresh inside the callback is not
				// undone.
				mRefreshing = true;
				mHeader.setText("正在刷新…");
				mHeader.setVisibility(VISIBLE);
				mOnPullRefreshListener.onPullDownRefresh(this);
			} else if (!mRefreshing) {
				mHeader.setVisibility(GONE);
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads when the last row, the footer holder included, comes on screen; requiring more
		// items than header plus footer keeps an empty list from loading. E.g. 1 header, 10 rows,
		// 1 footer: total 12, and first 5 plus 7 visible reaches 12.
		if (mLoadMoreEnable && !mLoadingMore && !mRefreshing && mOnLoadMoreListener != null
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// onScroll fires repeatedly while the end stays visible; setting the flag first blocks
			// further calls until stopLoadMore.
			mLoadingMore = true;
			mFooter.setVisibility(VISIBLE);
			mOnLoadMoreListener.onLoadMore(this);
		}
	}
}
