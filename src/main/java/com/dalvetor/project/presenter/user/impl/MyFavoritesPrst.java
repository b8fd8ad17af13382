/*
 * Presents the user's favorites list. refresh and loadMore fetch pages through
 * MasterInteractor.loadMyFavorite, merge them into mList and pass them to MyFavoriteView, and
 * deleteCollect removes one entry by id. FavoriteCallback has four methods, so each request
 * implements all of them but fills in only the ones it uses. mList stays null until a load
 * succeeds, and page counts the pages merged so far.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.presenter.user.MyFavoritesPresenter;
import com.dalvetor.project.view.mine.MyFavoriteView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesPrst extends FragmentPresenter implements MyFavoritesPresenter {

    protected MyFavoriteView mFavoriteView;
    protected MasterInteractor mInteractor;
    protected List<CollectionsInfo> mList;

    /**
     * Only a successful load changes this: refresh sets it back to 1 and loadMore adds 1.
     */
    private int page = 1;

    public MyFavoritesPrst(MyFavoriteView favoriteView, MasterInteractor interactor) {
        mFavoriteView = favoriteView;
        setMvpView(mFavoriteView);
        mInteractor = interactor;
        mFavoriteView.setPresenter(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        mInteractor.loadMyFavorite(1, new MasterInteractor.FavoriteCallback() {
            @Override
            public void onAddFavorite(String errMsg) {

            }

            @Override
            public void onLoadFavorite(List<CollectionsInfo> favoriteList) {
                onRefreshData(favoriteList, "");
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isActive()) {
                    // A null mList means no load has succeeded yet, so this is shown as a
                    // first-load failure; after that, a failed refresh ends with OnRefresh(null,
                    // false).
                    if (mList == null) {
                        mFavoriteView.onFirstLoadFail(BaseHttpApi.isNetError(code), errorMsg);
                    } else {
                        mFavoriteView.OnRefresh(null, false);
                    }
                }
            }

            @Override
            public void onRemoveFavorite(String errMsg) {

            }
        });
    }

    @Override
    public void loadMore() {
        // Asks for the page after the last one merged. page does not move on error, so the next
        // loadMore repeats the request.
        mInteractor.loadMyFavorite(page + 1, new MasterInteractor.FavoriteCallback() {
            @Override
            public void onAddFavorite(String errMsg) {

            }

            @Override
            public void onLoadFavorite(List<CollectionsInfo> favoriteList) {
                onLoadMoreData(favoriteList, "");
            }

            @Override
            public void onError(int code, String errorMsg) {
                onLoadMoreData(null, errorMsg);
            }

            @Override
            public void onRemoveFavorite(String errMsg) {

            }
        });
    }

    protected void onRefreshData(List<CollectionsInfo> list, String errMsg) {
        boolean isNoMore = false;
        if (list != null) {
            if (mList != null) {
                mList.clear();
            } else {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            page = 1;
        }

        if (isActive()) {
            // Fewer than 10 items marks the end: 10 gives false and 9 gives true, and a null list
            // always gives false.
            isNoMore = list != null && list.size() < 10;
            mFavoriteView.OnRefresh(list, isNoMore);
        }
    }

    protected void onLoadMoreData(List<CollectionsInfo> list, String errMsg) {
        boolean isNoMore = false;
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            page++;
        }

        if (isActive()) {
            isNoMore = list != null && list.size() < 10;
            // The view receives all of mList rather than only the new page, and on error it
            // receives mList unchanged.
            mFavoriteView.OnLoadData(mList, isNoMore);
        }
    }

    @Override
    public void deleteCollect(final int position, final CollectionsInfo info) {
        mInteractor.removeFavoriteById(info.getId(), new MasterInteractor.FavoriteCallback() {
            @Override
            public void onAddFavorite(String errMsg) {
            }

            @Override
            public void onLoadFavorite(List<CollectionsInfo> favoriteList) {

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isActive()) {
                    mFavoriteView.onDeleteFail(code, errorMsg);
                }
            }

            @Override
            public void onRemoveFavorite(String errMsg) {
                // Removes the method's own info argument from mList even when the view is
                // inactive, then tells the view which position went away.
                mList.remove(info);
                if (isActive()) {
                    mFavoriteView.onDeleteSuccess(position);
                }
            }
        });
    }
}
