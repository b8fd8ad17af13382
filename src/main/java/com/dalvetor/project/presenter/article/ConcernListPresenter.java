/*
 * Contract for a concern list that loads banners plus a refreshable, pageable list.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.presenter.BasePresenter;

public interface ConcernListPresenter extends BasePresenter {
    void loadBanners();

    void refresh();

    void loadMore();
}
