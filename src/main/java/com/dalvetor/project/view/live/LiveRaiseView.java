/*
 * View contract, typed to LiveRaisePresenter, that receives the LiveInfoBean and the outcome of a
 * coin raise as a status code plus a message.
 */
package com.dalvetor.project.view.live;

import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.live.LiveRaisePresenter;
import com.dalvetor.project.view.BaseView;

public interface LiveRaiseView extends BaseView<LiveRaisePresenter> {

    void initLiveInfo(LiveInfoBean liveInfo);

    void onCoinRaise(int status,String message);

}
