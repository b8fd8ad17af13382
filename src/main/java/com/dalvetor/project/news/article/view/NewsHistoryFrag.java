/*
 * Shows the reading history as a paged list of ArticleTrackEntity rows, built on BaseListFragment
 * with a NewsHistoryContract presenter. iniPresenter creates the presenter, which reaches this
 * fragment through setPresenter. The base list calls refresh and loadMoreData, which forward to
 * the presenter, and the presenter is released when the view is destroyed. The nested Adapter
 * inflates one row layout per item and gives each row holder the long-click listener.
 */
package com.dalvetor.project.news.article.view;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.NewsHistoryContract;
import com.dalvetor.project.news.article.holder.ItemHistoryHolder;
import com.dalvetor.project.news.article.presenter.NewsHistoryPresenter;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;

public class NewsHistoryFrag extends BaseListFragment<ArticleTrackEntity,NewsHistoryContract.Presenter> implements NewsHistoryContract.View {
    NewsHistoryContract.Presenter mPresenter;
    @Override
    protected void iniPresenter() {
        // mPresenter is assigned only in setPresenter, so the presenter must arrive there before
        // refresh or loadMoreData runs.
        new NewsHistoryPresenter(this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Only when hosted in ContentActivity does the fragment show its own app bar and title; in
        // any other host the bar stays as the layout leaves it.
        if(getActivity() instanceof ContentActivity){
            View appbar = view.findViewById(R.id.appbar);
            appbar.setVisibility(View.VISIBLE);
            // Turns off system-window fitting on the app bar, so it gets no extra padding for the
            // system bars.
            ViewCompat.setFitsSystemWindows(appbar,false);
            mToolbar.setTitle(R.string.profile_message);
            initAppbar();
        }
        StatUtils.addAppViewScreenEvent(14,getString(R.string.history));

    }

    private void showDeleteDialog(final int position ,CollectionsInfo info){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.cancel_collections_tip);
        builder.setMessage(R.string
                .you_sure_cancel_collections_tip);
        builder.setPositiveButton(R.string.common_ok, new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaitDialog(getActivity().getString(R.string.common_wait));
            }
        }).setNegativeButton(R.string.common_cancel, null);
        builder.show();
    }

    @Override
    public BaseRecyclerViewAdapter<ArticleTrackEntity> getAdapter() {
        Adapter  adapter = new Adapter();
        adapter.setLongClickListener(new ItemHistoryHolder.OnLongClickListener() {
            @Override
            public void OnLongClick(int position, ArticleTrackEntity data) {
            }
        });
        return adapter;
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMoreHistory();
    }

    @Override
    public void refresh() {
        mPresenter.refreshData();
    }

    @Override
    public void setPresenter(NewsHistoryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released after the view goes, and null-checked in case setPresenter was
        // never called.
        if(null != mPresenter){
            mPresenter.release();
        }
    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    private static class Adapter extends BaseRecyclerViewAdapter<ArticleTrackEntity>{
        ItemHistoryHolder.OnLongClickListener mLongClickListener;
        @NonNull
        @Override
        protected BaseRecyclerViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_history ,parent ,false);
            ItemHistoryHolder holder = new ItemHistoryHolder(view);
            // The listener is read as each holder is created, so setLongClickListener must be
            // called before rows are built, as getAdapter does.
            holder.setLongClickListener(mLongClickListener);
            return holder;
        }

        public void setLongClickListener(ItemHistoryHolder
                                                 .OnLongClickListener longClickListener) {
            mLongClickListener = longClickListener;
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            ArticleTrackEntity data = getItemData(position);
            // Holders of any other type are left unbound.
            if(holder instanceof ItemHistoryHolder){
                ((ItemHistoryHolder)holder).update(position,data);
            }
        }
    }
}
