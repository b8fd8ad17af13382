/*
 * Drives the article search screen. It sends keyword searches through the ArticleManager singleton
 * and forwards results, empty states and errors to the view. It also keeps a search history of up
 * to ten keywords, newest first, stored as a JSON array string in CommonPreference. Each non-empty
 * search result moves its keyword to the front of that history. init loads the saved history and
 * then the hot keywords, and callbacks skip view updates once isActive() is false.
 */
package com.dalvetor.project.news.article.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.news.article.ArticleSearchContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ArticleSearchPresenter extends FragmentPresenter implements ArticleSearchContract.Presenter {

    ArticleSearchContract.View mView;
    private ArticleModel mInteractor;
    /**
     * Search history with the most recent keyword at the head; insertKeyword keeps it free of
     * duplicates and at most ten long.
     */
    private LinkedList<String> mKeySets = new LinkedList<>();

    /**
     * The view is registered with the base presenter and is given this presenter in return.
     */
    public ArticleSearchPresenter(ArticleSearchContract.View view) {
        this.mView = view;
        setMvpView(mView);
        mView.setPresenter(this);
        this.mInteractor = ArticleManager.getInstance();
    }

    @Override
    public void init() {
        loadLocalKeywords();
        loadHotKeys();
    }

    /**
     * Both result lists are reset by passing null, with the marker string "clear" in the timestamp
     * slot.
     */
    @Override
    public void cleanResult() {
        mView.showResult(null, "clear");
        mView.showMoreResult(null, "clear");
    }

    /**
     * Only the basic-search callbacks do anything here; a failure passes the server message as the
     * second argument of showResult.
     */
    @Override
    public void searchArticle(final String key) {
        mInteractor.searchArticle(key, new ArticleModel.ArticleListCallback() {
            @Override
            public void onGetList(List<? extends ArticleInfo> list, boolean hasMore, String timestmap) {

            }

            @Override
            public void onGetListFail(int code, String message) {
                if (isActive())
                    mView.showResult(null, message);
            }

            @Override
            public void onSearchArticleBean(List<SearchResult.ResultBean> datas, boolean hasMore, String timestamp) {
                // A null list is ignored and an empty one shows the empty state. Only a non-empty
                // result records the keyword, so searches that found nothing are not remembered.
                if (isActive() && datas != null) {
                    if (datas.isEmpty()) {
                        mView.showEmptyResult(timestamp);
                    } else {
                        mView.showResult(datas, timestamp);
                        insertKeyword(key);
                    }
                }
            }

            @Override
            public void onSearchArticleMoreBean(List<SearchMoreResult.ResultBean> datas, boolean hasMore, String timestamp) {

            }
        });
    }

    /**
     * Same flow for the typed search: success goes to showMoreResult, while failures still go to
     * showResult.
     */
    @Override
    public void searchArticleMore(String key, String searchType) {
        mInteractor.searchArticleMore(key, searchType, new ArticleModel.ArticleListCallback() {
            @Override
            public void onGetList(List<? extends ArticleInfo> list, boolean hasMore, String timestmap) {

            }

            @Override
            public void onGetListFail(int code, String message) {
                if (isActive())
                    mView.showResult(null, message);
            }

            @Override
            public void onSearchArticleBean(List<SearchResult.ResultBean> datas, boolean hasMore, String timestamp) {

            }

            @Override
            public void onSearchArticleMoreBean(List<SearchMoreResult.ResultBean> datas, boolean hasMore, String timestamp) {
                if (isActive() && datas != null) {
                    if (datas.isEmpty()) {
                        mView.showEmptyResult(timestamp);
                    } else {
                        mView.showMoreResult(datas, timestamp);
                        insertKeyword(key);
                    }
                }
            }
        });
    }

    @Override
    public void cleanKeywords() {
        // The preference is reset to an empty JSON array even when the view is no longer active.
        mKeySets.clear();
        if (isActive())
            mView.updateKeywords(new ArrayList<>(mKeySets));
        CommonPreference.setSearchHistory("[]");
    }

    @Override
    public void loadHotKeys() {
        mInteractor.loadHotKeys(new HttpCallback<List<String>>() {
            @Override
            public void onSuccess(int requestId, List<String> result, Object... args) {
                if (isActive())
                    mView.showHotKeys(result);
            }

            @Override
            public void onError(int requestId, String errorMsg, Object... args) {

            }
        });
    }

    @Override
    public void loadLocalKeywords() {
        // The stored string is parsed with the shared Gson into a List<String> and appended to
        // mKeySets; the view receives a copy.
        String searchHistory = CommonPreference.getSearchHistory();
        Log.d("app", "loadLocalKeywords() called  " + searchHistory);
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = BaseHttpApi.getGson().fromJson(searchHistory, type);
        mKeySets.addAll(list);
        mView.updateKeywords(new ArrayList<>(mKeySets));
    }

    @Override
    public void insertKeyword(String searchKey) {
        // Removing before pushing moves a repeated keyword to the front instead of duplicating it:
        // with [a, b, c], inserting b gives [b, a, c]. When a new eleventh keyword arrives,
        // removeLast drops the oldest, so ten remain.
        mKeySets.remove(searchKey);
        mKeySets.push(searchKey);
        if (mKeySets.size() > 10) {
            mKeySets.removeLast();
        }
        if (isActive())
            mView.updateKeywords(new ArrayList<>(mKeySets));
        // The history is saved after every insert, even when the view was inactive.
        CommonPreference.setSearchHistory(BaseHttpApi.getGson().toJson(mKeySets));
    }
}
