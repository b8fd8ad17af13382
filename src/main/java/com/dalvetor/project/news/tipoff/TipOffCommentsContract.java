/*
 * A contract for the tip-off comments screen, pairing a presenter with a view. The presenter
 * extends the comment-list presenter with add, reply and tip-off loading. The view extends the
 * comment-list view with result callbacks, the input dialog, tip-off content display and the
 * comment count.
 */
package com.dalvetor.project.news.tipoff;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.presenter.article.CommentsPresenter;
import com.dalvetor.project.view.article.CommentsView;

public interface TipOffCommentsContract {
    interface Presenter extends CommentsPresenter {
        void addComment(String mContent, String path);

        void replyComment(CommentInfo info, String content);

        void setTipOffInfo(TipOffInfo tipOffInfo);

        void loadTipOffInfo();
    }

    interface View extends CommentsView {
        /**
         * Results arrive here with code 0, an empty message and the new comment on success. On
         * failure they carry the error code, its message and a null info.
         */
        void onAddComment(int code, String message, CommentInfo info);

        void onReplyComment(int code, String message, CommentInfo info);

        void showCommentDialog(CommentInfo info);

        void showTipoffInfo(TipOffInfo info);

        void showCommentCount(int count);
    }
}
