/*
 * Contract for the user's comment list: paging from ListPresenter, plus replying, handling like,
 * reply and comment taps, and deleting, each tied to a list position and comment.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.ListPresenter;

public interface MyCommentsPresenter extends ListPresenter {
    void replyComment(CommentInfo info, String content);

    void onClickLike(int position, CommentInfo commentInfo);

    void onClickReply(int position, CommentInfo commentInfo);

    void onClickComment(int position, CommentInfo commentInfo);

    void deleteComment(int position,CommentInfo info);
}
