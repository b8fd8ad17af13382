/*
 * Live chat view callbacks: incoming comment batches, comment result codes, live info, and earlier
 * messages loaded with a flag for scrolling.
 */
package com.dalvetor.project.view;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;

import java.util.List;

public interface LiveChatView extends MVPView {

    public void addNewMessage(List<CommentInfo> list);

    public void onComment(int error);

    public void initLiveInfo(LiveInfoBean bean);

    public void onLoadPreMsg(int error, List<CommentInfo> préMsgList, boolean bNeedScrollblttom);
}
