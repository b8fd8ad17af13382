/*
 * Comment list with item-level actions on top of ListView: delete, reply, add, and update by
 * position. It also covers delete results, image preview, login redirection and failed likes.
 */
package com.dalvetor.project.view.article;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.article.CommentsPresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface CommentsView extends ListView<CommentInfo, CommentsPresenter> {
    void deleteComment(int position, CommentInfo comment);

    void replyComment(CommentInfo comment);

    void addItemData(CommentInfo comment);

    /**
     * position locates the changed item in the list.
     */
    void updateItemData(int position, CommentInfo comment);

    void onDeleteCommentSuccess(int position);

    void onDeleteCommentFail(int errorCode, String reason);

    void previewImage(int position, List<String> list);

    void gotoLogin();

    void onLikeFail(String reason, int position, CommentInfo item);
}
