/*
 * Defines the presenter and view pair for a live chat. The presenter receives live info, loads
 * earlier and newer messages, starts and stops loading of new ones and tracks visibility. The view
 * gets live info, earlier messages with an index and an isMe flag, new messages, an added comment
 * and a comment result code.
 */
package com.dalvetor.project.news.tv;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface TVTalkContract {
    interface Presenter extends BasePresenter {
        void initLiveInfo(LiveInfoBean liveBean);

        void loadLiveChatPreMsg();

        void loadLiveChatNewMsg();

        void startLoadingNewMsg();

        void stopLoadNewMeg();

        void setUserVisible(boolean isVisibleToUser);
    }

    interface View extends BaseView<Presenter> {

        void initLiveInfo(LiveInfoBean liveBean);

        void onLoadPreMsg(int index, List<CommentInfo> commentInfos, boolean isMe);

        void addNewMessage(List<CommentInfo> newCommentInfos);

        void onAddComment(CommentInfo commentInfo);

        void onComment(int code);
    }
}
