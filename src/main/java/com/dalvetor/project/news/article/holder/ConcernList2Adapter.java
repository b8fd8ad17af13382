/*
 * Lists ArticleInfo items in a RecyclerView with one layout. Each new ItemArticleHolder2 gets the
 * click callback passed to the constructor, and bindData hands the item at each position to that
 * holder's update. The callback is fixed at construction, so every holder made by one adapter
 * shares the same callback.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class ConcernList2Adapter extends BaseRecyclerViewAdapter<ArticleInfo> {
    private BaseRecyclerViewHolder.OnItemClick mItemClick;

    public ConcernList2Adapter(BaseRecyclerViewHolder.OnItemClick itemClick) {
        mItemClick = itemClick;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View viewMode = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_concern2, parent, false);
        ItemArticleHolder2 holder = new ItemArticleHolder2(viewMode);
        holder.setSubItemListener(mItemClick);
        return holder;
    }


    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        // viewType is ignored in createItem, so every row here is an ItemArticleHolder2 and the
        // check below always passes for holders made by this adapter.
        ArticleInfo info = getItemData(position);
        if (holder instanceof ItemArticleHolder2) {
            ((ItemArticleHolder2) holder).update(info);
        }
    }
}
