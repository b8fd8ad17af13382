// Stand-in for LoadingViewFinal (cn.finalteam.loadingviewfinal), not served by any registry: a
// ListView with a text footer that loads more through its OnLoadMoreListener, when scrolled to
// the end (LoadMoreMode.SCROLL, the default) or when the footer is tapped (CLICK), while
// setHasLoadMore(true) (the default) and no load is under way; onLoadMoreComplete() ends the load.
// Without more to load the footer says so, or is hidden after setNoLoadMoreHideView(true).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class ListViewFinal extends ListView {

    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener userScrollListener;
    private LoadMoreMode loadMoreMode = LoadMoreMode.SCROLL;
    private boolean hasLoadMore = true;
    private boolean loadingMore;
    private boolean noLoadMoreHideView;
    private TextView footer;

    public ListViewFinal(Context context) {
        super(context);
        init();
    }

    /**
     * This constructor and the three-argument one pass the attributes only to ListView. The
     * library's own XML attributes for load mode and for hiding the no-more footer are not read
     * here, so a list inflated from XML always starts in SCROLL mode with the footer shown. Only
     * the setters change this.
     */
    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        footer = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreMode == LoadMoreMode.CLICK) {
                    startLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
                if (loadMoreMode == LoadMoreMode.SCROLL && total > 0 && first + visible >= total
                        && getChildCount() > 0 && getLastVisiblePosition() >= getCount() - 1
                        && canScrollVertically(-1)) {
                    startLoadMore();
                }
            }
        });
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreMode(LoadMoreMode mode) {
        loadMoreMode = mode == null ? LoadMoreMode.SCROLL : mode;
        updateFooter();
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        updateFooter();
    }

    public void setNoLoadMoreHideView(boolean hide) {
        noLoadMoreHideView = hide;
        updateFooter();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (hasLoadMore && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            updateFooter();
            onLoadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        if (!hasLoadMore) {
            footer.setText("没有更多了");
            footer.setVisibility(noLoadMoreHideView ? GONE : VISIBLE);
            return;
        }
        footer.setVisibility(VISIBLE);
        if (loadingMore) {
            footer.setText("加载中...");
        } else {
            footer.setText(loadMoreMode == LoadMoreMode.CLICK ? "点击加载更多" : "上拉加载更多");
        }
    }
}
