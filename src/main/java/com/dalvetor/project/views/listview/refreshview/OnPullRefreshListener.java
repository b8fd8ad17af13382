package com.dalvetor.project.views.listview.refreshview;

/**
 * Called once when the user pulls the list down past the refresh distance.
 */
public interface OnPullRefreshListener {
	void onPullDownRefresh(PullRefreshListView pullRefreshView);
}
