/*
 * Loads a channel's video articles page by page for a video list view and keeps the accumulated
 * list in mArticles. refresh asks the model from a zero timestamp and replaces the list. loadMore
 * passes the publish time of the last held article as a cursor and appends the next batch. The
 * list is updated on every non-null result, but the view is called only while the presenter is
 * active.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.VideoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：视频列表Presenter
 */
public class VideoListPrst extends FragmentPresenter implements VideoListPresenter {

    private VideoListView mView;
    private ArticleModel mModel;
    private List<ArticleInfo> mArticles;
    private String channelId;//频道ID
    private int currentPage;

    public VideoListPrst(VideoListView view, String channelId) {
        this.mView = view;
        setMvpView(view);
        mView.setPresenter(this);
        mModel = ModelFactory.getModel(ArticleModel.class);
        // A null channel id becomes an empty string, so every model request receives a non-null
        // id.
        this.channelId = channelId == null ? "" : channelId;
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        mModel.getVideoList(channelId, 0L, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetVideoList(List<ArticleInfo> result, boolean hasNext, String msg) {
                if (result != null) {
                    // A null result is dropped with no view callback. Otherwise the existing list
                    // is cleared and refilled, so the same list object goes to the view after each
                    // refresh.
                    if (mArticles == null) {
                        mArticles = new ArrayList<>();
                    } else {
                        mArticles.clear();
                    }
                    mArticles.addAll(result);
                    if (isActive()) {
                        mView.OnRefresh(mArticles, hasNext);
                    }
                }
            }

            @Override
            public void onGetVideoListFail(int errno, String msg) {
                if (isActive()) {
                    // A null list means no load has succeeded yet, so the view shows a first-load
                    // failure using the network-error flag derived from errno. Otherwise the
                    // refresh indicator is closed with null and the error is reported separately.
                    if (mArticles == null) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(errno), msg);
                    } else {
                        mView.OnRefresh(null, false);
                        mView.onLoadFail(errno, msg);
                    }
                }

            }
        });
    }

    @Override
    public void loadMore() {
        // The cursor is 0 when nothing is loaded, the same value refresh sends, so a loadMore on
        // an empty list fetches the first batch.
        long lastTimestamp = 0;
        if (mArticles != null && mArticles.size() > 0) {
            lastTimestamp = mArticles.get(mArticles.size() - 1).getPublishTime();
        }
        mModel.getVideoList(channelId, lastTimestamp, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetVideoList(List<ArticleInfo> result, boolean hasNext, String msg) {
                if (result != null) {
                    if (mArticles == null) {
                        mArticles = new ArrayList<>();
                    }
                    mArticles.addAll(result);
                    if (isActive()) {
                        mView.OnLoadData(mArticles, hasNext);
                    }
                }
            }

            @Override
            public void onGetVideoListFail(int errno, String msg) {
                if (isActive()) {
                    mView.OnLoadData(null, false);
                    mView.onLoadFail(errno, msg);
                }
            }
        });
    }

}
