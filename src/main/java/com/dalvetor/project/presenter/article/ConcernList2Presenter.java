/*
 * Paging contract for this feed: refresh reloads from the start, loadMore appends.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.presenter.BasePresenter;

public interface ConcernList2Presenter extends BasePresenter {
    void refresh();

    void loadMore();
}
