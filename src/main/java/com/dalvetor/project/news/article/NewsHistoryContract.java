/*
 * Defines a paged history list contract: the view shows ArticleTrackEntity rows, and the presenter
 * adds refreshing and loading more history.
 */
package com.dalvetor.project.news.article;

import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.presenter.RefreshPresenter;
import com.dalvetor.project.view.ListView;

public interface NewsHistoryContract {
    interface View extends ListView<ArticleTrackEntity, Presenter> {

    }

    interface Presenter extends RefreshPresenter {
        void loadMoreHistory();
    }
}
