/*
 * Drives a live chat list for one live item. It loads one page of older messages, then polls for
 * newer ones every 15 seconds while the page is visible. A successful CommentEvent restarts the
 * polling. mList also serves as the readiness flag: it stays null until the first history response
 * arrives, and polling does nothing before that. Messages are kept oldest first, so history is
 * prepended and new messages are appended. The EventBus registration made in the constructor is
 * undone only by release().
 */
package com.dalvetor.project.news.tv.presenter;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.tv.TVTalkContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVTalkPresenter extends FragmentPresenter implements TVTalkContract.Presenter {

  private static final String TAG = "LiveChatPrst";
  /**
   * Set by initLiveInfo. Both loads read its id, so it must be set before either load runs.
   */
  private LiveInfoBean mLiveInfo;
  LiveModel mLiveModel;
  private TVTalkContract.View mView;
  private List<CommentInfo> mList;
  private int prePage = 0;
  /**
   * Start time of the last history request. It becomes the new-message cursor when the list is
   * still empty.
   */
  private long preTimesTemp;

  private boolean mUserVisible;

  public TVTalkPresenter(TVTalkContract.View liveCommentView) {
    mView = liveCommentView;
    setBaseView(liveCommentView);
    mLiveModel = LiveManager.createLiveModel();
    EventBus.getDefault().register(this);
  }

  @Override
  public void initLiveInfo(LiveInfoBean liveInfoBean) {
    mLiveInfo = liveInfoBean;
    mView.initLiveInfo(liveInfoBean);
    loadLiveChatPreMsg();
  }

  @Override
  public void init() {

  }

  @Override
  public void release() {
    super.release();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only events with what 1 or 2 reach the view. Status 0 also removes the pending poll and clears
   * the model's comment request before polling again. The next poll then runs at once instead of
   * after the rest of the 15 s interval.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CommentEvent event) {
    int what = event.getWhat();
    if (what == 1 || what == 2) {
      mView.onComment(event.getStatus());
      if (event.getStatus() == 0) {
        stopLoadNewMeg();
        mLiveModel.cleanCommentRequest();
        startLoadingNewMsg();//获取最新消息
      }
    }
  }

  @Override
  public void startLoadingNewMsg() {
    if (mUserVisible && mList != null) {
      loadLiveChatNewMsg();
    }
  }

  @Override
  public void stopLoadNewMeg() {
    Dispatcher.removeDelayAction(mTimerLoadAction);
  }

  @Override
  public void loadLiveChatPreMsg() {
    // Recorded before the request, so the first poll after an empty history starts from this
    // moment rather than from 0.
    preTimesTemp = System.currentTimeMillis();
    long lastFeedTime = 0;
    // The list is oldest first, so index 0 is the oldest known message and the server is asked for
    // messages before it. On the first call the cursor is 0.
    if (mList != null && !mList.isEmpty()) {
      lastFeedTime = mList.get(0).getCreateTimestamp();
    }
    mLiveModel.getLiveChatPreMsg(prePage + 1, mLiveInfo.getId(), lastFeedTime,
        new LiveCallback.SampleCallback() {
          @Override
          public void onGetLiveComment(@LiveCallback.ResultCode int code,
              List<CommentInfo> NewsCommentInfoArrayList, int page, int pageSize) {

          }

          @Override
          public void onGetLiveComment(@LiveCallback.ResultCode int code,
              List<CommentInfo> NewsCommentInfoArrayList, String time) {
            // The list is created even when the result code is nonzero, so polling can start after
            // a failed history load.
            if (mList == null) {
              mList = new ArrayList<>();
            }
            LogUtil.d(TAG, " onLoadLiveChatPreMsg : ");
            boolean isLoadFinish = false;
            if (code == 0) {
              if (null != NewsCommentInfoArrayList) {
                Collections.reverse(NewsCommentInfoArrayList);//加载的历史消息反序：最新的在底部,倒数第二新的在其上面
                mList.addAll(0, NewsCommentInfoArrayList);
                // Fewer than 10 results marks history as exhausted. For example, 7 returned gives
                // isLoadFinish true, and 10 gives false.
                isLoadFinish = NewsCommentInfoArrayList.size() < 10;
              }
            }
            // mList is updated even when the view is no longer active; only the view callback is
            // skipped.
            if (isActive()) {
              mView.onLoadPreMsg(code, NewsCommentInfoArrayList, isLoadFinish);
            }
          }
        });
  }

  private final int PULL_INTERVAL = 15000;
  /**
   * One shared instance, so removeDelayAction can cancel what delayRunOnUiThread scheduled.
   */
  private Runnable mTimerLoadAction = new Runnable() {
    @Override
    public void run() {
      loadLiveChatNewMsg();
    }
  };

  @Override
  public void loadLiveChatNewMsg() {
    if (!isActive())
      return;

    if (mList == null)
      return;

    // The cursor is the newest known message, which is the last element. With an empty list it
    // falls back to preTimesTemp.
    long lastFeedTime = 0;
    if (!mList.isEmpty()) {
      lastFeedTime = mList.get(mList.size() - 1).getCreateTimestamp();
    } else {
      lastFeedTime = preTimesTemp;
    }
    mLiveModel.getLiveChatNewMsg(0, mLiveInfo.getId(), lastFeedTime,
        new LiveCallback.SampleCallback() {
          @Override
          public void onGetLiveComment(@LiveCallback.ResultCode int code,
              List<CommentInfo> NewsCommentInfoArrayList, int page, int pageSize) {
            LogUtil.d(TAG, " loadLiveChatNewMsg  : onGetLiveComment");
          }

          @Override
          public void onGetLiveComment(@LiveCallback.ResultCode int code,
              List<CommentInfo> NewsCommentInfoArrayList, String time) {
            LogUtil.d(TAG, "onGetLiveComment() called with: code = [" + code + "], " +
                "list = [" + NewsCommentInfoArrayList + "], msg = [" + time + "]");
            // The result code is not read. A null list appends nothing and schedules nothing,
            // which ends the polling chain until setUserVisible or a CommentEvent starts it again.
            if (null != NewsCommentInfoArrayList) {
              Collections.reverse(NewsCommentInfoArrayList);
              mList.addAll(NewsCommentInfoArrayList);
              if (isActive()) {
                if (null != NewsCommentInfoArrayList && !NewsCommentInfoArrayList.isEmpty())
                  mView.addNewMessage(NewsCommentInfoArrayList);
                // Each poll schedules the next one only while the page is visible;
                // setUserVisible(false) removes a pending one.
                if (mUserVisible) {
                  Dispatcher.delayRunOnUiThread(mTimerLoadAction, PULL_INTERVAL);
                }
              }
            }

          }
        });
  }

  @Override
  public void setUserVisible(boolean userVisible) {
    mUserVisible = userVisible;
    // Before history has arrived, one poll is scheduled 5.1 s later. If mList is still null then,
    // loadLiveChatNewMsg returns without rescheduling.
    if (userVisible) {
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
}
