/*
 * List view of CollectionsInfo items typed to MyFavoritesPresenter; a delete reports the removed
 * item's position on success, or an error code and message.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.presenter.user.MyFavoritesPresenter;
import com.dalvetor.project.view.ListView;

public interface MyFavoriteView extends ListView<CollectionsInfo,MyFavoritesPresenter> {
    void onDeleteSuccess(int position);

    void onDeleteFail(int error_code, String error_message);
}
