/*
 * Runs the newest-photos list in the same way the hot list is run, using the interactor's first
 * and next new-photo loads. Results and errors reach the view only while the presenter is active.
 * An error before any refresh has succeeded goes to onFirstLoadFail with a network-error flag;
 * later ones end the refresh with null data. EventBus registration happens in the constructor and
 * is undone in release, and a PhotoEvent with what equal to 1 reloads the first page on the main
 * thread.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.event.PhotoEvent;
import com.dalvetor.project.model.interactors.PhotoInteractor;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.showPhoto.PhotosView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPhotosPrst extends FragmentPresenter implements PhotosPresenter {
	/**
	 * Stays true until a refresh succeeds while the view is active.
	 */
	private boolean isFirst = true;
	private PhotosView mView;
	private PhotoInteractor mInteractor;

	public NewPhotosPrst(PhotosView view, PhotoInteractor interactor) {
		mView = view;
		mInteractor = interactor;
		setMvpView(view);
		view.setPresenter(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh() {
		mInteractor.loadFirstNewPhotos(new PhotoInteractor.PhotosCallback() {
			@Override
			public void onLoadPhotos(List<ThemePhotoInfo> list, boolean hasMore) {
				if (isActive()) {
					isFirst = false;
					mView.OnRefresh(list,hasMore);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if(isActive()){
					if(isFirst){
						mView.onFirstLoadFail(BaseHttpApi.isNetError(code),msg);
					}else {
						mView.OnRefresh(null,false);
					}
				}
			}
		});
	}

	@Override
	public void loadMore() {
		mInteractor.loadNextNewPhotos(new PhotoInteractor.PhotosCallback() {
			@Override
			public void onLoadPhotos(List<ThemePhotoInfo> list,boolean hasMore) {
				if(isActive()){
					mView.OnLoadData(list,hasMore);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if(isActive()){
					// A failed next page reaches the view as null with hasMore false.
					mView.OnLoadData(null,false);
				}
			}
		});
	}

	@Override
	public void release() {
		super.release();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PhotoEvent event) {
		if (event.getWhat() == 1) {
			refresh();
		}
	}
}
