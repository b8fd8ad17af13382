/*
 * Contract for a paged live list: refresh, load the next page, and load header data.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.presenter.BasePresenter;

public interface LiveListPresenter extends BasePresenter {

    void refresh();

    void loadMore();

    void loadHeaderData();
}
