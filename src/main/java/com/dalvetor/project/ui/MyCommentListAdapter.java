/*
 * Adapts a list of CommentInfo items to a RecyclerView, with one ItemCommentHolder per row
 * inflated from the comment item layout. Click and long-click listeners are stored here and handed
 * to each holder when it is created, and bindData passes each item and its position to the holder.
 */
package com.dalvetor.project.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.news.article.holder.ItemCommentHolder;

public class MyCommentListAdapter extends BaseRecyclerViewAdapter<CommentInfo> {
    ItemCommentHolder.CommentClickListener mListener;
    ItemCommentHolder.OnLongClickListener mLongClickListener;

    public MyCommentListAdapter() {
        super();
    }

    /**
     * Holders copy the listener only in createItem, so it must be set before rows are created;
     * holders made earlier keep the old value.
     */
    public void setListener(ItemCommentHolder.CommentClickListener listener) {
        mListener = listener;
    }

    public void setLongClickListener(ItemCommentHolder.OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }


    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_comment_item, parent, false);
        ItemCommentHolder itemView = new ItemCommentHolder(view);
        itemView.setListener(mListener);
        itemView.setLongClickListener(mLongClickListener);
        return itemView;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder itemViewHolder, int pos) {
        CommentInfo info = getItemData(pos);
        // createItem only makes ItemCommentHolder instances, so this check passes for every row of
        // this adapter.
        if (itemViewHolder instanceof ItemCommentHolder) {
            ((ItemCommentHolder) itemViewHolder).bindView(info, pos);
        }
    }
}
