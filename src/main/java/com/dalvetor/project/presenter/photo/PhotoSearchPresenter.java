/*
 * Looks up one photo by its number, using an interactor chosen by the key passed to the
 * constructor. When the presenter is active, the view gets either the photo with an empty message
 * or null with the error message.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.interactors.PhotoInteractor;
import com.dalvetor.project.model.manager.home.theme.ThemePhotoManager;
import com.dalvetor.project.news.showPhoto.PhotoSearchContract;
import com.dalvetor.project.presenter.FragmentPresenter;

public class PhotoSearchPresenter extends FragmentPresenter implements PhotoSearchContract.Presenter {

	PhotoSearchContract.View mView;
	private PhotoInteractor mInteractor;

	public PhotoSearchPresenter(PhotoSearchContract.View view,String key) {
		mView = view;
		setMvpView(view);
		mView.setPresenter(this);
		// Fetched once from ThemePhotoManager by key, so every search on this instance goes
		// through the same interactor.
		mInteractor = ThemePhotoManager.getPhotoInteractor(key);
	}

	@Override
	public void init() {
	}

	@Override
	public void searchPhoto(String no) {
		mInteractor.loadPhotoByNo(no, new PhotoInteractor.PhotoCallback() {
			@Override
			public void onSuccess(ThemePhotoInfo photoInfo) {
				if(isActive()){
					mView.showResult(photoInfo,"");
				}
			}

			@Override
			public void onFail(int code, String msg) {
				if(isActive()){
					mView.showResult(null,msg);
				}
			}
		});
	}

}
