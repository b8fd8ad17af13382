/*
 * Presenter for the standalone comment list screen: it sends new comments and replies through its
 * CommentModel and reports each result to CommentListView. The model also supplies the source
 * object the comments belong to. Unlike the other presenters here, it does not register on
 * EventBus.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.view.article.CommentListView;

public class CommentListPrst extends ActivityPresenter implements CommentListPresenter {

    CommentModel mModel;
    private CommentListView mView;
    private String id;

    public CommentListPrst(CommentModel model, CommentListView view) {
        mModel = model;
        mView = view;
        setMvpView(view);
        mView.setPresenter(this);
    }

    @Override
    public void setArticleId(String articleId) {
        id = articleId;
    }

    @Override
    public Object getSrcObject() {
        return mModel.getScrObj();
    }

    @Override
    public void init() {

    }

    @Override
    public void writeComment() {
        if (isActive()) {
            // The dialog is opened with null, whereas the article detail presenter passes the
            // article.
            mView.showCommentDialog(null);
        }
    }

    @Override
    public void addComment(String desc, String images) {
        // Add and reply both report success as code 0 with an empty message and the new comment,
        // and failure as its code and message with a null comment, only while active.
        mModel.addComment(desc, images, new CommentModel.AddCallback() {
            @Override
            public void onSuccess(CommentInfo info) {
                if (isActive()) {
                    mView.onAddComment(0, "", info);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (isActive()) {
                    mView.onAddComment(error, msg, null);
                }
            }
        });
    }

    @Override
    public void replyComment(CommentInfo targetCommnet, String comment) {
        mModel.replyComment(targetCommnet, comment, new CommentModel.AddCallback() {
            @Override
            public void onSuccess(CommentInfo info) {
                if (isActive()) {
                    mView.onReplyComment(0, "", info);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (isActive()) {
                    mView.onReplyComment(error, msg, null);
                }
            }

        });
    }

    @Override
    public void cleanComment(String comment, String images) {

    }

}
