/*
 * Lists prizes for one status, taken from the fragment arguments, in a recycler view, and hands
 * refresh and load-more to a presenter. The presenter is built in iniPresenter but is stored only
 * through setPresenter. loadMoreData and refresh need that assignment to have happened first. The
 * presenter is released when the view is destroyed.
 */
package com.dalvetor.project.ui.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.presenter.PlayingPrizesPrecenter;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.PrizeViewHolder;

import java.util.List;

public class PlayingPrizesFrag extends BaseListFragment<PrizeInfo, ExchangeIndexContract.PlayingPrizesPresenter>{


    ExchangeIndexContract.PlayingPrizesPresenter mPresenter;

    @Override
    protected void iniPresenter() {
        // The status defaults to 1 when the argument is absent. The new presenter instance is not
        // kept here.
        int status = getArguments().getInt("status", 1);
        new PlayingPrizesPrecenter(this, status);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.gray_background));
        StatUtils.addAppViewScreenEvent(14, getString(R.string.profile_message));
    }


    @Override
    public BaseRecyclerViewAdapter<PrizeInfo> getAdapter() {
        return new Adapter();
    }

    @Override
    public void OnRefresh(List<PrizeInfo> data, boolean preload) {
        super.OnRefresh(data, preload);
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadNextPlayingPrizes();
    }

    @Override
    public void refresh() {
        mPresenter.refreshPlayingPrizes();
    }

    @Override
    public void setPresenter(ExchangeIndexContract.PlayingPrizesPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before setPresenter was ever called.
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

    /**
     * Inflates every row from one layout whatever the viewType, and leaves binding to
     * PrizeViewHolder.
     */
    private static class Adapter  extends BaseRecyclerViewAdapter<PrizeInfo> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riase_prize, parent, false);
            PrizeViewHolder holder = new PrizeViewHolder(view);
            // In this listener, sub-item clicks only set the stat preset.
            holder.setOnSubItemListener(new HomeHolder.OnSubItemListener() {
                @Override
                public void OnClickSubItem(Object object, int type, Object value) {
                    StatUtils.setPreset(StatUtils.Preset.LIST_EXCHANGE);
                }
            });
            return holder;
        }


        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            PrizeInfo prizeInfo = getItemData(position);
            // Holders of any other type are left unbound.
            if (holder instanceof PrizeViewHolder) {
                PrizeViewHolder PrizeViewHolder = (PrizeViewHolder) holder;
                PrizeViewHolder.bind(prizeInfo);
            }

        }
    }
}
