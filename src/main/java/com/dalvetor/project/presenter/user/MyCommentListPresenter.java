/*
 * Contract for a comment list screen that can write a new comment or reply to a given comment with
 * text.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.BasePresenter;

public interface MyCommentListPresenter extends BasePresenter{
    void writeComment();

    void replyComment(CommentInfo info,String content);
}
