/*
 * View contract, typed to PhotoDetailPresenter, that receives a ThemePhotoInfo, its changed like
 * state, a request to open the liker list, and like failures carrying an isLiked flag and error
 * details.
 */
package com.dalvetor.project.view.showPhoto;

import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.presenter.photo.PhotoDetailPresenter;
import com.dalvetor.project.view.BaseView;

public interface PhotoDetailView extends BaseView<PhotoDetailPresenter> {
    void updatePhotoInfo(ThemePhotoInfo info);

    void onLikeChanged(ThemePhotoInfo photoInfo);

    void gotoLiker();

    void onLikeFail(boolean isLiked, int errorCode, String errorMessage);
}
