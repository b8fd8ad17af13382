/*
 * View contract, typed to CommentListPresenter, that opens a comment dialog for a CommentInfo and
 * reports a reply's result code, message and the comment it concerns.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.article.CommentListPresenter;
import com.dalvetor.project.view.BaseView;

public interface MyCommentListView extends BaseView<CommentListPresenter> {
    void showCommentDialog(CommentInfo comment);

    void onReplyComment(int code, String message, CommentInfo comment);
}
