/*
 * Loads the hot comment list through the comment model and passes each result to the shared base
 * handlers: the first page through refresh and later pages through loadMore.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.presenter.article.BaseCommentsPrst;
import com.dalvetor.project.view.article.CommentsView;

import java.util.List;

public class ArticleHotCommentListPrst extends BaseCommentsPrst {


    public ArticleHotCommentListPrst(CommentsView view, CommentModel model) {
        super(view, model);
        // Gives the view a reference back to this presenter once the base constructor has run.
        view.setPresenter(this);
    }

    @Override
    public void onAddComment(CommentInfo info) {
        // A newly added comment is not inserted locally; the whole hot list is reloaded from the
        // first page instead.
        refresh();
    }

    @Override
    public void refresh() {
        mModel.loadFirstHotComments(new CommentModel.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> data) {
                // Success passes an empty message, and failure passes null data with the error
                // text, so the base handler can tell the two cases apart.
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
        mModel.loadNextHotComments(new CommentModel.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> data) {
                onLoadMoreData(data,"");
            }

            @Override
            public void onError(int what, String msg) {
                onLoadMoreData(null,msg);
            }
        });
    }

    @Override
    public void setSrcId(String srcId) {

    }
}
