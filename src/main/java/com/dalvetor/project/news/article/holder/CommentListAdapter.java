/*
 * Shows comments as a single row type. createItem inflates item_comment_list and passes the
 * current listeners and show-source flag into a new ItemCommentHolder. bindData then gives that
 * holder the comment and its position.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

/**
 * Comment rows (ItemCommentHolder) with likes, replies and images. The listeners and the
 * show-source flag are copied into each holder only when it is created.
 */
public class CommentListAdapter extends BaseRecyclerViewAdapter<CommentInfo> {
    private ItemCommentHolder.CommentClickListener mListener;
    private boolean mShowSource = false;
    private ItemCommentHolder.OnLongClickListener mLongClickListener;

    public void setListener(ItemCommentHolder.CommentClickListener listener) {
        mListener = listener;
    }

    public void setLongClickListener(ItemCommentHolder.OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    /**
     * Call this before the list lays out its first rows so that every row gets the same setting.
     */
    public void setShowSource(boolean showSource) {
        mShowSource = showSource;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, parent, false);
        ItemCommentHolder holder = new ItemCommentHolder(view);
        holder.setShowSource(mShowSource);
        holder.setListener(mListener);
        holder.setLongClickListener(mLongClickListener);
        // The holder keeps these values, so later calls to the setters above do not reach it.
        return holder;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        CommentInfo itemData = getItemData(position);
        if (holder instanceof ItemCommentHolder) {
            ((ItemCommentHolder) holder).bindView(itemData, position);
        }
    }
}
