/*
 * Defines the talk tab's view and presenter: the presenter owns the comment list, reloads and
 * pages comments and sends likes, and the view is told when new comments or an older page are
 * ready.
 */
package com.dalvetor.project.news.tv;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface TvTalkContract2 {
    interface View extends BaseView<Presenter> {
        void onUpdateNewsComment(boolean reload);
        void loadHistoryComment(boolean succes, boolean noMoreData);
    }

    interface Presenter extends BasePresenter {
        List<CommentInfo> getData();
        void initialize();
        //用户页面切换
        void setUserVisible(boolean visible);
        void notifyInteractionChanged();
        void changeInteraction(InteractionInfo info);
        void loadNewComment();
        /**
         * The talk fragment passes true here when a comment event reports status 0.
         */
        void loadNewComment(boolean force);
        void loadHistoryComment();
        void like(CommentInfo info);
    }
}
