/*
 * Binds the summary list of search results, one row per category. Each row shows the category
 * title and total count, up to three preview items in a nested list, and a "more" link. Tapping
 * "more" tells ArticleSearchFrag which category was chosen, asks the ArticleSearchPresenter for
 * the full results with the current key, and records the type in the static Type. Each preview
 * list is a new SearchResultTwoAdapter built with the row's type and the key.
 */
package com.dalvetor.project.news.article.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.news.article.presenter.ArticleSearchPresenter;
import com.dalvetor.project.ui.live.StringUtilsTj;

import java.util.ArrayList;
import java.util.List;

public class SearchResultOneAdapter extends BaseQuickAdapter<SearchResult.ResultBean, BaseViewHolder> {
    /**
     * Static, so it holds the type of the last "more" tap across all instances and outlives the
     * adapter.
     */
    public static int Type;
    private Activity context;
    private ArticleSearchPresenter presenter;

    public SearchResultOneAdapter(int layoutResId, List<SearchResult.ResultBean> data, Activity context, ArticleSearchPresenter presenter) {
        super(layoutResId, data);
        this.context = context;
        this.presenter = presenter;
    }

    private String key;

    @Override
    protected void convert(BaseViewHolder holder, final SearchResult.ResultBean item) {
        holder.setText(R.id.tvType, StringUtilsTj.getNoNullString(item.getTitle(), ""));
        // The total count is shown as text, which means it can be more than the number of
        // previews.
        holder.setText(R.id.tvTotalNumber, item.getMoreResult() + "");
        ((LinearLayout) holder.getView(R.id.llSearchMore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleSearchFrag.Companion.setSearchMore(item.getType());
                // The type is sent as a string; key is read at tap time, so a later setKey changes
                // what is searched.
                presenter.searchArticleMore(key, item.getType() + "");
                Type = item.getType();
            }
        });
        RecyclerView recyclerView = null;
        if (item.getList() != null && !item.getList().isEmpty()) {
            List<SearchResult.ResultBean.ListBean> list = new ArrayList<>();
            // Only the first three items are previewed, and the "more" link shows only then; for
            // example, 5 items show 3 previews plus the link, and 2 items show both without it.
            if (item.getList().size() >= 3) {
                list.add(item.getList().get(0));
                list.add(item.getList().get(1));
                list.add(item.getList().get(2));
                holder.setGone(R.id.llSearchMore, false);
            } else {
                list.addAll(item.getList());
                holder.setGone(R.id.llSearchMore, true);
            }
            holder.setGone(R.id.recyclerView, false);
            recyclerView = holder.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A new child adapter is made on every bind, taking the key as it is at bind time, so
            // setKey must come before the data is bound.
            SearchResultTwoAdapter resultTwoAdapter = new SearchResultTwoAdapter(R.layout.item_search_result_two, item.getType(), key, list, context);
            resultTwoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                }
            });
            recyclerView.setAdapter(resultTwoAdapter);
        } else {
            // A row with a null or empty list shows only its header, with no nested list.
            holder.setGone(R.id.recyclerView, true);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
