/*
 * Handles raising coins for one live. initLiveInfo stores the live and hands it to the view, and
 * must be called before raiseCoinLive, which reads the live's id and coin amounts. A successful
 * raise updates local coin counts before the view is told the outcome.
 */
package com.dalvetor.project.presenter.live.impl;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.live.LiveRaisePresenter;
import com.dalvetor.project.view.live.LiveRaiseView;

public class LiveRaisePrst extends FragmentPresenter implements LiveRaisePresenter {

    private LiveModel mLiveModel;

    private LiveRaiseView mLiveRaiseView;

    private LiveInfoBean mInfoBean;


    public LiveRaisePrst(LiveRaiseView liveRaiseView) {
        this.mLiveRaiseView = liveRaiseView;
        mLiveModel = LiveManager.createLiveModel();
        this.setMvpView(liveRaiseView);
    }

    @Override
    public void initLiveInfo(LiveInfoBean liveInfoBean) {
        this.mInfoBean = liveInfoBean;
        mLiveRaiseView.initLiveInfo(liveInfoBean);
    }

    @Override
    public void init() {

    }

    @Override
    public void raiseCoinLive() {
        mLiveModel.raiseCoinLive(mInfoBean.getId(), new LiveCallback.SampleCallback() {
            @Override
            public void onRaiseCoin(int errorCode, String errMsg) {
                // Example: with a single coin of 5 and hasCoin of 20, success takes 5 from a
                // logged-in user's coin count and sets hasCoin to 25. These updates happen even
                // when the view is no longer active.
                if (errorCode == 0) {  //成功
                    if (MasterManager.getInteractor().isLogin()) {
                        MasterManager.getInteractor().addUserCoin(-mInfoBean.getSingleCoin());
                    }
                    mInfoBean.setHasCoin(mInfoBean.getSingleCoin() + mInfoBean.getHasCoin());
                }
                if (isActive()) {
                    mLiveRaiseView.onCoinRaise(errorCode, errMsg);
                }
            }
        });
    }


    @Override
    public LiveInfoBean getLiveInfoBean() {
        return mInfoBean;
    }
}
