/*
 * Keeps a live's chat messages in mList, newest first, and polls for new ones while the page is
 * visible. initLiveInfo must be called first: it stores the live whose id every request uses and
 * loads one page of older history, which creates mList. Polling runs through mTimerLoadAction on
 * the UI thread and is rescheduled 30 seconds after each successful fetch while visible;
 * setUserVisible and the comment event start or stop it. The constructor registers with the
 * default EventBus, and release unregisters.
 */
package com.dalvetor.project.presenter.live.impl;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.live.LiveChatPresenter;
import com.dalvetor.project.view.live.LiveChatView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatPrst extends FragmentPresenter implements LiveChatPresenter {

    private static final String TAG = "LiveChatPrst";
    LiveChatView mRoomView;
    LiveModel mLiveModel;
    private List<CommentInfo> mList;
    private int prePage = 0;
    private LiveInfoBean mLiveInfo;
    /**
     * Set by setUserVisible. It gates both starting the poll and rescheduling it after each fetch.
     */
    private boolean mUserVisible;

    public LiveChatPrst(LiveChatView roomView) {
        this.mRoomView = roomView;
        setMvpView(roomView);
        mLiveModel = LiveManager.createLiveModel();
        EventBus.getDefault().register(this);
    }
    @Override
    public void init() {

    }
    //初始化直播信息
    @Override
    public void initLiveInfo(LiveInfoBean liveInfo) {
        this.mLiveInfo = liveInfo;
        mRoomView.initLiveInfo(liveInfo);
        //加载一页历史消息
        loadLiveChatPreMsg();
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 监听评论发送结果
     *
     * @param item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent item) {
        int what = item.getWhat();
        // For event codes 1 and 2, a zero status restarts polling from a cleared comment timestamp
        // in the model. The view receives the status either way.
        if (what == 1 || what == 2) {
            if (item.getStatus() == 0) {
                //停止加载新消息
                stopLoadNewMeg();
                //删除评论时间戳
                mLiveModel.cleanCommentRequest();
                //开始刷新新消息
                startLoadingNewMsg();
            }
            mRoomView.onComment(item.getStatus());
        }
    }

    //设置当前ui是否可见
    @Override
    public void setUserVisible(boolean visibleToUser) {
        mUserVisible = visibleToUser;
        if (mUserVisible) {
            //当滑动到本页时，先延迟5秒加载新消息
            if (mList == null) {
                stopLoadNewMeg();
                Dispatcher.delayRunOnUiThread(mTimerLoadAction, 5100);
            } else {
                startLoadingNewMsg();
            }
        } else {
            stopLoadNewMeg();
        }
    }

    @Override
    public void startLoadingNewMsg() {
        if (mUserVisible && mList != null) {
            loadLiveChatNewMsg();
        }
    }

    private Runnable mTimerLoadAction = new Runnable() {
        @Override
        public void run() {
            loadLiveChatNewMsg();
        }
    };

    @Override
    public void stopLoadNewMeg() {
        Dispatcher.removeDelayAction(mTimerLoadAction);
    }

    @Override
    public void loadLiveChatPreMsg() {
        long createTimestamp = 0;
        // Older messages are appended at the end, so the last item holds the oldest timestamp and
        // serves as the cursor. An empty or missing list sends 0.
        if (mList != null && !mList.isEmpty()) {
            createTimestamp = mList.get(mList.size() - 1).getCreateTimestamp();
        }
        mLiveModel.getLiveChatPreMsg(prePage + 1, mLiveInfo.getId(), createTimestamp, new LiveCallback
                .SampleCallback() {
            @Override
            public void onGetLiveComment(int errorCode, List<CommentInfo> recives, String msg) {
                // The list is created even on error, so startLoadingNewMsg and the poll treat
                // history as loaded afterwards.
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                LogUtil.d(TAG, " onLoadLiveChatPreMsg : ");
                boolean isLoadNoMore = false;
                if (errorCode == 0 && recives != null) {
                    mList.addAll(recives);
                    // A batch of fewer than 10 items, such as 7, is taken as the last page, and
                    // the view is told no more history exists. An error also leaves the flag
                    // false.
                    if (recives.size() < 10) {
                        isLoadNoMore = true;
                    }
                }
                if (isActive()) {
                    mRoomView.onLoadPreMsg(errorCode, mList, isLoadNoMore);
                }
            }

            @Override
            public void onGetLiveComment(int errorCode, List<CommentInfo> recives, int createTs, int
                    updateTs) {

            }
        });
    }

    @Override
    public void loadLiveChatNewMsg() {
        if (!isActive()) {
            return;
        }
        if (mList == null) {
            return;
        }
        long createTimestamp = 0;
        // New messages are inserted at index 0, so the first item carries the newest timestamp. An
        // empty list sends 0.
        if (!mList.isEmpty()) {
            createTimestamp = mList.get(0).getCreateTimestamp();
        }
        mLiveModel.getLiveChatNewMsg(0, mLiveInfo.getId(), createTimestamp, new LiveCallback
                .SampleCallback() {
            @Override
            public void onGetLiveComment(int errorCode, List<CommentInfo> recives, int createTs, int
                    updateTs) {
                LogUtil.d(TAG, " loadLiveChatNewMsg  : onGetLiveComment");
            }

            @Override
            public void onGetLiveComment(int errorCode, List<CommentInfo> recives, String msg) {
                // A null result neither updates the view nor reschedules the timer, so polling
                // pauses until startLoadingNewMsg or setUserVisible runs again.
                if (recives != null) {
                    mList.addAll(0, recives);
                    if (isActive()) {
                        //添加滚动消息
                        if (recives != null && !recives.isEmpty()) {
                            mRoomView.addNewMessage(mList);
                        }
                        //添加定时定时器
                        if (mUserVisible) {
                            Dispatcher.delayRunOnUiThread(mTimerLoadAction, 30 * 1000);
                        }
                    }
                }
            }
        });
    }

}
