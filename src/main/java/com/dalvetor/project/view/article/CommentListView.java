/*
 * Comment list view driven by CommentListPresenter: it opens the comment dialog for a top comment,
 * reports add and reply results with error codes, and refreshes the article's comments.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.article.CommentListPresenter;
import com.dalvetor.project.view.BaseView;

public interface CommentListView extends BaseView<CommentListPresenter> {
    void showCommentDialog(CommentInfo topComment);

    void onAddComment(int errorCode,String content,CommentInfo commentInfo);

    void updateArticleComment();

    void onReplyComment(int errorCode, String content, CommentInfo commentInfo);
}
