/*
 * Drives the hot photo list: refresh loads the first page and loadMore the next page through the
 * interactor. Each result reaches the view only while the presenter is active. isFirst separates a
 * failure before any load has succeeded, shown through onFirstLoadFail with a network-error flag,
 * from a later refresh failure, which just ends the refresh with no data. The presenter registers
 * on the default EventBus when it is built and unregisters in release, where a PhotoEvent with
 * what equal to 1 triggers a refresh on the main thread.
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

public class HotPhotosPrst extends FragmentPresenter implements PhotosPresenter {

	private PhotosView mView;
	private PhotoInteractor mInteractor;
	/**
	 * Cleared by the first successful refresh that reaches an active view; until then refresh
	 * errors go to onFirstLoadFail.
	 */
	private boolean isFirst = true;

	public HotPhotosPrst(PhotosView phtotView, PhotoInteractor photoInteractor) {
		mView = phtotView;
		mInteractor = photoInteractor;
		setMvpView(mView);
		phtotView.setPresenter(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh() {
		mInteractor.loadFirstHotPhotos(new PhotoInteractor.PhotosCallback() {
			@Override
			public void onLoadPhotos(List<ThemePhotoInfo> list,boolean hasMore) {
				if(isActive()){
					isFirst = false;
					mView.OnRefresh(list,hasMore);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if(isActive()){
					if (isFirst) {
						mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
					} else {
						mView.OnRefresh(null, false);
					}
				}
			}
		});
	}

	@Override
	public void loadMore() {
		mInteractor.loadNextHotPhotos(new PhotoInteractor.PhotosCallback() {
			@Override
			public void onLoadPhotos(List<ThemePhotoInfo> list,boolean hasMore) {
				if (isActive()) {
					mView.OnLoadData(list, hasMore);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (isActive()) {
					// A failed page is reported as a null list with hasMore false.
					mView.OnLoadData(null, false);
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
