/*
 * Presenter contract for a topic list that can be refreshed and loaded further page by page.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.presenter.BasePresenter;

public interface TopicListPresenter extends BasePresenter {
    void refresh();

    void loadMore();
}
