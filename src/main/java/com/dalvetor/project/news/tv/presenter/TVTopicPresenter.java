/*
 * Shows the comment list for the TV's active interaction. initialize fetches the active
 * interaction, and changeInteraction resets the list and loads one page of history. Once history
 * succeeds, new comments are polled every 15 seconds while the page is visible. Comments are held
 * newest first: history pages are appended and new comments inserted at the front. Each request
 * uses the matching end of the list as its cursor. historyIsLoaded gates polling.
 */
package com.dalvetor.project.news.tv.presenter;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.news.tv.TVTopicContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class TVTopicPresenter extends FragmentPresenter implements TVTopicContract.Presenter {

    private final static int PULL_INTERVAL = 15 * 1000;
    private boolean mUserVisible;
    private TVTopicContract.View mView;
    private LiveModel mLiveModel;
    private InteractionInfo mInteractionInfo;
    /**
     * Held newest first and cleared on each interaction change. getData returns this same
     * instance, so the view sees later inserts directly.
     */
    private List<CommentInfo> mTopicCommentList = new ArrayList<>();
    private boolean historyIsLoaded = false;
    private boolean mHistoryCommentIsFinish = false;
    // one shared instance so a scheduled load can be removed again
    private final Runnable mLoadNewCommentAction = this::loadNewComment;

    public TVTopicPresenter(TVTopicContract.View view) {
        mView = view;
        setBaseView(view);
        mLiveModel = LiveManager.createLiveModel();

    }

    @Override
    public void initialize() {
        mLiveModel.getTvActiveInteractionInfo().
                subscribe(this::changeInteraction, Throwable::printStackTrace);
    }

    @Override
    public void changeInteraction(InteractionInfo interactionInfo) {
        // Clearing the list before loadHistoryComment makes its cursor the current time. Resetting
        // historyIsLoaded makes any poll that fires before the new history arrives return early.
        this.mInteractionInfo = interactionInfo;
        historyIsLoaded = false;
        mTopicCommentList.clear();
        loadHistoryComment();
        mView.onRefreshTopic(true);
    }

    @Override
    public void notifyInteractionChanged() {
        // Applies the interaction the model holds locally; a null result leaves the current state
        // untouched.
        InteractionInfo localInteractionInfo = mLiveModel.getCurrentTvInteractionLocal();
        if (localInteractionInfo != null) {
            changeInteraction(localInteractionInfo);
        }
    }

    public void startLoadingNewMsg() {
        if (mUserVisible && historyIsLoaded) {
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
            // Without history, one poll is scheduled 5.1 s later. If history has still not loaded
            // by then, loadNewComment returns and nothing reschedules it.
            if (!historyIsLoaded) {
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
    public void loadNewComment() {
        if (!historyIsLoaded) {
            return;
        }
        // The cursor is the newest comment's time at index 0, or now when the list is empty. This
        // request differs from the history request only in its third argument.
        long cursor = System.currentTimeMillis();
        if (!mTopicCommentList.isEmpty()) {
            cursor = mTopicCommentList.get(0).getCreatetime();
        }
        mLiveModel.getTvCommentList(mInteractionInfo.getId(), true, false, cursor).subscribe(commentArrayList -> {
            mTopicCommentList.addAll(0, commentArrayList);
            mView.onUpdateNewsComment(true);
            if (mUserVisible) {
                // Removing before scheduling keeps a manual call from adding a second timer beside
                // the one already pending.
                Dispatcher.removeDelayAction(mLoadNewCommentAction);
                Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, PULL_INTERVAL);
            }
        }, e -> {
            e.printStackTrace();
            mView.onUpdateNewsComment(false);
            // Only a non-network ApiException schedules a retry after PULL_INTERVAL. Any other
            // failure schedules nothing here.
            if (e instanceof ApiException && (!isNetError(((ApiException) e).getCode()))) {
                Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, PULL_INTERVAL);
            }
        });
    }

    @Override
    public void loadInteractionTopic() {
        // Refreshes only the interaction's details; the comment list and polling stay as they are.
        // Nothing happens before an interaction is set.
        if (mInteractionInfo != null) {
            mLiveModel.getInteractionDetail(mInteractionInfo.getId()).subscribe(interactionInfo -> {
                mInteractionInfo = interactionInfo;
                mView.onRefreshTopic(true);
            }, e -> {
                e.printStackTrace();
                mView.onRefreshTopic(false);
            });
        }
    }

    @Override
    public InteractionInfo getInteraction() {
        return mInteractionInfo;
    }

    @Override
    public void loadHistoryComment() {
        // The cursor is the oldest loaded comment's time, so repeated calls page further back. An
        // empty list starts from now.
        long cursor = System.currentTimeMillis();
        if (!mTopicCommentList.isEmpty()) {
            cursor = mTopicCommentList.get(mTopicCommentList.size() - 1).getCreatetime();
        }
        mLiveModel.getTvCommentList(mInteractionInfo.getId(), true, true, cursor).subscribe(
                commentArrayList -> {
                    historyIsLoaded = true;
                    mTopicCommentList.addAll(commentArrayList);
                    // Fewer than 10 comments means no older page remains. For example, 4 returned
                    // gives true.
                    mHistoryCommentIsFinish = commentArrayList.size() < 10;
                    mView.loadHistoryComment(true, mHistoryCommentIsFinish);
                }, e -> {
                    e.printStackTrace();
                    // On failure the view gets the previous finish flag, which changeInteraction
                    // does not reset. historyIsLoaded is left unchanged, so polling does not
                    // start.
                    mView.loadHistoryComment(false, mHistoryCommentIsFinish);
                });
    }
}
