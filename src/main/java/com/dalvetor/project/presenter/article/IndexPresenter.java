/*
 * Contract for the home-screen presenter: turn home or index data and concern articles into screen
 * rows, read the unread push count, and page. Refreshing comes from RefreshPresenter.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.HomeInfo;
import com.dalvetor.project.model.entity.IndexInfo;
import com.dalvetor.project.presenter.RefreshPresenter;

import java.util.List;

public interface IndexPresenter extends RefreshPresenter {

    void handlerPromoteData(HomeInfo homeInfo, String desc);

    void handlerPromoteData(IndexInfo indexInfo, String desc);

    void handlerConcernList(List<ArticleInfo> articleInfoList);

    void loadUnreadPushMessage();

    void loadMoreData();
}
