/*
 * View contract, typed to LiveChatPresenter, for a screen that shows a LiveInfoBean and a running
 * list of CommentInfo messages: it receives comment status codes, pages of earlier messages and
 * newly added ones.
 */
package com.dalvetor.project.view.live;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.live.LiveChatPresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

/**
 * 聊天室 view
 */
public interface LiveChatView extends BaseView<LiveChatPresenter> {

    void initLiveInfo(LiveInfoBean liveInfo);

    void onComment(int status);

    void onLoadPreMsg(int loadOpe, List<CommentInfo> history, boolean hasNew);

    void addNewMessage(List<CommentInfo> msgList);

}
