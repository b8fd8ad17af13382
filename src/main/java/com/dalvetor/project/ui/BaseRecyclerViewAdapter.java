package com.dalvetor.project.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mData. Subclasses create their holders in createItem and fill them in
 * bindData; a tap on a row reports its position and item to the OnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * The rows, in display order. Never null; setData copies into it rather than replacing it.
     */
    public List<T> mData = new ArrayList<>();

    protected OnItemClickListener mOnItemClickListener;

    protected abstract BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType);

    protected abstract void bindData(BaseRecyclerViewHolder holder, int position);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        // Set before bindData, so a row click listener that bindData sets itself takes precedence.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    // The position is read at tap time, so rows moved since binding report their
                    // current place.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(pos, getItemData(pos));
                    }
                }
            });
        }
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null for a position outside the list.
     */
    public T getItemData(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the rows. The caller refreshes the list with notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Appends a page of rows and shows them. A null or empty page changes nothing.
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Inserts one row at position and shows it.
     */
    public void insertData(T item, int position) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes the row at position and shows the removal; an invalid position is ignored.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * Empties the rows. The caller refreshes the list with notifyDataSetChanged.
     */
    public void clearData() {
        mData.clear();
    }
}
