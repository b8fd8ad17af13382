/*
 * Declares the contract for a live chat presenter: set up from a live's info, react to page
 * visibility, start and stop fetching new messages, and load older history.
 */
package com.dalvetor.project.presenter.live;

import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.BasePresenter;

public interface LiveChatPresenter extends BasePresenter {

    //初始化直播信息
    void initLiveInfo(LiveInfoBean liveInfo);

    //设置当前ui是否可见
    void setUserVisible(boolean visibleToUser);

    //开始加载新消息
    void startLoadingNewMsg();

    //停止加载新消息
    void stopLoadNewMeg();

    //加载前面的历史消息
    void loadLiveChatPreMsg();

    //加载新消息
    void loadLiveChatNewMsg();

}
