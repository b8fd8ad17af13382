/*
 * Loads the reading history for the news screen from one of two sources. A logged-in user gets
 * pages from the server by page number; otherwise locally tracked articles are paged by a
 * timestamp cursor. refreshData restarts either source, and loadMoreHistory continues from where
 * the last load stopped. Loaded entries accumulate in mList and reach the view's OnRefresh along
 * with a flag that says whether the end has been reached.
 */
package com.dalvetor.project.news.article.presenter;

import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.db.entity.ArticleTrackEntity;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.json.GsonUtil;
import com.dalvetor.project.news.article.NewsHistoryContract;
import com.dalvetor.project.presenter.FragmentPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHistoryPresenter extends FragmentPresenter implements NewsHistoryContract.Presenter {
    public NewsHistoryContract.View mView;
    /**
     * All entries loaded so far: a refresh replaces the list and a load-more appends to it.
     */
    private List<ArticleTrackEntity> mList;
    /**
     * Local cursor: the insert value of the last article loaded, handed to the next local
     * getHistoryArticles call.
     */
    private long timestamp;
    private int pageNo = 1, pageSize = 10;

    public NewsHistoryPresenter(NewsHistoryContract.View view) {
        this.mView = view;
        setBaseView(mView);
        mList = new ArrayList<>();
    }

    @Override
    public void loadMoreHistory() {

        if (MasterManager.getInteractor().isLogin()){
            getHistoryArticles();
        }else {
            // The local path passes only the newly loaded batch to the view, and a batch shorter
            // than 20 marks the end.
            ArticleManager.getInstance().getHistoryArticles(timestamp).doOnNext(new Consumer<List<ArticleTrackEntity>>() {
                @Override
                public void accept(List<ArticleTrackEntity> lists) throws Exception {
                    if (lists.size() > 0) {
                        timestamp = lists.get(lists.size() - 1).getInsertData();
                    }
                    mList.addAll(lists);
                    if (isActive())
                        mView.OnRefresh(lists, lists.size() < 20);
                }
            }).subscribe();
        }
    }

    @Override
    public void refreshData() {
        if (MasterManager.getInteractor().isLogin()){
            pageNo = 1;
            getHistoryArticles();
        }else {
            // The cursor restarts at the current time before the first local page is requested.
            timestamp = System.currentTimeMillis();
            ArticleManager.getInstance().getHistoryArticles(timestamp).doOnNext(new Consumer<List<ArticleTrackEntity>>() {
                @Override
                public void accept(List<ArticleTrackEntity> lists) throws Exception {
                    if (lists.size() > 0) {
                        timestamp = lists.get(lists.size() - 1).getInsertData();
                    }
                    mList.clear();
                    mList.addAll(lists);
                    if (isActive())
                        mView.OnRefresh(lists, lists.size() >= 20 ? false : true);
                }
            }).subscribe();
        }
    }

    private void getHistoryArticles(){
        ArticleManager.getInstance().getNetHistoryArticles(pageSize, pageNo, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(int requestId, JSONObject result, Object... args) {
                // A page number past pageCount means every page was already loaded, so the
                // response is dropped. After page pageNo is stored, the counter advances: with
                // pageCount 3, loading page 3 sets pageNo to 4, and the view is told that no more
                // pages remain.
                int  pageCount = result.optInt("pageCount");
                if (pageNo > pageCount) {
                    return;
                }
                JSONArray resultList = result.optJSONArray("resultList");
                List<ArticleTrackEntity> trackEntities;
                trackEntities = GsonUtil.getGson().fromJson(resultList.toString(), new TypeToken<List<ArticleTrackEntity>>() {
                }.getType());
                // The first page replaces the list so a refresh does not stack on older results.
                if (pageNo == 1) {
                    mList.clear();
                    mList.addAll(trackEntities);
                } else {
                    mList.addAll(trackEntities);
                }
                pageNo++;
                if (isActive())
                    mView.OnRefresh(mList, pageNo > pageCount);
            }

            // An error changes nothing, so pageNo stays and the same page is requested again next
            // time.
            @Override
            public void onError(int requestId, String errorMsg, Object... args) {

            }
        });
    }



    @Override
    public void init() {
    }
}
