/*
 * Declares the contract for a live room presenter: setup from a live's info, visibility-driven
 * message loading, history paging, and subscribing to or unsubscribing from the live.
 */
package com.dalvetor.project.presenter.live;

import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.BasePresenter;

public interface LiveRoomPresenter extends BasePresenter {

    //初始化直播信息
    void initLiveInfo(LiveInfoBean liveInfo);

    //设置当前ui是否可见
    void setUserVisible(boolean visibleToUser);

    //开始加载新消息
    void startLoadingNewMsg();

    //停止加载新消息
    void stopLoadNewMeg();

    //加载前面的历史消息
    void loadLiveRoomPreMsg();

    //加载新消息
    void loadLiveRoomNewMsg();

    //订阅直播
    void subscibeLive();

    //取消订阅直播
    void cancelSubscibeLive();
}
