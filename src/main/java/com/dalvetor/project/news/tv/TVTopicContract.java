/*
 * Pairs the topic screen's view and presenter: the presenter holds the comment list and the
 * current InteractionInfo, and the view is told when the topic, the newest comments or a page of
 * older comments has loaded.
 */
package com.dalvetor.project.news.tv;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface TVTopicContract {
    interface View extends BaseView<Presenter> {
        void onRefreshTopic(boolean success);
        void onUpdateNewsComment(boolean success);
        /**
         * The fragment reads noMoreData only when success is true.
         */
        void loadHistoryComment(boolean success, boolean noMoreData);
    }

    interface Presenter extends BasePresenter {
        List<CommentInfo> getData();
        InteractionInfo getInteraction();
        void initialize();
        //用户页面切换
        void setUserVisible(boolean visible);
        void notifyInteractionChanged();
        void changeInteraction(InteractionInfo info);
        //加载本期topic
        void loadInteractionTopic();
        //加载最新评论
        void loadNewComment();
        //加载历史评论
        void loadHistoryComment();
    }
}
