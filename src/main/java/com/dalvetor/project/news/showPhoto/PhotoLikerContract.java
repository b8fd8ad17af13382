/*
 * Pairs the liker-list presenter, which loads the first page and then further pages, with a list
 * view of LikerInfo bound to that presenter.
 */
package com.dalvetor.project.news.showPhoto;

import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

public interface PhotoLikerContract {

    interface Presenter extends BasePresenter {

        void loadLikers();

        void loadMoreLikes();
    }

    interface View extends ListView<LikerInfo, Presenter> {

    }
}
