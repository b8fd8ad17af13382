/*
 * Pairs a search presenter that takes a query string with a list view that receives one photo
 * result or a failure message; PhotoSearchFrag implements the view.
 */
package com.dalvetor.project.news.showPhoto;

import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

public interface PhotoSearchContract {

    interface Presenter extends BasePresenter {
        void searchPhoto(String search);
    }

    interface View  extends ListView<ThemePhotoInfo,Presenter>{

        void showResult(ThemePhotoInfo photoInfo, String failMsg);


    }
}
