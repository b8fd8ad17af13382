// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), not served by any
// registry: wraps an adapter so its items repeat endlessly in both directions (with two or more
// items); position p shows item p % count. A DiscreteScrollView starts it at a middle position
// that shows item 0.
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's InfiniteScrollAdapter, this stub has no getRealItemCount, getRealPosition
 * or getRealCurrentPosition, so a caller cannot map a shown position back to the wrapped adapter
 * through it.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, real(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(real(position));
    }

    @Override
    public int getItemCount() {
        int n = wrapped.getItemCount();
        return n <= 1 ? n : Integer.MAX_VALUE;
    }

    /** A middle position showing item 0. */
    int startPosition() {
        int n = wrapped.getItemCount();
        if (n <= 1) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % n;
    }

    private int real(int position) {
        int n = wrapped.getItemCount();
        return n == 0 ? 0 : position % n;
    }
}
