/*
 * Declares a presenter that takes a live's info, raises coins for it and returns the held info.
 */
package com.dalvetor.project.presenter.live;

import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.BasePresenter;

public interface LiveRaisePresenter extends BasePresenter {

    public void initLiveInfo(LiveInfoBean liveInfoBean);

    public void raiseCoinLive();

    public LiveInfoBean getLiveInfoBean();
}
