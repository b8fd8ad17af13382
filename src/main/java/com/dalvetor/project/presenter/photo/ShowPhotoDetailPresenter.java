/*
 * Adds no members to BasePresenter; it only names the presenter type.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.presenter.BasePresenter;

public interface ShowPhotoDetailPresenter extends BasePresenter {
}
