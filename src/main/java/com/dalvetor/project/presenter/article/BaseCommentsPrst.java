/*
 * Shared base for comment-list presenters: it keeps the loaded comments in mList, turns item taps
 * into view actions, and sends likes and deletes to CommentModel. Subclasses supply onAddComment
 * and their own refresh, since refresh here does nothing. EventBus registration happens in init,
 * not the constructor, and release undoes it. Deletes made here are posted as code 3 events, which
 * reach this presenter too and call refresh.
 */
package com.dalvetor.project.presenter.article;

import android.util.Log;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.CommentsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCommentsPrst extends FragmentPresenter implements CommentsPresenter {

	protected CommentsView mConcernView;

	/**
	 * Null until the first page arrives; refresh and load-more fill it, and successful deletes
	 * remove from it.
	 */
	protected List<CommentInfo> mList;

	protected CommentModel mModel;

	public BaseCommentsPrst (CommentsView commentsView, CommentModel model) {
		mConcernView = commentsView;
		setMvpView(mConcernView);
		mModel = model;
	}

	// 1, 2: comment added; 3: comment deleted; 4: comment liked
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread (CommentEvent event) {
		Log.d("app", "onEventMainThread: CommentEvent");
		if (event.getWhat() == 1 || event.getWhat() == 2) {
			// The event object is cast without a type check; a null object reaches onAddComment as
			// null.
			onAddComment((CommentInfo) event.getObj());
		} else if (event.getWhat() == 3) {
			refresh();
		} else if (event.getWhat() == 4) {
			if (event.getObj() != null && event.getObj() instanceof CommentInfo) {
				onLikeSuccess((CommentInfo) event.getObj());
			}
		}
	}

	protected void onLikeSuccess (CommentInfo info) {
		refresh();
	}

	public abstract void onAddComment (CommentInfo info);

	@Override
	public void refresh () {

	}

	@Override
	public void deleteComment (final int position, final CommentInfo info) {
		mModel.deleteComment(info, new CommentModel.DeleteCallback() {
			@Override
			public void onSuccess (CommentInfo deleteInfo) {
				// mList loses the item even when the view is inactive; only the view callback
				// waits for an active presenter.
				mList.remove(deleteInfo);
				if (isActive()) {
					mConcernView.onDeleteCommentSuccess(position);
				}
				CommentEvent event = new CommentEvent(3, deleteInfo);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onError (int error, String msg) {
				if (isActive()) {
					mConcernView.onDeleteCommentFail(error, msg);
				}
			}
		});

	}

	@Override
	public void init () {
		EventBus.getDefault().register(this);
	}

	@Override
	public void release () {
		super.release();
		EventBus.getDefault().unregister(this);
	}

	protected void onRefreshData (List<CommentInfo> list, String errorString) {
		if (list != null) {
			// Refresh replaces the contents in place once the list exists, so the reference
			// already handed to the view stays the same.
			if (mList != null) {
				mList.clear();
			} else {
				mList = new ArrayList<CommentInfo>();
			}
			mList.addAll(list);
			if (isActive()) {
				// A page under 10 items marks the end: 7 items gives noMore true, 10 gives false.
				// A null list reports null with noMore false and leaves mList untouched.
				mConcernView.OnRefresh(mList, list.size() < 10);
			}
		} else if (isActive()) {
			mConcernView.OnRefresh(null, false);
		}
	}

	protected void onLoadMoreData (List<CommentInfo> list, String errorString) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<CommentInfo>();
			}
			// Load-more appends, and the same under-10 rule decides noMore.
			mList.addAll(list);
			if (isActive()) {
				mConcernView.OnLoadData(mList, list.size() < 10);
			}
		} else if (isActive()) {
			mConcernView.OnLoadData(null, false);
		}
	}

	@Override
	public void onClickComment (int position, CommentInfo info) {
		if (MasterManager.getInteractor().isLogin()) {
			// A logged-in user tapping their own comment gets the delete prompt; any other comment
			// opens a reply.
			if (MasterManager.getInteractor().getUserId().equals(info.getUserid())) {
				mConcernView.deleteComment(position, info);
			} else {
				mConcernView.replyComment(info);
			}
		} else {
			mConcernView.gotoLogin();
		}

	}

	@Override
	public void onClickLike (final int position, final CommentInfo info) {
		// Login is read from the application here rather than from MasterManager as in
		// onClickComment; success is ignored, and a logged-out tap reports failure with a null
		// message.
		if (DalveTorApplication.getMasterLoginState()) {
			mModel.likeComment(info, new CommentModel.LikeCallback() {

				@Override
				public void onSuccess (CommentInfo object, boolean success) {

				}

				@Override
				public void onError (int error, String msg) {
					if (isActive()) {
						mConcernView.onLikeFail(msg, position, info);
					}
				}
			});
		} else {
			mConcernView.onLikeFail(null, position, info);
		}
	}

	@Override
	public void onClickImage (int poistion, List<String> images) {
		mConcernView.previewImage(poistion, images);
	}
}
