/*
 * Presents one user's comment list. refresh and loadMore fetch pages through MasterInteractor,
 * merge them into mList and pass them to MyCommentsView. Like, reply and delete go through a
 * BaseCommentsInteractor chosen for each comment. mList stays null until the first successful
 * load, and load errors use that to tell a first-load failure from a failed refresh. Each view
 * call made from an async callback is guarded by isActive(). init registers the presenter on the
 * EventBus for CommentEvent, and release has to follow to unregister it.
 */
package com.dalvetor.project.presenter.user.impl;

import android.text.TextUtils;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.user.MyCommentsPresenter;
import com.dalvetor.project.view.mine.MyCommentsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentsPrst extends FragmentPresenter implements MyCommentsPresenter {

    protected MyCommentsView mCommentView;
    protected MasterInteractor mInteractor;
    protected List<CommentInfo> mList;

    /**
     * Only a successful load changes this, so a loadMore after a failure asks for the same page
     * again.
     */
    private int mPage = 1;

    private String mUserId;

    public MyCommentsPrst(MyCommentsView commentView, MasterInteractor interactor, String userId) {
        mCommentView = commentView;
        setMvpView(mCommentView);
        mInteractor = interactor;
        mCommentView.setPresenter(this);

        // TextUtils.isEmpty is true for both null and "", so either one falls back to the
        // logged-in user's id.
        if (TextUtils.isEmpty(userId)) {
            mUserId = MasterManager.getInteractor().getUserId();
        } else {
            mUserId = userId;
        }
    }

    /**
     * Delivered on the main thread. Only a what value of 1 is acted on, and its getObj() is cast
     * to CommentInfo; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        switch (event.getWhat()) {
            case 1:
                onAddComment((CommentInfo) event.getObj());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickLike(final int position, final CommentInfo info) {
        // A logged-out user gets onLikeFail with a null message straight away, and no request is
        // sent.
        if (!MasterManager.getInteractor().isLogin()) {
            mCommentView.onLikeFail(null, position, info);
            return;
        }

        BaseCommentsInteractor interactor = BaseCommentsInteractor.getInteractor(info.getSrcid(), info.getSrcType());
        interactor.likeComment(info, new CommentModel.LikeCallback() {
            @Override
            public void onSuccess(CommentInfo info, boolean isLike) {
                if (isActive()) {
                    mCommentView.onLikeSuccess(position, info);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isActive()) {
                    mCommentView.onLikeFail(message, position, info);
                }
            }
        });
    }

    @Override
    public void onClickComment(final int position, CommentInfo info) {

    }

    @Override
    public void onClickReply(final int position, CommentInfo info) {
        mCommentView.showReplyDialog(info);
    }

    @Override
    public void replyComment(CommentInfo info, String content) {
        BaseCommentsInteractor interactor = BaseCommentsInteractor.getInteractor(info.getSrcid(), info.getSrcType());

        interactor.replyComment(info, content, new CommentModel.AddCallback() {
            @Override
            public void onSuccess(CommentInfo info) {
                if (isActive()) {
                    // Success goes through the same view method as failure, with code 0 and an
                    // empty message.
                    mCommentView.onReplayComment(0, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isActive()) {
                    mCommentView.onReplayComment(code, message);
                }
            }
        });

    }

    @Override
    public void deleteComment(final int position, final CommentInfo info) {
        BaseCommentsInteractor interactor = BaseCommentsInteractor.getInteractor(info.getSrcid(), info.getSrcType());
        interactor.deleteComment(info, new CommentModel.DeleteCallback() {
            @Override
            public void onSuccess(CommentInfo info) {
                // This info is the callback's parameter, which shadows the method argument. It is
                // removed from mList before the isActive check, so the list is updated even when
                // the view is not active.
                mList.remove(info);

                if (isActive()) {
                    mCommentView.onDeleteCommentSuccess(position);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isActive()) {
                    mCommentView.onDeleteCommentFail(code, message);
                }
            }
        });
    }

    @Override
    public void init() {
        // Without this registration onEventMainThread receives nothing; release undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        mInteractor.loadMyComments(mUserId, new MasterInteractor.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> commentList) {
                onRefreshData(commentList, "");
            }

            @Override
            public void onError(int code, String message) {
                if (isActive()) {
                    // A null mList means no load has ever succeeded, so the view shows a
                    // first-load error; otherwise the refresh just ends with no data.
                    if (mList == null) {
                        mCommentView.onFirstLoadFail(BaseHttpApi.isNetError(code), message);
                    } else {
                        mCommentView.OnRefresh(null, false);
                    }
                }
            }
        }, 1);
    }

    @Override
    public void loadMore() {
        // Asks for mPage + 1. For example, with mPage at 3 it asks for page 4, and mPage becomes 4
        // only when onLoadMoreData gets a non-null list.
        mInteractor.loadMyComments(mUserId, new MasterInteractor.CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> commentList) {
                if (isActive()) {
                    onLoadMoreData(commentList, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error arrives as a null list, so onLoadMoreData leaves mList and mPage alone
                // and reports isNoMore as false.
                onLoadMoreData(null, message);
            }
        }, mPage + 1);
    }

    /**
     * A non-null list replaces the contents of mList and resets mPage to 1. A null list changes
     * nothing, but OnRefresh is still called with null and isNoMore false.
     */
    protected void onRefreshData(List<CommentInfo> list, String errMsg) {
        boolean isNoMore = false;
        if (list != null) {
            if (mList != null) {
                mList.clear();
            } else {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            mPage = 1;
        }
        if (isActive()) {
            // a page shorter than 10 items means there is nothing more to load
            isNoMore = list != null && list.size() < 10;
            mCommentView.OnRefresh(list, isNoMore);
        }
    }

    /**
     * Does the same merge as the two-argument form but leaves mPage unchanged.
     */
    protected void onRefreshData(List<CommentInfo> list, String errMsg, boolean isError) {
        boolean isNoMore = false;
        if (list != null) {
            if (mList !=
                    null) {
                mList.clear();
            } else {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
        }

        if (isActive()) {
            isNoMore = list != null && list.size() < 10;
            mCommentView.OnRefresh(list, isNoMore);
        }
    }

    /**
     * The view always gets the whole of mList, not just the new page, and on error it gets the
     * existing rows, which may be null. For example, 10 rows followed by a page of 4 gives
     * OnLoadData with 14 rows and isNoMore true.
     */
    protected void onLoadMoreData(List<CommentInfo> list, String errMsg) {
        boolean isNoMore = false;
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(list);

            mPage++;
        }

        if (isActive()) {
            isNoMore = list != null && list.size() < 10;
            mCommentView.OnLoadData(mList, isNoMore);
        }
    }

    public void onAddComment(CommentInfo info) {

    }
}
