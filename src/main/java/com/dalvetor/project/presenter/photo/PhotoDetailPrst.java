/*
 * Presents one photo and its comments. setPhotoId stores the id and at once shows any cached copy
 * from the interactor, while refresh reloads the photo through loadPhotoById and requests the
 * first comment page. A successful like edits the cached ThemePhotoInfo in place before the view
 * is told. New comments and replies are added to the separate comment view, and a new comment also
 * triggers a full refresh through onAddComment. Comment paging and like updates work on the mList,
 * mModel and mConcernView inherited from BaseCommentsPrst.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoCommandUserInfo;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.PhotoInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.presenter.article.BaseCommentsPrst;
import com.dalvetor.project.view.article.CommentsView;
import com.dalvetor.project.view.showPhoto.PhotoCommentView;
import com.dalvetor.project.view.showPhoto.PhotoDetailView;

import java.util.List;

public class PhotoDetailPrst extends BaseCommentsPrst implements
		PhotoDetailPresenter {
	/**
	 * Must be set through setPhotoId before loading, liking or sharing, since all of them look the
	 * photo up by this id.
	 */
	private String mId;
	private String mTid;

	private PhotoInteractor mInteractor;
	private PhotoDetailView mDetailView;
	private PhotoCommentView mCommentView;

	public PhotoDetailPrst(CommentsView commentsView, CommentModel model,
			PhotoInteractor Interactor, PhotoDetailView detailView,PhotoCommentView commentView) {
		super(commentsView,model);
		// This presenter is attached to both the comments view and the detail view; mCommentView
		// is given none.
		commentsView.setPresenter(this);

		mInteractor = Interactor;

		mDetailView = detailView;
		mDetailView.setPresenter(this);

		mCommentView = commentView;
	}

	@Override
	public void loadPhotoInfo() {
		mInteractor.loadPhotoById(mId, new PhotoInteractor.PhotoCallback() {
			@Override
			public void onSuccess(ThemePhotoInfo photoInfo) {
				if (isActive()) {
					mDetailView.updatePhotoInfo(photoInfo);
				}
			}

			// A failed load leaves the view showing whatever it already has.
			@Override
			public void onFail(int code, String msg) {
			}
		});
	}

	@Override
	public void loadLocalPhotoInfo() {
		// Synchronous lookup; null means nothing is cached for the id, and the view is left
		// unchanged.
		ThemePhotoInfo themePhotoInfo = mInteractor.getPhotoById(mId);
		if (themePhotoInfo != null) {
			mDetailView.updatePhotoInfo(themePhotoInfo);
		}
	}

	@Override
	public void setPhotoId(String id) {
		mId = id;
		loadLocalPhotoInfo();
	}

	public void onClickLike() {
		// When no user is logged in, the view gets a like failure with false, code -1 and an empty
		// message, gotoLogin is called, and no request is sent.
		if (!MasterManager.getInteractor().isLogin()) {
			mDetailView.onLikeFail(false, -1, "");
			mConcernView.gotoLogin();
			return;
		}
		mInteractor.likePhoto(mId, new PhotoInteractor.LikeCallback() {
			@Override
			public void onSuccess(int result, String msg) {
				// The cached photo is changed in place, so later getPhotoById calls and share()
				// see the new state; a count of 12 becomes 13.
				ThemePhotoInfo photoInfo = mInteractor.getPhotoById(mId);
				ShowPhotoInfo photoTopicInfo = mInteractor.getPhotoTopicInfo();
				photoInfo.setPraise(true);
				photoInfo.setPraiseNum(photoInfo.getPraiseNum() + 1);
				ThemePhotoCommandUserInfo info = new ThemePhotoCommandUserInfo();
				MasterInfo masterInfo = MasterManager.getInteractor().getMasterInfo();
				info.setFullName(masterInfo.getFullname());
			    info.setHeadImg(masterInfo.getImgValues());
				// The current user's name and avatar are put at the head of the likers list.
				photoInfo.getCommandUserInfos().add(0, info);
				if (isActive()) {
					mDetailView.onLikeChanged(photoInfo);
				}
				// The stat event is recorded even when the presenter is no longer active.
				StatUtils.addVoteEvent(photoInfo.gettId(),photoTopicInfo.gettTitle(),photoInfo.getId(),photoInfo.getResourceNo());
			}

			@Override
			public void onSuccess(List<LikerInfo> list, boolean hasMore) {
			}

			@Override
			public void onError(int code, String msg) {
				if (isActive()) {
					mDetailView.onLikeFail(true, code, msg);
				}
			}
		});
	}

	@Override
	public void addComment(String content, String tid) {
		mModel.addComment(content, tid, new CommentModel.AddCallback() {
			@Override
			public void onSuccess(CommentInfo comment) {
				if (isActive()) {
					// onAddComment starts a refresh of the photo and the first comment page; the
					// new comment is also added to mCommentView at once, and result 0 with an
					// empty message marks success.
					onAddComment(comment);
					mCommentView.addItemData(comment);
					mCommentView.onAddComment(0, "", comment);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (isActive()) {
					mCommentView.onAddComment(code, msg, null);
				}
			}
		});
	}

	@Override
	public void replyComment(CommentInfo info, String context) {
		mModel.replyComment(info, context, new CommentModel.AddCallback() {
			@Override
			public void onSuccess(CommentInfo comment) {
				if (isActive()) {
					mCommentView.addItemData(comment);
					mCommentView.onReplyComment(0, "", comment);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (isActive()) {
					mCommentView.onReplyComment(code, msg, null);
				}
			}
		});
	}

	public ShareInfo share() {
		ThemePhotoInfo themePhotoInfo = mInteractor.getPhotoById(mId);
		ShareInfo shareInfo = new ShareInfo();
		// The photo's resource number becomes the share title.
		shareInfo.setTitle(themePhotoInfo.getResourceNo());
		shareInfo.setImageUrl(themePhotoInfo.getPhotoImg());
		shareInfo.setDescription(themePhotoInfo.getResourceDescription());
		shareInfo
				.setHref(ServerUrlConfig.SERVER_URL
						+ themePhotoInfo.getShareAddress());
		return shareInfo;
	}

	@Override
	public void onAddComment(CommentInfo comment) {
		refresh();
	}

	@Override
	public void setSrcId(String tid) {
		mTid = tid;
	}

	@Override
	protected void onLikeSuccess(CommentInfo info) {
		// Every entry with a matching id gets the new praise count and flag and its row redrawn by
		// index; the loop does not stop at the first match.
		for(int i=0;i<mList.size(); i++){
			CommentInfo comment = mList.get(i);
			if(comment.getId().equals(info.getId())){
				comment.setPraise(info.getPraise());
				comment.setPraised(info.isPraised());
				mConcernView.updateItemData(i,comment);
			}
		}

	}

	@Override
	public void refresh() {
		// The photo reload and the comment request are started together and answer independently.
		loadPhotoInfo();

		mModel.loadFirstNewComments(new CommentModel.CommentsCallback() {
			@Override
			public void onLoadComments(List<CommentInfo> list) {
				// An empty message marks success; an error passes a null list with the message.
				onRefreshData(list,"");
			}

			@Override
			public void onError(int code, String msg) {
				onRefreshData(null,msg);
			}
		});
	}

	@Override
	public void loadMore() {
		mModel.loadNextNewComments(new CommentModel.CommentsCallback() {
			@Override
			public void onLoadComments(List<CommentInfo> list) {
				onLoadMoreData(list,"");
			}

			@Override
			public void onError(int code, String msg) {
				onLoadMoreData(null,msg);
			}
		});
	}
}
