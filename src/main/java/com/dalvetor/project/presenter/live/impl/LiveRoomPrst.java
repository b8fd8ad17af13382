/*
 * Shows a live room's comment feed and keeps it current. initLiveInfo stores the room and requests
 * older comments, which are appended to a shared list. While the page is visible, new comments are
 * polled and inserted at the front, and each poll that reaches an active presenter schedules the
 * next one through the same Runnable. Subscribe and cancel calls report to the view only when they
 * fail. setUserVisible starts or stops polling, and stopLoadNewMeg removes any pending poll.
 */
package com.dalvetor.project.presenter.live.impl;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.LiveModel;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.live.LiveRoomPresenter;
import com.dalvetor.project.view.live.LiveRoomView;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomPrst extends FragmentPresenter implements
		LiveRoomPresenter {

	private int prePage = 0;

	LiveRoomView mRoomView;

	private LiveInfoBean mLiveInfo;
	private boolean mUserVisible;
	/**
	 * Older pages are appended at the end and new messages are inserted at index 0, so the first
	 * entry is the newest and the last is the oldest. The list stays null until the first history
	 * callback arrives, so a non-null list means history has answered.
	 */
	private List<CommentInfo> mList;

	LiveModel mLiveModel;

	/**
	 * Held in a field so the same instance is both scheduled and removed by
	 * Dispatcher.removeDelayAction.
	 */
	private final Runnable mLoadNewMsgAction = this::loadLiveRoomNewMsg;

	public LiveRoomPrst(LiveRoomView view) {
		mRoomView = view;
		setMvpView(view);
		mLiveModel = LiveManager.createLiveModel();
	}

	@Override
	public void init() {
	}

	@Override
	public void initLiveInfo(LiveInfoBean info) {
		mLiveInfo = info;
		mRoomView.initLiveInfo(info);
		// The view gets the info even when it is null, but history is requested only for a real
		// room, since loadLiveRoomPreMsg reads mLiveInfo.getId().
		if (info != null) {
			loadLiveRoomPreMsg();
		}
	}

	@Override
	public void loadLiveRoomPreMsg() {
		// A cursor of 0 is sent when nothing is loaded yet; otherwise the oldest loaded comment's
		// timestamp pages further back.
		long createTimestamp = 0;
		if (mList != null && !mList.isEmpty()) {
			createTimestamp = mList.get(mList.size() - 1).getCreateTimestamp();
		}
		mLiveModel.getLiveRoomPreMsg(mLiveInfo.getId(),createTimestamp, new LiveCallback.SampleCallback() {
			@Override
			public void onGetLiveComment(int result, List<CommentInfo> list, String msg) {
				if (mList == null) {
					mList = new ArrayList<>();
				}
				boolean needLoad = false;
				if (result == 0) {
					if (list != null) {
						mList.addAll(list);
						// A short page sets needLoad: 4 items gives true and 10 gives false. A
						// failed result or a null list leaves it false.
						if (list.size() < 10) {
							needLoad = true;
						}
					}
				}
				if (isActive()) {
					// The whole accumulated list is passed, not just the new page.
					mRoomView.onLoadPreMsg(result, mList ,needLoad);
				}
			}

			@Override
			public void onGetLiveComment(int result, List<CommentInfo> list, int page, int count) {
			}
		});
	}

	@Override
	public void loadLiveRoomNewMsg() {
		// Polling does nothing until history exists, because both the cursor and the insertion
		// need the list.
		if (mList == null) {
			return;
		}
		if (!isActive()) {
			return;
		}
		long createTimestamp = 0;
		if(!mList.isEmpty()){
			// The newest timestamp is the cursor for later messages, or 0 if the list is empty.
			createTimestamp = mList.get(0).getCreateTimestamp();
		}
		mLiveModel.getLiveRoomNewMsg(mLiveInfo.getId(), createTimestamp,
				new LiveCallback.SampleCallback() {
					@Override
					public void onGetLiveComment(int result, List<CommentInfo> list, String msg) {
						if (list != null) {
							mList.addAll( 0,list);
							if (isActive()) {
								if (!list.isEmpty()) {
									mRoomView.addNewMessage(mList);
								}
								// An empty result skips the redraw but still schedules the next
								// poll; a null list or an inactive presenter schedules nothing.
								if (mUserVisible) {
									Dispatcher.delayRunOnUiThread(mLoadNewMsgAction, 5000);
								}
							}
						}
					}

					@Override
					public void onGetLiveComment(int result, List<CommentInfo> list, int page, int count) {
					}
				});
	}

	@Override
	public void subscibeLive() {
		mLiveModel.subscribeLive(mLiveInfo.getId(),
				new LiveCallback.SampleCallback() {
					@Override
					public void onSubscribe(int result, String msg) {
						// Success is silent; on failure the remind state is set back to off and
						// the error is shown.
						if (result != 0) {
							if(isActive()){
								mRoomView.changeRemindStatus(false);
								mRoomView.onRequstSubcribe(result,msg);
							}
						}
					}
				});
	}

	@Override
	public void cancelSubscibeLive() {
		mLiveModel.cancelSubscibeLive(mLiveInfo.getId(),
				new LiveCallback.SampleCallback() {
					@Override
					public void onCancelSubscribe(int result, String msg) {
						if (result != 0) {
							if (isActive()) {
								// On failure the remind state is set back to on.
								mRoomView.changeRemindStatus(true);
								mRoomView.onRequstSubcribe(result, msg);
							}
						}
					}
				});
	}

	@Override
	public void startLoadingNewMsg() {
		if (mUserVisible && mList != null) {
			loadLiveRoomNewMsg();
		}
	}

	@Override
	public void setUserVisible(boolean isUserVisible) {
		mUserVisible = isUserVisible;
		if (mUserVisible) {
			if(mList==null){
				// Before history exists a single attempt is scheduled after the 5100 delay; if the
				// list is still null then, loadLiveRoomNewMsg returns without scheduling another.
				Dispatcher.delayRunOnUiThread(mLoadNewMsgAction, 5100);
			}else {
				startLoadingNewMsg();
			}
		} else {
			stopLoadNewMeg();
		}
	}

	@Override
	public void stopLoadNewMeg() {
		Dispatcher.removeDelayAction(mLoadNewMsgAction);
	}
}
