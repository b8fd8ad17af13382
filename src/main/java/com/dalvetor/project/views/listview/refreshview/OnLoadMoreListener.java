package com.dalvetor.project.views.listview.refreshview;

/**
 * Called once when the list scrolls to its last row while loading more is enabled.
 */
public interface OnLoadMoreListener {
	void onLoadMore(PullRefreshListView pullRefreshView);
}
