/*
 * Pairs the presenter and view interfaces of a live room. The presenter starts from a live id or a
 * LiveInfoBean and covers loading history and new comments, interaction lists and votes,
 * subscribing and unsubscribing, and starting and stopping new-message loading. The view receives
 * the results as LiveInfoBean updates, lists of TVTopicVO with optional CommentInfo lists,
 * subscription and comment-permission states, and requests to go to login.
 */
package com.dalvetor.project.ui.live;

import android.content.Context;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.news.tv.holder.TVTopicVO;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface LiveRoomContract {

    interface Presenter extends BasePresenter {

        void initialize(String liveId);

        void initLiveInfo(LiveInfoBean liveInfoBean);

        void setUserVisible(boolean isVisibleToUser);

        void loadHistoryCommentNew();

        void loadHistoryComment();

        void loadInteractionList();

        void interactionVote(Context context, final InteractionInfo interactionInfo, final InteractionOptionInfo optionInfo);

        void interactionVoteMore(Context context, final InteractionInfo interactionInfo, final InteractionOptionInfo optionInfo);

        void loadNewComment();

        void subscribeLive();

        void cancelSubscribeLive();

        void startLoadingNewMsg();

        void stopLoadNewMeg();
    }

    interface View extends BaseView<Presenter> {

        void initLiveInfo(LiveInfoBean liveInfoBean);

        void changeRemindStatus(boolean subscribed);

        void loadHistoryCommentNew(List<TVTopicVO> topicVOs);

        void loadHistoryComment(List<TVTopicVO> topicVOs);

        void onUpdateNewsComment(List<TVTopicVO> topicVOs, List<CommentInfo> commentInfoList);

        void onLiveStart();

        void onRequestSubscribe(int code, String msg);

        void addTopic(int topicNumber, TVTopicVO topicVO);

        void goLogin();

        void setAllowComment(boolean allowComment);
    }

}
