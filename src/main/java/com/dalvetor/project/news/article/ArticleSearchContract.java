/*
 * Defines the view–presenter contract for article search. The presenter loads hot keys, manages
 * stored keywords, runs a search and continues it, and clears results. The view receives hot keys,
 * keyword lists, first and further result pages (of different bean types) or an empty-result
 * notice, each result call paired with the searched key.
 */
package com.dalvetor.project.news.article;

import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;

import java.util.List;

public interface ArticleSearchContract {
    interface View extends ListView<ArticleInfo, ArticleSearchContract.Presenter> {
        void showHotKeys(List<String> keys);

        void updateKeywords(List<String> keywords);

        void showResult(List<SearchResult.ResultBean> resultBeans, String key);

        void showMoreResult(List<SearchMoreResult.ResultBean> resultBeans, String key);

        void showEmptyResult(String key);

    }

    interface Presenter extends BasePresenter {

        void loadHotKeys();

        void loadLocalKeywords();

        void insertKeyword(String keyword);

        void cleanKeywords();

        void searchArticle(String key);

        void cleanResult();

        void searchArticleMore(String key, String searchBottomKey);
    }
}
