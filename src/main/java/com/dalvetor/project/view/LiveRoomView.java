package com.dalvetor.project.view;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;

import java.util.List;

/**
 * Live room view callbacks: new comments, live start, room info, earlier messages, and the
 * subscribe-reminder state along with the result of a subscribe request.
 */
public interface LiveRoomView extends MVPView {

    public void addNewMessage(List<CommentInfo> list);

    public void onLiveStart();

    public void initLiveInfo(LiveInfoBean bean);

    public void onLoadPreMsg(int error, List<CommentInfo> preMsgList, boolean bNewMessage);

    public void changeRemindStatus(boolean bSuscribed);

    void onRequstSubcribe(int error, String tip);
}
