/*
 * Drives the live room's timeline: it loads interaction polls and comments through a LiveModel,
 * merges them into one dated list of TVTopicVO rows, and pushes that list to the view. Comments
 * sit in one list. Its leading block comes from getLiveRoomPreMsgNew, and the ids of that block
 * are tracked in mCommentInfoTitleOld. Regular messages follow the block. While the page is
 * visible, loadNewComment fetches new messages, and each fetch schedules loadNewComment again
 * after PULL_INTERVAL, forming a polling loop that stopLoadNewMeg breaks. initialize must run
 * before any model call, since it sets the live id and creates the model.
 */
package com.dalvetor.project.ui.live;

import android.content.Context;
import android.widget.Toast;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.news.tv.holder.TVTopicVO;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomPresenter extends FragmentPresenter implements LiveRoomContract.Presenter {

    private LiveRoomContract.View mView;

    /**
     * Set by setUserVisible; startLoadingNewMsg does nothing while this is false, so polling only
     * starts for a visible page.
     */
    private boolean mUserVisible;

    public LiveRoomPresenter(LiveRoomContract.View view) {
        mView = view;
        setBaseView(view);
    }

    /**
     * Flat rows handed to the view; updateUIList clears and rebuilds them on every change.
     */
    private List<TVTopicVO> mTopicVOS = new ArrayList<>();

    private List<InteractionInfo> mInteractionInfoList = new ArrayList<>();

    /**
     * Merged comments: first the items from getLiveRoomPreMsgNew, then the messages appended by
     * getComment and loadHistoryComment.
     */
    private List<CommentInfo> mCommentInfos = new ArrayList<>();

    /**
     * Ids of the leading block of mCommentInfos; its size is also the index where newly polled
     * messages are inserted.
     */
    private List<String> mCommentInfoTitleOld = new ArrayList<>();

    /**
     * Ids from the latest getLiveRoomPreMsgNew poll, compared with mCommentInfoTitleOld to detect
     * a changed leading block.
     */
    private List<String> mCommentInfoTitleNew = new ArrayList<>();

    private String mLiveId;

    private LiveModel mLiveModel;

    private int topSize = 0;

    /**
     * Delay between polls, 30 * 1000, passed to Dispatcher.delayRunOnUiThread.
     */
    private static final int         PULL_INTERVAL       = 30 * 1000;

    /**
     * Kept in a field so that removeDelayAction receives the very instance that was scheduled;
     * each evaluation of a method reference creates a new object.
     */
    private final Runnable mLoadNewCommentAction = this::loadNewComment;

    @Override
    public void initLiveInfo(LiveInfoBean liveInfo) {
        if (mLiveId == null) {
            initialize(liveInfo.getId());
        }

    }

    @Override
    public void init() {

    }

    @Override
    public void initialize(String liveId) {
        // Requests the leading block and the first page of regular messages; each request also
        // loads interactions if none are held yet.
        mLiveId = liveId;
        mLiveModel = LiveManager.createLiveModel();
        loadHistoryCommentNew();
        loadHistoryComment();
    }

    @Override
    public void startLoadingNewMsg() {
        if (!mUserVisible) {
            return;
        }
        loadNewComment();
    }

    @Override
    public void stopLoadNewMeg() {
        // Removes the scheduled poll so the loop stops while the page is hidden.
        Dispatcher.removeDelayAction(mLoadNewCommentAction);
    }

    @Override
    public void loadInteractionList() {
        // Replaces the whole interaction list with the server's and rebuilds the rows; errors are
        // only printed.
        mLiveModel.getInteractionList(mLiveId)
                .subscribe(interactionInfoList -> {
                    mInteractionInfoList.clear();
                    mInteractionInfoList.addAll(interactionInfoList);
                    updateUIList();
                }, Throwable::printStackTrace);
    }

    @Override
    public void interactionVote(Context context, InteractionInfo info, InteractionOptionInfo optionInfo) {
        if (!MasterManager.getInteractor().isLogin()) {
            mView.goLogin();
            return;
        }

        // Interactions already voted on are skipped here, while interactionVoteMore below has no
        // such check. After a successful vote the list is reloaded so the view shows the new voted
        // state.
        if (!info.isVoted()) {
            mLiveModel.interactionVote(optionInfo).subscribe(voteResult -> {
                Toast.makeText(context, "投票成功", Toast.LENGTH_SHORT).show();
                loadInteractionList();
            }, Throwable::printStackTrace);
        }
    }

    @Override
    public void interactionVoteMore(Context context, InteractionInfo info, InteractionOptionInfo optionInfo) {
        if (!MasterManager.getInteractor().isLogin()) {
            mView.goLogin();
            return;
        }
        // Same as interactionVote but without the isVoted check, so a vote is sent even for an
        // interaction already voted on.
        mLiveModel.interactionVote(optionInfo).subscribe(voteResult -> {
            Toast.makeText(context, "投票成功", Toast.LENGTH_SHORT).show();
            loadInteractionList();
        }, Throwable::printStackTrace);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        mUserVisible = userVisible;
        // With no comments yet, the first poll is delayed by 5 * 1000; otherwise polling resumes
        // at once.
        if (userVisible) {
            if (mCommentInfos.isEmpty()) {
                Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, 5 * 1000);
            } else {
                startLoadingNewMsg();
            }
        } else {
            stopLoadNewMeg();
        }
    }

    @Override
    public void subscribeLive() {
        mLiveModel.subscribeLive(mLiveId, new LiveCallback.SampleCallback() {
            @Override
            public void onSubscribe(int status, String msg) {
                // Status 0 counts as success and keeps the checked state the fragment already set.
                // Any other status unchecks the reminder and shows msg, but only while the
                // presenter is still active.
                if (status != 0) {
                    if (isActive()) {
                        mView.changeRemindStatus(false);
                        mView.onRequestSubscribe(status, msg);
                    }
                }
            }
        });
    }

    @Override
    public void cancelSubscribeLive() {
        mLiveModel.cancelSubscibeLive(mLiveId, new LiveCallback.SampleCallback() {
            @Override
            public void onCancelSubscribe(int status, String msg) {
                // Failure keeps the box checked, since the subscription is still active.
                if (status != 0) {
                    if (isActive()) {
                        mView.changeRemindStatus(true);
                        mView.onRequestSubscribe(status, msg);
                    }
                }
            }
        });
    }

    /**
     * Requests messages newer than ts and inserts them right after the leading block, at index
     * mCommentInfoTitleOld.size(). For example, with 3 leading items and 20 others, new ones land
     * at index 3. Unless the result is a network error, the next loadNewComment is scheduled after
     * PULL_INTERVAL.
     */
    public void getComment(long ts) {
        mLiveModel.getLiveRoomNewMsg(mLiveId, ts,
                (result,list, msg) -> {
                    if (list != null && list.size() > 0) {

                        mCommentInfos.addAll(mCommentInfoTitleOld.size(), list);
                        updateUIList();

                    }
                    if (!isNetError(result)) {
                        Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, PULL_INTERVAL);
                    }
                    // Passes only the freshly fetched list. The view ignores a null list, and a
                    // non-empty list has already been pushed through updateUIList.
                    mView.onUpdateNewsComment(mTopicVOS, list);
                });

    }

    /**
     * Full reload after the leading block changed: fetches from ts 0 and appends everything behind
     * the rebuilt block, then schedules the next poll the same way.
     */
    public void getComment() {
        mLiveModel.getLiveRoomNewMsg(mLiveId, 0,
                (result,list, msg) -> {
                    if (list != null && list.size() > 0) {

                        mCommentInfos.addAll(list);
                        updateUIList();

                    }
                    if (!isNetError(result)) {
                        Dispatcher.delayRunOnUiThread(mLoadNewCommentAction, PULL_INTERVAL);
                    }
                    mView.onUpdateNewsComment(mTopicVOS, list);
                });
    }

    @Override
    public void loadNewComment() {
        // Every poll also refreshes the interactions.
        loadInteractionList();

        // Fetches the leading block again with ts 0 on every poll, so changes to it are noticed.
        mLiveModel.getLiveRoomPreMsgNew(mLiveId, 0, (result, list, msg) -> {
            if (list != null) {
                mCommentInfoTitleNew = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    mCommentInfoTitleNew.add(list.get(i).getId());
                }
                // Compares as sets, so a change of order alone is not treated as a change.
                boolean isEq = isEquals(mCommentInfoTitleOld, mCommentInfoTitleNew);

                if (!isEq) {

                    // On a change, the comment list restarts with the new block and regular
                    // messages are fetched in full by getComment().
                    mCommentInfos = new ArrayList<>();
                    mCommentInfos.addAll(0, list);
                    // removeAll of itself empties the list while keeping the same object.
                    mCommentInfoTitleOld.removeAll(mCommentInfoTitleOld);
                    mCommentInfoTitleOld.addAll(mCommentInfoTitleNew);

                    getComment();

                } else {
                    // Finds the newest createTimestamp among all comments, so only later messages
                    // are requested; it stays 0 when no comments are held.
                    long ts = 0;
                    if (!mCommentInfos.isEmpty()) {
                        for (int i = 0; i < mCommentInfos.size(); i++) {
                            if (ts < mCommentInfos.get(i).getCreateTimestamp()) {
                                ts = mCommentInfos.get(i).getCreateTimestamp();
                            }
                        }

                    }

                    getComment(ts);
                }
            } else {
                // A null block is reported to the view as a failed load, which the fragment turns
                // into loadMoreFail.
                mView.loadHistoryComment(null);
            }


        });

    }

    /**
     * True only when each list contains every element of the other; null on either side gives
     * false. For example, ["a","b"] and ["b","a","a"] count as equal, but ["a"] and ["a","b"] do
     * not.
     */
    public boolean isEquals(List<String> commentInfoTitleOld, List<String> commentInfoTitleNew) {
        boolean isEqual = false;

        if (commentInfoTitleOld != null && commentInfoTitleNew != null) {

            isEqual = commentInfoTitleOld.containsAll(commentInfoTitleNew)
                    && commentInfoTitleNew.containsAll(commentInfoTitleOld);

        }

        return isEqual;
    }

    @Override
    public void loadHistoryCommentNew() {
        // Cursor is the last comment's timestamp; on the first call the list is empty and 0 is
        // sent.
        long ts = 0;
        if (!mCommentInfos.isEmpty()) {
            ts = mCommentInfos.get(mCommentInfos.size() - 1).getCreateTimestamp();
        }
        if(mInteractionInfoList.isEmpty()) {
            loadInteractionList();
        }

        mLiveModel.getLiveRoomPreMsgNew(mLiveId, ts, (result, list, msg) -> {
            if (list != null) {
                topSize = list.size();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Records the block's ids so later polls can compare against them and know
                        // where the block ends.
                        mCommentInfoTitleOld.add(list.get(i).getId());
                    }

                    // Inserted at index 0, so the block ends up ahead of the messages from
                    // loadHistoryComment whichever response arrives first.
                    mCommentInfos.addAll(0, list);
                    updateUIList();
                } else {
                    // An empty list tells the view there is nothing more to load; null tells it
                    // the load failed.
                    mView.loadHistoryComment(new ArrayList<>());
                }
            } else {
                mView.loadHistoryComment(null);
            }
        });
    }

    @Override
    public void loadHistoryComment() {
        // Cursor is the createTimestamp of the last comment held, so each load-more continues from
        // the end of the list.
        long ts = 0;
        if (!mCommentInfos.isEmpty()) {
            ts = mCommentInfos.get(mCommentInfos.size() - 1).getCreateTimestamp();
        }
        if(mInteractionInfoList.isEmpty()) {
            loadInteractionList();
        }

        mLiveModel.getLiveRoomPreMsg(mLiveId, ts, (result, list, msg) -> {
            if (list != null) {
                if (list.size() > 0) {

                    // Each page is appended at the end of the list.
                    mCommentInfos.addAll(list);
                    updateUIList();
                } else {
                    mView.loadHistoryComment(new ArrayList<>());
                }
            } else {
                mView.loadHistoryComment(null);
            }
        });

    }


    /**
     * Rebuilds all rows, with interactions first and then comments. A date header row is inserted
     * whenever a row's day differs from lastDay, and lastDay carries over from interactions to
     * comments. For example, interactions on days A, A, B followed by comments on B, C give:
     * header A, poll, poll, header B, poll, comment, header C, comment.
     */
    private void updateUIList() {
        mTopicVOS.clear();
        long lastShowDay = 0,lastDay = 0;
        for (InteractionInfo info: mInteractionInfoList) {
            String title = DateUtil.formatYMDDate(info.getCreateTime().getTime());
            // lastDay starts at 0, so the first row is compared against time 0.
            if(!DateUtil.isSameDay(lastDay,info.getCreateTime().getTime())) {
                lastDay = info.getCreateTime().getTime();
                TVTopicVO topicVO = new TVTopicVO(true,title);
                topicVO.setDate(lastDay);
                mTopicVOS.add(topicVO);
            }
            TVTopicVO topicVO = new TVTopicVO(false,title);

            topicVO.setInteractionInfo(info);
            // map the interaction type to the adapter view type
            switch (info.getType()){
                // Interaction type 1 becomes view type 2, 2 becomes 3, 3 becomes 4, and 5 stays 5;
                // any other type, such as 4, gets no view type set here.
                case 1:
                    topicVO.setViewType(2);
                    break;
                case 2:
                    topicVO.setViewType(3);
                    break;
                case 3:
                    topicVO.setViewType(4);
                    break;
                case 5:
                    topicVO.setViewType(5);
                    break;

            }
            topicVO.setTime(info.getCreateTime().getTime());
            // lastShowDay is separate from lastDay and only drives the showDate flag on
            // interaction rows, using the same day-change rule.
            if(!DateUtil.isSameDay(lastShowDay,info.getCreateTime().getTime())) {
                topicVO.setShowDate(true);
                lastShowDay = info.getCreateTime().getTime();
            }else {
                topicVO.setShowDate(false);
            }
            mTopicVOS.add(topicVO);
        }

        for(CommentInfo info:mCommentInfos) {
            String title = DateUtil.formatYMDDate(info.getCreateTimestamp());
            if(!DateUtil.isSameDay(lastDay,info.getCreateTimestamp())) {
                lastDay = info.getCreateTimestamp();
                TVTopicVO topicVO = new TVTopicVO(true,title);
                topicVO.setDate(lastDay);
                mTopicVOS.add(topicVO);
            }
            TVTopicVO topicVO = new TVTopicVO(false,title);
            // Comment rows use view type 0 and carry their timestamp through setDate rather than
            // setTime.
            topicVO.setDate(info.getCreateTimestamp());
            topicVO.setCommentInfo(info);
            topicVO.setViewType(0);
            mTopicVOS.add(topicVO);
        }

        // Sends the full comment list, not just new items, so the view's check against 30 counts
        // everything held.
        mView.onUpdateNewsComment(mTopicVOS,mCommentInfos);

    }


}
