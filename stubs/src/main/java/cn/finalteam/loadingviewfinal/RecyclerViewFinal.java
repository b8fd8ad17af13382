// Stand-in for LoadingViewFinal (cn.finalteam.loadingviewfinal), not served by any registry: a
// RecyclerView that asks its OnLoadMoreListener for more once the user scrolls to the last item,
// while setHasLoadMore(true) (the default) and no load is under way; onLoadMoreComplete() ends the
// load. There is no footer row (so setNoLoadMoreHideView has nothing to hide). Header views are
// shown above the adapter's rows through an androidx ConcatAdapter, so getAdapter() answers that
// ConcatAdapter once a header was added, while each row's getBindingAdapterPosition() (and the
// deprecated getAdapterPosition()) still counts within the app's adapter. With setEmptyView, the
// empty view is shown and this list hidden while the list has no rows (header views count).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll listener added by every constructor asks for more only on a rightward or downward
 * scroll. The end test compares the last visible position with the count of the shown adapter,
 * header rows included; for other layout managers it checks whether the list can still scroll
 * down. Each attach moves the empty-view observer onto whichever adapter is shown at that moment.
 */
public class RecyclerViewFinal extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMore = true;
    private boolean loadingMore;
    private View emptyView;
    private Adapter<?> observedAdapter;
    private Adapter<?> userAdapter;
    private HeaderAdapter headerAdapter;
    private boolean noLoadMoreHideView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewFinal(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dx > 0 || dy > 0) && atEnd()) {
                    startLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setNoLoadMoreHideView(boolean hide) {
        noLoadMoreHideView = hide;
    }

    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        if (headerAdapter == null) {
            headerAdapter = new HeaderAdapter();
        }
        headerAdapter.add(view);
        if (userAdapter != null && !(super.getAdapter() instanceof ConcatAdapter)) {
            attach(userAdapter);
        }
    }

    public void removeHeaderView(View view) {
        if (headerAdapter != null) {
            headerAdapter.remove(view);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        userAdapter = adapter;
        attach(adapter);
    }

    @SuppressWarnings("unchecked")
    private void attach(Adapter<?> adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        Adapter<?> shown = adapter != null && headerAdapter != null
                ? new ConcatAdapter(headerAdapter, (Adapter<ViewHolder>) adapter) : adapter;
        super.setAdapter(shown);
        observedAdapter = shown;
        if (shown != null) {
            shown.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    private void startLoadMore() {
        if (hasLoadMore && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }

    private boolean atEnd() {
        Adapter<?> adapter = getAdapter();
        LayoutManager lm = getLayoutManager();
        if (adapter == null || lm == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = adapter.getItemCount() - 1;
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= last;
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                if (p >= last) {
                    return true;
                }
            }
            return false;
        }
        return !canScrollVertically(1);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** One row per header view, each wrapped in its own frame. */
    private static final class HeaderAdapter extends Adapter<ViewHolder> {
        private final List<View> headers = new ArrayList<>();

        void add(View view) {
            if (!headers.contains(view)) {
                headers.add(view);
                notifyItemInserted(headers.size() - 1);
            }
        }

        void remove(View view) {
            int index = headers.indexOf(view);
            if (index >= 0) {
                headers.remove(index);
                notifyItemRemoved(index);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ViewHolder holder = new ViewHolder(frame) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View header = headers.get(position);
            if (header.getParent() != frame) {
                frame.removeAllViews();
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                ViewGroup.LayoutParams lp = header.getLayoutParams();
                frame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            }
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }
}
