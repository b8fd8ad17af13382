/*
 * Shows a user's comments in a RecyclerView. createItem inflates one fixed layout into an
 * ItemCommentOfUserPageHolder and copies the adapter's show-source flag, click listener and
 * long-click listener into it. bindData then hands each CommentInfo and its position to that
 * holder. The three values are copied only when a holder is created, so the setters must be called
 * before the list first lays out rows. Later calls do not reach holders that already exist.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class CommentListOfUserPageAdapter extends BaseRecyclerViewAdapter<CommentInfo> {
    private ItemCommentOfUserPageHolder.CommentClickListener mListener;
    /**
     * Defaults to false, so holders hide the source unless setShowSource(true) is called before
     * they are created.
     */
    private boolean mShowSource = false;
    private ItemCommentOfUserPageHolder.OnLongClickListener mLongClickListener;

    public void setListener(ItemCommentOfUserPageHolder.CommentClickListener listener) {
        mListener = listener;
    }

    public void setLongClickListener(ItemCommentOfUserPageHolder.OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public void setShowSource(boolean showSource) {
        mShowSource = showSource;
    }


    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_comment_of_user_page_item, parent, false);
        ItemCommentOfUserPageHolder holder = new ItemCommentOfUserPageHolder(view);
        holder.setShowSource(mShowSource);
        holder.setListener(mListener);
        holder.setLongClickListener(mLongClickListener);
        return holder;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        CommentInfo itemData = getItemData(position);
        if (holder instanceof ItemCommentOfUserPageHolder) {
            ((ItemCommentOfUserPageHolder) holder).bindView(itemData, position);
        }
    }
}
