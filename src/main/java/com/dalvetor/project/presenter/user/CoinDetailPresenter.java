/*
 * Fills the coin detail and weekly coin ranking screens. The logged-in user's cached info is shown
 * first and a reload is requested, then ExchangeInteractor loads the rank list, which reaches the
 * view only while isActive() is true.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.ExchangeInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.exchange.CoinDetailContract;

import java.util.List;

public class CoinDetailPresenter extends FragmentPresenter implements CoinDetailContract.Presenter {
    private CoinDetailContract.View mView;

    public CoinDetailPresenter(CoinDetailContract.View view) {
        mView = view;
        setMvpView(mView);
        mView.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void loadCoinInfo() {
        MasterInfo info = MasterManager.getInteractor().getMasterInfo();
        // Without cached master info nothing is shown and no reload is requested.
        if (info != null) {
            mView.UpdateMasterInfo(info);
            MasterManager.getInteractor().loadMasterInfo();
        }
    }

    @Override
    public void loadWeekCoinTop() {
        //不论是详情 还是 排行榜默认加载 用户信息
        loadCoinInfo();
        ExchangeInteractor coinInteractor = ModelFactory.getModel(ExchangeInteractor.class);
        coinInteractor.loadCoinRankUsers(new ExchangeInteractor.CoinRankCallback() {
            @Override
            public void onLoadCoinRankTop50(List<RankInfo> list) {
                if (isActive()) {
                    mView.updateList(list);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
