/*
 * The presenter for a tip-off's comment list, built on BaseCommentsPrst, which supplies mModel,
 * mList and mConcernView. setTipOffInfo stores the id and loads the comment count. addComment and
 * replyComment post through the CommentModel and report back through the contract view, checking
 * isActive first. refresh and loadMore fetch the first and next pages and pass the results to the
 * base class's page handlers.
 */
package com.dalvetor.project.news.tipoff;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.TipOffModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.article.BaseCommentsPrst;
import com.dalvetor.project.view.article.CommentsView;

import java.util.List;

public class TipOffCommentsPresenter extends BaseCommentsPrst implements TipOffCommentsContract.Presenter {


        private String mId;
        /**
         * setSrcId stores mTid; mId is read by loadTipOffInfo. setTipOffInfo gives both the same
         * id.
         */
        private String mTid;
        private TipOffCommentsContract.View mCommentView;

        public TipOffCommentsPresenter(CommentsView baseView, CommentModel model, TipOffCommentsContract.View view) {
            super(baseView, model);
            // The presenter registers itself with the base view.
            baseView.setPresenter(this);
            mCommentView = view;
        }

        @Override
        public void loadTipOffInfo() {
            // Only the comment count is used from the result, and a load failure is ignored.
            ModelFactory.getModel(TipOffModel.class).loadTipoffInfo(mId, new TipOffModel.TipOffInfoCallback() {
                @Override
                public void onLoadTipoff(TipOffInfo tipOffInfo, int commentCount) {
                    if (isActive()) {
                        mCommentView.showCommentCount(commentCount);
                    }
                }

                @Override
                public void onLoadTipoffFial(int code, String message) {

                }
            });
        }

        @Override
        public void addComment(String mContent, String path) {
            mModel.addComment(mContent, path, new CommentModel.AddCallback() {
                @Override
                public void onSuccess(CommentInfo info) {
                    if (isActive()) {
                        // onAddComment triggers refresh, which reloads the first page. The new
                        // item is also added directly, and then the view is told the result with
                        // code 0.
                        onAddComment(info);
                        mCommentView.addItemData(info);
                        mCommentView.onAddComment(0, "", info);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (isActive()) {
                        mCommentView.onAddComment(code, message, null);
                    }
                }
            });
        }

        @Override
        public void replyComment(CommentInfo info, String mContent) {
            mModel.replyComment(info, mContent, new CommentModel.AddCallback() {
                @Override
                public void onSuccess(CommentInfo info) {
                    if (isActive()) {
                        // A reply adds the returned item without refreshing the list.
                        mCommentView.addItemData(info);
                        mCommentView.onReplyComment(0, "", info);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (isActive()) {
                        mCommentView.onReplyComment(code, message, null);
                    }
                }
            });
        }

        @Override
        public void setSrcId(String id) {
            mTid = id;
        }

        @Override
        public void onAddComment(CommentInfo info) {
            refresh();
        }

        @Override
        protected void onLikeSuccess(CommentInfo info) {
            // Comments are matched by id. Each match gets the new praise count and flag and is
            // redrawn at its index. The loop scans the whole list, so repeated ids are all
            // updated.
            for (int i = 0; i < mList.size(); i++) {
                CommentInfo item = mList.get(i);
                if (item.getId().equals(info.getId())) {
                    item.setPraise(info.getPraise());
                    item.setPraised(info.isPraised());
                    mConcernView.updateItemData(i, item);
                }
            }
        }

        @Override
        public void loadMore() {
            // Page callbacks do not check isActive. Success passes the list with an empty message;
            // an error passes a null list with the message.
            mModel.loadNextNewComments(new CommentModel.CommentsCallback() {
                @Override
                public void onLoadComments(List<CommentInfo> infoList) {
                    onLoadMoreData(infoList, "");
                }

                @Override
                public void onError(int code, String message) {
                    onLoadMoreData(null, message);
                }
            });
        }

        @Override
        public void refresh() {
            mModel.loadFirstNewComments(new CommentModel.CommentsCallback() {
                @Override
                public void onLoadComments(List<CommentInfo> infoList) {
                    onRefreshData(infoList, "");
                }

                @Override
                public void onError(int code, String message) {
                    onRefreshData(null, message);
                }
            });
        }

        @Override
        public void setTipOffInfo(TipOffInfo tipOffInfo) {
            // The id must be stored before loadTipOffInfo, which reads mId.
            mId = tipOffInfo.getId();
            setSrcId(mId);
            loadTipOffInfo();
        }
}
