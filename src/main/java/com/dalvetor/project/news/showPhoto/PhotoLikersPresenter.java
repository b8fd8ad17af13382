/*
 * Loads the users who liked a photo, page by page, through the photo interactor for the topic id,
 * and passes the results to the view. loadLikers fetches page 1 and replaces the cached list,
 * while loadMoreLikes fetches page + 1 and appends to it. A page with fewer than 50 items, or a
 * null page, is reported as the last one. The view is updated only while the presenter is active.
 */
package com.dalvetor.project.news.showPhoto;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.interactors.PhotoInteractor;
import com.dalvetor.project.model.manager.home.theme.ThemePhotoManager;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class PhotoLikersPresenter extends FragmentPresenter implements PhotoLikerContract.Presenter {

    private String photoID;
    private String id;
    private PhotoLikerContract.View mView;
    /**
     * Last page that loaded successfully; 0 until the first load succeeds.
     */
    private int page;
    /**
     * Likers loaded so far; it stays null until a page succeeds, and loadLikers' onError uses that
     * to tell a first-load failure from a failed refresh.
     */
    private List<LikerInfo> mList;

    public PhotoLikersPresenter(PhotoLikerContract.View view, String id, String photoID) {
        mView = view;
        this.id = id;
        this.photoID = photoID;
        // Registers with the view inside the constructor, so PhotoLikerFrag can call loadLikers
        // right after construction.
        mView.setPresenter(this);
        setMvpView(mView);
    }


    @Override
    public void loadLikers() {
        ThemePhotoManager.getPhotoInteractor(id).getLikerList(photoID, 1, new PhotoInteractor.LikeCallback() {
            @Override
            public void onSuccess(List<LikerInfo> info, boolean remoteData) {
                if (info != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    mList.addAll(info);
                    page = 1;
                }
                if (isActive()) {
                    // The flag marks the end of the list: true for a null page or fewer than 50
                    // items. Exactly 50 likers means more may follow.
                    mView.OnRefresh(info, info == null || info.size() < 50);
                }
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isActive()) {
                    // With no data yet the view shows a first-load failure with a network-error
                    // flag; otherwise the refresh ends with nothing new.
                    if (mList == null) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(errorCode), errorMsg);
                    } else {
                        mView.OnRefresh(null, false);
                    }

                }
            }
        });
    }

    @Override
    public void loadMoreLikes() {
        // Before any successful load page is 0, so this request asks for page 1.
        ThemePhotoManager.getPhotoInteractor(id).getLikerList(photoID, page + 1, new PhotoInteractor.LikeCallback() {
            @Override
            public void onSuccess(List<LikerInfo> info, boolean remoteData) {
                if (info != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(info);
                    // page advances only on a non-null result, so after a failed load-more the
                    // next call asks for the same page again.
                    page = page + 1;
                }
                if (isActive()) {
                    mView.OnLoadData(info, info == null || info.size() < 50);
                }
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isActive()) {
                    mView.OnLoadData(null, false);
                }
            }
        });
    }

    @Override
    public void init() {

    }
}
