/*
 * Marker type for photo list presenters; it adds nothing to ListPresenter.
 */
package com.dalvetor.project.presenter.photo;

import com.dalvetor.project.presenter.ListPresenter;

public interface PhotosPresenter extends ListPresenter {
}
