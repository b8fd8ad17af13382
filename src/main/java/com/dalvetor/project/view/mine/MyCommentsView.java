/*
 * List view of CommentInfo items typed to MyCommentsPresenter, with callbacks to open an item's
 * article or reply dialog and to report reply, delete and like results; delete and like successes
 * carry the list position to update.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.presenter.user.MyCommentsPresenter;
import com.dalvetor.project.view.ListView;

public interface MyCommentsView extends ListView<CommentInfo,MyCommentsPresenter> {
    void showArticleDetail(CommentInfo info);

    void showReplyDialog(CommentInfo info);

    void onReplayComment(int code, String message);

    void onDeleteCommentSuccess(int position);

    void onDeleteCommentFail(int code, String message);

    void onLikeSuccess(int position, CommentInfo comment);

    void onLikeFail(String message, int code, CommentInfo comment);
}
