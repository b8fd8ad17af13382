/*
 * Pairs a WinnerInfo list view with a presenter that loads winners; the view receives them through
 * onLoadWinners, together with the article id they belong to.
 */
package com.dalvetor.project.news.article;

import com.dalvetor.project.model.entity.WinnerInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface NewsWinnersContract {

    interface View extends ListView<WinnerInfo, Presenter> {
        void onLoadWinners(String articleId, List<WinnerInfo> winnerInfos);
    }

    interface Presenter extends BasePresenter {
        void loadWinners();
    }
}
