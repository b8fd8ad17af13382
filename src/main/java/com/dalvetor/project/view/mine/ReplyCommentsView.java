/*
 * List view of CommentInfo items typed to ReplyCommentsPresenter, like MyCommentsView but without
 * delete: it opens an article or reply dialog and reports reply and like results with the liked
 * item's position.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.user.ReplyCommentsPresenter;
import com.dalvetor.project.view.ListView;

public interface ReplyCommentsView extends ListView<CommentInfo,ReplyCommentsPresenter> {
    void showArticleDetail(CommentInfo info);

    void showReplyDialog(CommentInfo info);

    void onReplayComment(int code, String message);

    void onLikeSuccess(int position, CommentInfo comment);

    void onLikeFail(String message, int code, CommentInfo comment);
}
