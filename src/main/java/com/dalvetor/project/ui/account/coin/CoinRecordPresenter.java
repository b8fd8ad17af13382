/*
 * Loads paged coin records for one filter through MasterInteractor. It keeps the accumulated list
 * and the last page fetched. refresh fetches page 1 and replaces the list, while loadMore fetches
 * the next page and appends it. A page with fewer than 10 records marks the end. Errors before any
 * successful response go to the view's first-load failure. Later errors end the refresh state and
 * report the failure. The view is called only while isActive() holds.
 */
package com.dalvetor.project.ui.account.coin;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordPresenter extends FragmentPresenter implements CoinRecordContract.Presenter {

    private List<CoinRecordBean> mList = new ArrayList<>();
    private CoinRecordContract.View mView;
    private MasterInteractor mInteractor;
    /**
     * Stays true until the first successful response, of either kind. It decides which error path
     * the view sees.
     */
    private boolean isFirst = true;
    /**
     * Advances only on a non-null response, so a failed or null load-more retries the same page.
     */
    private int page;
    private int mFilterType;

    public CoinRecordPresenter(CoinRecordContract.View view, MasterInteractor interactor) {
        mView = view;
        mInteractor = interactor;
        setMvpView(view);
        view.setPresenter(this);
    }

    /**
     * Left empty; loading starts from setFilterType instead.
     */
    @Override
    public void init() {

    }

    @Override
    public void setFilterType(int type) {
        mFilterType = type;
        // Changing the filter reloads from page 1 right away.
        refresh();
    }

    @Override
    public void refresh() {
        mInteractor.getCoinRecord(mFilterType, 1, new MasterInteractor.CoinRecordCallback() {
            @Override
            public void onGetCoinRecord(List<CoinRecordBean> list) {
                isFirst = false;
                boolean isLastPage = false;
                // A null list leaves mList and page unchanged. The view is still sent the old list
                // with isLastPage false.
                if (list != null) {
                    page = 1;
                    mList.clear();
                    mList.addAll(list);
                    // Example: 7 records means last page. Exactly 10 is not the last page; if the
                    // next load-more then returns an empty list, that response marks the end
                    // because 0 is less than 10.
                    if (list.size() < 10) {
                        isLastPage = true;
                    }
                }
                if (isActive()) {
                    mView.OnRefresh(mList, isLastPage);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isActive()) {
                    if (isFirst) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    } else {
                        mView.OnRefresh(null, false);
                        mView.onLoadFail(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // After a refresh, page is 1, so this call requests page 2.
        mInteractor.getCoinRecord(mFilterType, page + 1, new MasterInteractor.CoinRecordCallback() {
            @Override
            public void onGetCoinRecord(List<CoinRecordBean> list) {
                isFirst = false;
                boolean isLastPage = false;
                if (list != null) {
                    page = page + 1;
                    // Appends without removing duplicates. The view always receives the whole
                    // accumulated list.
                    mList.addAll(list);
                    if (list.size() < 10) {
                        isLastPage = true;
                    }
                }
                if (isActive()) {
                    mView.OnLoadData(mList, isLastPage);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isActive()) {
                    if (isFirst) {
                        mView.onFirstLoadFail(BaseHttpApi.isNetError(code), msg);
                    } else {
                        // A failed load-more after earlier data takes the same path as a failed
                        // refresh: refresh state ends with a null list, then the error is
                        // reported.
                        mView.OnRefresh(null, false);
                        mView.onLoadFail(code, msg);
                    }
                }
            }
        });
    }

}
