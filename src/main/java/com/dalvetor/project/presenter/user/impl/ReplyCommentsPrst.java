/*
 * Presenter for the list of comments that reply to the current user: it loads them page by page
 * through MasterInteractor and pushes the results into ReplyCommentsView. refresh and loadMore
 * both end in onRefreshData or onLoadMoreData, which share mList and the page counter. Replying
 * and liking go through a BaseCommentsInteractor picked for each comment. Comment events arrive
 * over EventBus between init and release. Every view call made from an async callback is guarded
 * by isActive so late results are dropped once the view is gone.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.user.ReplyCommentsPresenter;
import com.dalvetor.project.view.mine.ReplyCommentsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplyCommentsPrst extends FragmentPresenter implements ReplyCommentsPresenter {
    protected ReplyCommentsView mConcernView;
    protected MasterInteractor mInteractor;
    /**
     * Comments gathered so far; it stays null until the first successful load, which is how a
     * refresh error tells a failed first load from a failed later one.
     */
    protected List<CommentInfo> mList;
    /**
     * Last page that loaded successfully. A successful refresh sets it back to 1 and each
     * successful load-more adds 1, so loadMore always asks for the page after it.
     */
    private int page = 1;

    public ReplyCommentsPrst(ReplyCommentsView concernView, MasterInteractor interactor) {
        this.mConcernView = concernView;
        setMvpView(concernView);
        this.mInteractor = interactor;
        mConcernView.setPresenter(this);
    }


    @Override
    public void init() {
        // Must be paired with release, which unregisters; otherwise the bus keeps a reference to
        // this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        // Only what value 1 is handled, with its payload cast to CommentInfo; any other value is
        // ignored.
        switch (event.getWhat()) {
            case 1:
                onAddComment((CommentInfo) event.getObj());
                break;
        }
    }

    public void onAddComment(CommentInfo info) {
    }

    @Override
    public void refresh() {
        // Always asks for page 1; the page field is reset only once data arrives in onRefreshData,
        // so a failed refresh leaves paging where it was.
        mInteractor.loadReplyMeComments(1, new MasterInteractor.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> list) {
                onRefreshData(list, "");
            }

            @Override
            public void onError(int errorCode, String error) {
                if (isActive()) {
                    if (mList == null) {
                        mConcernView.onFirstLoadFail(BaseHttpApi.isNetError(errorCode), error);
                    } else {
                        // Data is already on screen, so the error only ends the refresh with a
                        // null list; the view takes that to mean checking the network.
                        mConcernView.OnRefresh(null, false);
                    }
                }
            }
        });
    }

    @Override
    public void loadMore() {

        mInteractor.loadReplyMeComments(page + 1, new MasterInteractor.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> list) {
                onLoadMoreData(list, "");
            }

            @Override
            public void onError(int errorCode, String error) {
                // A failure takes the same path as success with a null list, so page is not
                // advanced and the view gets the current mList with isEnd false.
                onLoadMoreData(null, error);
            }
        });

    }

    protected void onRefreshData(List<CommentInfo> list, String error) {
        boolean isEnd = true;
        if (list != null) {
            // The list is cleared in place rather than replaced, so any holder of mList sees the
            // refreshed contents.
            if (mList != null) {
                mList.clear();
            } else {
                mList = new ArrayList<CommentInfo>();
            }
            mList.addAll(list);
            page = 1;
        }
        if (isActive()) {
            // isEnd is true only for a non-null list shorter than 10; for example 7 items gives
            // true and the view stops offering load-more, while 10 items or a null list gives
            // false.
            mConcernView.OnRefresh(list, list == null || list.size() >= 10 ? !isEnd : isEnd);
        }
    }

    protected void onLoadMoreData(List<CommentInfo> list, String error) {
        boolean isEnd = true;
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<CommentInfo>();
            }
            mList.addAll(list);
            page++;
        }
        if (isActive()) {
            // Unlike refresh, the view gets the whole accumulated mList, not just the new page.
            mConcernView.OnLoadData(mList, list == null || list.size() >= 10 ? !isEnd : isEnd);
        }
    }

    @Override
    public void onClickReply(int position, CommentInfo info) {
        mConcernView.showReplyDialog(info);
    }

    @Override
    public void replyComment(CommentInfo model, String content) {
        // Looks up an interactor by the comment's target id and source type; the local variable
        // hides the injected mInteractor field.
        BaseCommentsInteractor mInteractor = BaseCommentsInteractor.getInteractor(model.getTargetId(), model.getSrcType());
        mInteractor.replyComment(model, content, new CommentModel.AddCallback() {
            @Override
            public void onSuccess(CommentInfo info) {
                if (isActive()) {
                    // Success is reported as error code 0 with an empty message.
                    mConcernView.onReplayComment(0, "");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isActive()) {
                    mConcernView.onReplayComment(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void onClickComment(int position, CommentInfo info) {
        mConcernView.showArticleDetail(info);
    }

    @Override
    public void onClickLike(final int position, final CommentInfo info) {
        // When the user is not logged in, no request is made and the view gets onLikeFail with a
        // null message.
        if (MasterManager.getInteractor().isLogin()) {
            // Here the interactor is chosen by getSrcid, not by getTargetId as in replyComment.
            BaseCommentsInteractor mInteractor = BaseCommentsInteractor.getInteractor(info.getSrcid(), info.getSrcType());
            mInteractor.likeComment(info, new CommentModel.LikeCallback() {
                @Override
                public void onSuccess(CommentInfo info, boolean isLike) {
                    if (isActive()) {
                        mConcernView.onLikeSuccess(position, info);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (isActive()) {
                        mConcernView.onLikeFail(errorMsg, position, info);
                    }
                }
            });
        } else {
            mConcernView.onLikeFail(null, position, info);
        }
    }
}
