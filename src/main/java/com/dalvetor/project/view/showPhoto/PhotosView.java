/*
 * List view contract for ThemePhotoInfo items typed to PhotosPresenter, adding no methods.
 */
package com.dalvetor.project.view.showPhoto;

import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.presenter.photo.PhotosPresenter;
import com.dalvetor.project.view.ListView;

public interface PhotosView extends ListView<ThemePhotoInfo, PhotosPresenter> {
}
