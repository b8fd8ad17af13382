/*
 * Contract for the comment list screen: set the article id, read the source object, open the
 * comment dialog, and post comments or replies.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.BasePresenter;

public interface CommentListPresenter extends BasePresenter {

    void setArticleId(String articleId);

    Object getSrcObject();

    void writeComment();

    void addComment(String comment, String images);

    void replyComment(CommentInfo targetCommnet, String comment);

    void cleanComment(String comment, String images);
}
