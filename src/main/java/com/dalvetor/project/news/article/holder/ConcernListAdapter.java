/*
 * Lists ArticleInfo items in a RecyclerView. createItem ignores viewType, so every row gets the
 * same view_promo_article layout and an ItemArticleHolder, and bindData passes each item to that
 * holder's update. The click callback from setItemClick is copied into holders only when they are
 * created. It must therefore be set before rows are first shown.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class ConcernListAdapter extends BaseRecyclerViewAdapter<ArticleInfo> {
    public static final int ITEM_ARTICLE = 101;

    private BaseRecyclerViewHolder.OnItemClick mItemClick;
    public static final int ITEM_VIDEO = 102;


    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View viewMode = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_promo_article, parent, false);
        ItemArticleHolder holder = new ItemArticleHolder(viewMode);
        holder.setSubItemListener(mItemClick);
        return holder;
    }

    /**
     * Holders created before this call keep whatever callback was set when they were built.
     */
    public void setItemClick(BaseRecyclerViewHolder.OnItemClick itemClick) {
        mItemClick = itemClick;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        ArticleInfo info = getItemData(position);
        if (holder instanceof ItemArticleHolder) {
            ((ItemArticleHolder) holder).update(info);
        }
    }
}
