/*
 * Presenter contract for a video list that can be refreshed and loaded further page by page.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.presenter.BasePresenter;

public interface VideoListPresenter extends BasePresenter {
    void refresh();
    void loadMore();
}
