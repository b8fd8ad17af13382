/*
 * Contract for the favorites list, adding removal of one collected item at a given position.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.presenter.ListPresenter;

public interface MyFavoritesPresenter extends ListPresenter {
    void deleteCollect(int position, CollectionsInfo info);
}
