/*
 * View contract, typed to LiveRoomPresenter, that receives the LiveInfoBean, the reminder
 * subscription state and the result of a subscribe request, earlier and newly added CommentInfo
 * messages, and a start signal through onLiveStart.
 */
package com.dalvetor.project.view.live;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.live.LiveRoomPresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

/**
 * 视频直播  view
 */
public interface LiveRoomView extends BaseView<LiveRoomPresenter> {

    void initLiveInfo(LiveInfoBean liveInfo);

    void changeRemindStatus(boolean subcribed);

    void onRequstSubcribe(int errorCode, String message);

    void onLoadPreMsg(int loadOpe, List<CommentInfo> history, boolean hasNew);

    void addNewMessage(List<CommentInfo> msgList);

    void onLiveStart();
}
