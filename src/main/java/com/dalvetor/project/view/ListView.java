/*
 * Generic list view contract, typed by item type V and presenter T. It covers first-load failure,
 * refresh and paged loading, partial list updates and network checks.
 */
package com.dalvetor.project.view;

import com.dalvetor.project.presenter.BasePresenter;

import java.util.List;

public interface ListView<V, T extends BasePresenter> extends BaseView<T> {

    void checkNetError();

    void onLoadTopicInfoOther();

    void onLoadTopicInfoBaiXing();

    /**
     * hasMore tells the view whether another page can be requested after this refresh.
     */
    void OnRefresh(List<V> data, boolean hasMore);

    /**
     * Delivers a further page; hasMore again tells whether more pages remain.
     */
    void OnLoadData(List<V> data, boolean hasMore);

    void loadMoreData();

    void refresh();

    void onCompleteLoad(boolean hasMore);

    void onFirstLoadFail(boolean isNetError, String message);

    void updateList(List<V> data);

    void insertedList(List<V> data);

    void onLoadFail(int error, String message);
}
