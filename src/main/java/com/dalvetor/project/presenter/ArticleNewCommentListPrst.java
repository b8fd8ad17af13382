/*
 * Loads the newest comment list and keeps it in step with local changes: a posted comment is shown
 * at the top at once before a reload, and a liked comment's row is redrawn in place.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.presenter.article.BaseCommentsPrst;
import com.dalvetor.project.view.article.CommentsView;

import java.util.List;

public class ArticleNewCommentListPrst extends BaseCommentsPrst {

    public ArticleNewCommentListPrst(CommentsView view, CommentModel model) {
        super(view, model);
        view.setPresenter(this);
    }

    @Override
    public void onAddComment(CommentInfo info) {
        // Does nothing once the presenter is inactive.
        if (isActive()) {
            // Index 0 puts the new comment at the top of the cached list, matching newest-first
            // order; refresh then reloads the first page from the model.
            mList.add(0, info);
            mConcernView.addItemData(info);
            refresh();
        }
    }

    @Override
    protected void onLikeSuccess(CommentInfo commentInfo) {
        CommentInfo info;
        // Scans the whole list instead of stopping at the first match, so every row whose id
        // matches is redrawn with the list's own entry at that index.
        for (int i = 0; i < mList.size(); i++) {
            info = mList.get(i);
            if (info.getId().equals(commentInfo.getId()))
                mConcernView.updateItemData(i, info);
        }
    }

    @Override
    public void refresh() {
        mModel.loadFirstNewComments(new CommentModel.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> data) {
                onRefreshData(data, "");
            }

            @Override
            public void onError(int what, String msg) {
                onRefreshData(null, msg);
            }
        });
    }

    @Override
    public void loadMore() {
        mModel.loadNextNewComments(new CommentModel.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> data) {
                onLoadMoreData(data, "");
            }

            @Override
            public void onError(int what, String msg) {
                onLoadMoreData(null, msg);
            }
        });
    }

    @Override
    public void setSrcId(String srcId) {

    }
}
