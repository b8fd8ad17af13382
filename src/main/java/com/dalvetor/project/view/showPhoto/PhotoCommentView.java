/*
 * Extends CommentsView with result callbacks for replying to and adding a CommentInfo, each with a
 * code and message, and a call to open the comment dialog.
 */
package com.dalvetor.project.view.showPhoto;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.view.article.CommentsView;

public interface PhotoCommentView extends CommentsView {

    void onReplyComment(int code, String message, CommentInfo comment);

    void onAddComment(int code, String message, CommentInfo comment);

    void showCommentDialog(CommentInfo comment);
}
