/*
 * Drives the current user's own tip-off list. refresh and loadMore fetch pages through TipOffModel
 * for the logged-in user id, keep the accumulated entries in mList, and forward results to
 * MyTipOffView. Paging is by cursor: refresh resets timestamp to 0, and loadMore first sets it
 * from the last entry's create time, so loadMore only moves forward once a refresh has filled the
 * list. deleteTipOff removes an entry after the server confirms the deletion. Every callback
 * touches the view only while isActive() reports true.
 */
package com.dalvetor.project.presenter.tipoff;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.callback.TipOffCallback;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.interactors.TipOffModel;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.view.tipoff.MyTipOffView;

import java.util.ArrayList;
import java.util.List;

public class MyTipOffPrst extends FragmentPresenter implements MyTipOffPresenter {
    MyTipOffView mView;
    TipOffModel mModel;
    /**
     * Paging cursor sent to the model: 0 on refresh, otherwise the createTime of the last loaded
     * entry.
     */
    private long timestamp;
    private List<TipOffInfo> mList;
    /**
     * Set after the first successful refresh. It decides whether a later refresh failure is
     * reported as a first-load failure or as an empty refresh that keeps the list already shown.
     */
    private boolean mLoaded;

    public MyTipOffPrst(MyTipOffView mView, TipOffModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
        setMvpView(mView);
        mView.setPresenter(this);
        this.mList = new ArrayList<>();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        timestamp = 0;
        mModel.getUserTipOffList(MasterManager.getInteractor().getUserId(), timestamp, new TipOffCallback() {
            @Override
            public void onLoadTipOffList(List<TipOffInfo> list, int code, String message) {
                if (!isActive()) {
                    return;
                }
                if (list != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.clear();
                    mList.addAll(list);
                    mLoaded = true;
                    // The new page replaces mList. The flag is true when fewer than 10 items
                    // arrive: 7 items give true, 10 give false.
                    mView.OnRefresh(list, list.size() < 10 ? true : false);
                } else {
                    mView.OnRefresh(null, false);
                }
            }

            @Override
            public void onLoadTipOffListFail(int code, String message) {
                if (!isActive()) {
                    return;
                }
                if (!mLoaded) {
                    // Before any success the view gets the network-error flag from
                    // BaseHttpApi.isNetError, so it can show a full-page failure instead of a
                    // refresh result.
                    mView.onFirstLoadFail(BaseHttpApi.isNetError(code), message);
                } else {
                    mView.OnRefresh(null, false);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        int size = mList.size();
        // With an empty list the cursor keeps its previous value, which is 0 after a refresh, so
        // the first page is requested again.
        if (size > 0)
            timestamp = mList.get(size - 1).getCreateTime();
        mModel.getUserTipOffList(MasterManager.getInteractor().getUserId(), timestamp, new TipOffCallback() {
            @Override
            public void onLoadTipOffList(List<TipOffInfo> list, int code, String message) {
                if (!isActive()) {
                    return;
                }
                if (list != null) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(list);
                    // Unlike refresh, the view receives the whole accumulated mList, not just the
                    // new page.
                    mView.OnLoadData(mList, list.size() < 10 ? true : false);
                } else {
                    mView.OnLoadData(null, false);
                }
            }

            @Override
            public void onLoadTipOffListFail(int code, String message) {
                if (!isActive()) {
                    return;
                }
                // Both calls run: the load-more state is closed first, then the code and message
                // are reported.
                mView.OnLoadData(null, false);
                mView.onLoadFail(code, message);
            }
        });
    }

    @Override
    public void deleteTipOff(final TipOffInfo info, final int position) {
        mModel.deleteMyTipOff(info.getId(), new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (!isActive()) {
                    return;
                }
                // The entry is removed from mList by equals, while the view is told the
                // caller-supplied position, so both must refer to the same entry.
                mList.remove(info);
                mView.onDeleteSuccess(msg, position);
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                mView.onDeleteFail(msg, code);
            }
        });
    }
}
