/*
 * Presenter contract for the photo activity screen: load its info, show rules, share, search and
 * publish.
 */
package com.dalvetor.project.ui;

import com.dalvetor.project.presenter.BasePresenter;

public interface ShowPhotoPresenter extends BasePresenter {
    void loadActivityInfo();

    void showRule();

    void share();

    void search();

    void publish();
}
