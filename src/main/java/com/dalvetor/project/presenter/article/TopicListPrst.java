/*
 * Loads a paged list of topics for a view and keeps every loaded topic in mList. refresh() asks
 * for page 1 with a zero time and replaces mList. loadMore() asks for the next page together with
 * the published time of the last topic held, and appends the result. The page counter moves only
 * on success. Whether a failure is shown as a first-load failure depends on whether mList has ever
 * been created.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.ArticleCallback;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.article.TopicListView;

import java.util.ArrayList;
import java.util.List;

public class TopicListPrst extends FragmentPresenter implements TopicListPresenter {
    private int page = 1;
    private TopicListView mView;
    private List<TopicInfo> mList;
    private ArticleModel mModel;

    public TopicListPrst(TopicListView view) {
        mView = view;
        mModel = ModelFactory.getModel(ArticleModel.class);
        mView.setPresenter(this);
        setMvpView(view);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        // page is set back to 1 even when the view is inactive, but mList is replaced only while
        // the presenter is active.
        mModel.getTopicList(1, 0, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetTopicList(List<TopicInfo> list, boolean isLastPage, String msg) {
                if (isActive()) {

                    if (mList == null) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    if (list != null) {
                        mList.addAll(list);
                    }
                    mView.OnRefresh(list, isLastPage);
                }
                page = 1;
            }

            @Override
            public void onGetTopicListFail(int errorCode, String errorMsg) {
                if (isActive()) {
                    // A null mList means no refresh has yet succeeded while active, so the view
                    // gets a first-load failure with a network-error flag derived from the code.
                    if (mList == null) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(errorCode), errorMsg);
                        return;
                    }
                    mView.onLoadFail(errorCode, errorMsg);
                    mView.OnRefresh(null, false);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // time stays 0 when nothing is loaded yet. Otherwise, if the last topic's published time
        // is 1000 and page is 1, the request carries page 2 and time 1000.
        long time = 0;
        if (mList != null && !mList.isEmpty()) {
            time = mList.get(mList.size() - 1).getPublishedtime();
        }

        mModel.getTopicList(page + 1, time, new ArticleCallback.SimpleCallback() {
            @Override
            public void onGetTopicList(List<TopicInfo> list, boolean isLastPage, String msg) {
                if (isActive()) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    page++;
                    // A non-null page is appended, inserted into the view and completion is
                    // reported. A null page goes through OnLoadData instead, even though page has
                    // already moved forward.
                    if (list != null) {
                        mList.addAll(list);
                        mView.insertedList(list);
                        mView.onCompleteLoad(isLastPage);
                    } else {
                        mView.OnLoadData(list, isLastPage);
                    }
                }
            }

            @Override
            public void onGetTopicListFail(int errorCode, String errorMsg) {
                if (isActive()) {
                    mView.onLoadFail(errorCode, errorMsg);
                    mView.OnLoadData(null, false);
                }
            }
        });
    }

}
