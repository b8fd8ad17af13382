/*
 * Runs the same flow as the topic list, but for the talk comments of the active TV interaction,
 * and adds liking and a guard against overlapping polls. changeInteraction points the CommentModel
 * at the new interaction, clears the list and loads history. Once history arrives, loadNewComment
 * polls every 15 seconds while the page is visible and prepends newer comments to the newest-first
 * list. mIsLoadingNewMsg allows only one new-comment request at a time, and both outcomes clear
 * it.
 */
package com.dalvetor.project.news.tv.presenter;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.news.tv.TvTalkContract2;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class TvTalkPresenter2 extends FragmentPresenter implements TvTalkContract2.Presenter {

    private final static int PULL_INTERVAL = 15 * 1000;
    private boolean mUserVisible;
    private TvTalkContract2.View mView;
    private LiveModel mLiveModel;
    private InteractionInfo mInteractionInfo;
    private List<CommentInfo> mTopicCommentList = new ArrayList<>();
    private boolean mHistoryIsLoaded = false;
    private boolean mHistoryCommentIsFinish = false;

    /**
     * True while a new-comment request is in flight. Extra calls, including timer runs, return
     * without scheduling anything.
     */
    private boolean mIsLoadingNewMsg = false;
    private final CommentModel mCommentModel;
    // one shared instance so a scheduled load can be removed again
    private final Runnable mLoadNewCommentAction = this::loadNewComment;

    public TvTalkPresenter2(TvTalkContract2.View view) {
        mView = view;
        setBaseView(view);
        mLiveModel = LiveManager.createLiveModel();
        // Created once. changeInteraction calls setSrcId on it for each new interaction.
        mCommentModel = BaseCommentsInteractor.getInteractor("", 7);
    }

    @Override
    public void initialize() {
        mLiveModel.getTvActiveInteractionInfo().
                subscribe(this::changeInteraction, Throwable::printStackTrace);
    }

    @Override
    public void changeInteraction(InteractionInfo interactionInfo) {
        this.mInteractionInfo = interactionInfo;
        mHistoryIsLoaded = false;
        mTopicCommentList.clear();
        // Set before loading, so the comment model matches the interaction the list now shows. No
        // topic refresh is sent to the view here.
        mCommentModel.setSrcId(interactionInfo.getId());
        loadHistoryComment();
    }

    @Override
    public void notifyInteractionChanged() {
        InteractionInfo localInteractionInfo = mLiveModel.getCurrentTvInteractionLocal();
        if (localInteractionInfo != null) {
            changeInteraction(localInteractionInfo);
        }
    }

    public void startLoadingNewMsg() {
        if (mUserVisible && mHistoryIsLoaded) {
            loadNewComment();
        }
    }

    public void stopLoadNewMeg() {
        Dispatcher.removeDelayAction(mLoadNewCommentAction);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        mUserVisible = userVisible;
        if (userVisible) {
            if (!mHistoryIsLoaded) {
                Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, 5100);
            } else {
                startLoadingNewMsg();
            }
        } else {
            stopLoadNewMeg();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public List<CommentInfo> getData() {
        return mTopicCommentList;
    }

    @Override
    public void like(CommentInfo item) {
        // On success only a view redraw is requested, with false. Errors are ignored, and the list
        // is not changed here.
        mCommentModel.likeComment(item, new CommentModel.LikeCallback() {
            @Override
            public void onSuccess(CommentInfo data, boolean result) {
                mView.onUpdateNewsComment(false);
            }

            @Override
            public void onError(int scenes, String errorMessage) {

            }
        });
    }

    @Override
    public void loadNewComment() {
        // Timer and visibility paths reach this overload, so they always pass false.
        loadNewComment(false);
    }

    @Override
    public void loadNewComment(boolean needNotifySupportChange) {
        if (!mHistoryIsLoaded) {
            return;
        }
        // Checked before the flag is set, so two requests never run at once with the same cursor.
        if (mIsLoadingNewMsg) {
            return;
        }
        long cursor = System.currentTimeMillis();
        if (!mTopicCommentList.isEmpty()) {
            cursor = mTopicCommentList.get(0).getCreatetime();
        }
        // Set only after every early return, so a skipped call cannot leave the flag stuck true.
        mIsLoadingNewMsg = true;
        mLiveModel.getTvCommentList(mInteractionInfo.getId(), false, false, cursor).subscribe(commentArrayList -> {
            mTopicCommentList.addAll(0, commentArrayList);
            mView.onUpdateNewsComment(needNotifySupportChange);
            // Cleared before rescheduling, so the next timer run is not blocked.
            mIsLoadingNewMsg = false;
            if (mUserVisible) {
                Dispatcher.removeDelayAction(mLoadNewCommentAction);
                Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, PULL_INTERVAL);
            }
        }, e -> {
            // Cleared first so a retry or a manual call can run. Unlike the topic presenter, the
            // view gets no failure callback.
            mIsLoadingNewMsg = false;
            e.printStackTrace();
            // Only a non-network ApiException is retried after PULL_INTERVAL. A success schedules
            // the next poll while the view is visible.
            if (e instanceof ApiException && (!isNetError(((ApiException) e).getCode()))) {
                Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, PULL_INTERVAL);
            }
        });
    }

    @Override
    public void loadHistoryComment() {
        // The cursor is the oldest loaded comment's time, or now for an empty list, so each call
        // pages further back.
        long cursor = System.currentTimeMillis();
        if (!mTopicCommentList.isEmpty()) {
            cursor = mTopicCommentList.get(mTopicCommentList.size() - 1).getCreatetime();
        }
        mLiveModel.getTvCommentList(mInteractionInfo.getId(), false, true, cursor).subscribe(
                commentArrayList -> {
                    mHistoryIsLoaded = true;
                    mTopicCommentList.addAll(commentArrayList);
                    // Fewer than 10 comments marks history as finished. For example, 9 gives true.
                    mHistoryCommentIsFinish = commentArrayList.size() < 10;
                    mView.loadHistoryComment(true, mHistoryCommentIsFinish);
                }, e -> {
                    e.printStackTrace();
                    // The previous finish flag is sent again, and mHistoryIsLoaded stays false
                    // after a first failure, so polling waits.
                    mView.loadHistoryComment(false, mHistoryCommentIsFinish);
                });
    }
}
