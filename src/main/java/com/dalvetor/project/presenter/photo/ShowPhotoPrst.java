/*
 * Runs the photo activity topic screen: loadActivityInfo fetches the topic and shows it while
 * active. share, showRule and publish each read the topic the interactor holds and return quietly
 * when none is there, so they have an effect only after a topic has been loaded. search only asks
 * the view to open search.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.model.interactors.PhotoInteractor;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.ShowPhotoPresenter;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.view.showPhoto.ShowPhotoView;

public class ShowPhotoPrst extends ActivityPresenter implements ShowPhotoPresenter {
	private ShowPhotoView mView;
	private PhotoInteractor mInteractor;

	public ShowPhotoPrst(ShowPhotoView view, PhotoInteractor interactor) {
		mView = view;
		mInteractor = interactor;
		setMvpView(view);
		mView.setPresenter(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void loadActivityInfo() {
		// An empty string is passed as the topic argument; a failure leaves the view unchanged.
		mInteractor.loadPhotoTopic("",new PhotoInteractor.ActivityCallback() {
			@Override
			public void onSuccess(ShowPhotoInfo photoTopicInfo) {
				if(isActive()){
					mView.updateTopicInfo(photoTopicInfo);
				}
			}

			@Override
			public void onFail(int code, String msg) {

			}
		});
	}

	@Override
	public void search() {
		mView.goSearch();
	}

	@Override
	public void share() {
		ShowPhotoInfo showphotoInfo = mInteractor.getPhotoTopicInfo();
		if (showphotoInfo == null) {
			return;
		}
		// Built from the held topic with the default share image, and a link made of
		// BASE_SERVER_URL plus the topic's share address; the title is reused as the source name.
		ShareInfo shareDetail = new ShareInfo();
		shareDetail.setTitle(showphotoInfo.gettTitle());
		shareDetail.setDescription(showphotoInfo.getIntro());
		shareDetail.setImageUrl(ShareUtils.DEFAULT_IMAGE_URL);
		shareDetail.setHref(ServerUrlConfig.BASE_SERVER_URL+ showphotoInfo.getShareAddress());
		shareDetail.setSrcName(showphotoInfo.gettTitle());
		shareDetail.setSrcType(ShareContract.SHARE_TYPE.SHOW_PHOTO);
		// Unlike showRule and publish, this reaches the view without an isActive check.
		mView.onShare(shareDetail);
	}

	@Override
	public void showRule() {
		ShowPhotoInfo showphotoInfo = mInteractor.getPhotoTopicInfo();
		if (showphotoInfo == null) {
			return;
		}
		if(isActive()){
			mView.goRule(showphotoInfo);
		}
	}

	@Override
	public void publish() {
		ShowPhotoInfo showphotoInfo = mInteractor.getPhotoTopicInfo();
		if (showphotoInfo == null) {
			return;
		}
		if(isActive()){
			mView.goPublish(showphotoInfo);
		}
	}
}
