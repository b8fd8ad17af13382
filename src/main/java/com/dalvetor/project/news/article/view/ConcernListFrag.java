/*
 * Shows the article list for one channel, with an optional banner header on top. The channel id
 * from the arguments goes to a ConcernListPrst, and the presenter then held in mPresenter, set
 * only through setPresenter, serves refresh and paging. Banner data arrives through onLoadBanners,
 * which adds, rebinds or removes the header holder. The banner holder is resumed and paused along
 * with the fragment, but only while the fragment is visible to the user.
 */
package com.dalvetor.project.news.article.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.PromoItem;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.holder.ConcernListAdapter;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.news.article.holder.IndexBannerHolder2;
import com.dalvetor.project.presenter.article.ConcernListPresenter;
import com.dalvetor.project.presenter.article.ConcernListPrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.view.article.ConcernListView;

import java.util.List;

public class ConcernListFrag extends BaseListFragment<ArticleInfo, ConcernListPresenter> implements
        ConcernListView {


    private ConcernListPresenter mPresenter;

    /**
     * Null while no banners are shown; created on the first non-empty banner list and cleared on
     * an empty list or when the view is destroyed.
     */
    IndexBannerHolder2 mBannerHolder;

    public ConcernListFrag() {
    }

    @Override
    protected void iniPresenter() {
        // Falls back to an empty channel id when there are no arguments or no channelId entry.
        String channelId ="";
        if(getArguments()!=null){
            channelId = getArguments().getString("channelId");
        }
        if(channelId==null){
            channelId = "";
        }
        new ConcernListPrst(this, channelId);
    }

    @Override
    public BaseRecyclerViewAdapter<ArticleInfo> getAdapter() {
        ConcernListAdapter adapter = new ConcernListAdapter();
        adapter.setItemClick(new BaseRecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View view, int position, Object data) {
                // Item clicks only set the statistics preset to the full-list value.
                StatUtils.setPreset(StatUtils.Preset.LIST_ALL);
            }
        });

        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is redrawn on every resume, before the visibility check, so rows refresh even
        // when the banner is left alone.
        if(mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }
        // The banner is resumed only when the fragment is visible and marked visible to the user.
        if(!isVisible() || !getBaseUserVisibleHint()){
            return;
        }
        if(mBannerHolder!=null) {
            mBannerHolder.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isVisible() || !getBaseUserVisibleHint()){
            return;
        }
        if(mBannerHolder!=null) {
            mBannerHolder.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mClassFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBannerHolder = null;
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void setPresenter(ConcernListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadMoreData() {
        // Each load-more request is recorded as a statistics event before the presenter loads the
        // next page.
        StatUtils.addLoadMoreEvent(StatUtils.Preset.LIST_ALL);
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void onLoadBanners(List<SliderViewObj> banners) {
        // A null list changes nothing; an empty list pauses and removes the banner header.
        if(banners!=null){
            if(banners.isEmpty()){
                if(mBannerHolder!=null){
                    mBannerHolder.onPause();
                    mRecyclerView.removeHeaderView(mBannerHolder.itemView);
                    mBannerHolder=null;
                }

            }else {
                // Non-empty banners are wrapped in an IndexItem. The holder, its header view and
                // its click listener are made once, then rebound on each later update.
                IndexItem item = new IndexItem();
                item.setList(banners);
                if(mBannerHolder==null){
                    mBannerHolder = new IndexBannerHolder2(mRecyclerView);
                    mRecyclerView.addHeaderView(mBannerHolder.itemView);
                    mBannerHolder.setSubItemListener(new HomeHolder.OnSubItemListener() {
                        @Override
                        public void OnClickSubItem(Object viewOwner, int position, Object v) {
                            if (v instanceof PromoItem) {
                                PromoItem promoItem = (PromoItem) v;
                                // Only PromoItem entries react: the click is logged with 5 and the
                                // title, and a link opens only when the app link is non-empty.
                                StatUtils.addAppClickEvent(5, promoItem.getTitle());
                                if (!TextUtils.isEmpty(promoItem.getAppLink())) {
                                    InternalLinksTool.gotoLink(getActivity(), promoItem.getAppLink());
                                }
                            }
                        }
                    });
                }
                mBannerHolder.bind(item);
            }

        }
    }
}
