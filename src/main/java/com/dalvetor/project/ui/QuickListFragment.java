/*
 * Base for paged lists. Subclasses supply a presenter, a row layout and a convert step, and this
 * class wires a RecyclerView and quick adapter inside a pull-to-refresh frame. initDatas creates
 * the presenter and starts an automatic refresh; pulling down calls refresh, and the adapter's
 * load-more trigger calls loadMoreData. Results come back through OnRefresh, OnLoadData and
 * onCompleteLoad, which replace the rows, set the load-more footer state and stop the pull
 * animation. onLoadFail shows a toast when rows exist; otherwise it shows a network-error retry
 * view or nothing.
 */
package com.dalvetor.project.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvetor.project.R;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;
import com.dalvetor.project.widget.V2EmptyView;
import com.dalvetor.project.widget.V2LoadingView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * V is the row item type and T the presenter type.
 */
public abstract class QuickListFragment<V, T extends BasePresenter> extends SecondaryFragment implements ListView<V, T> {

    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<V, BaseViewHolder> mAdapter;
    protected PtrFrameLayout mClassFrameLayout;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_adpater_base_list, container, false);
    }

    @Override
    protected void initViews(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_list);
        mClassFrameLayout = (PtrFrameLayout) v.findViewById(R.id.class_frameLayout);
        mLoadingView = (V2LoadingView) v.findViewById(R.id.loading_layout);

        // getAdapter can be overridden; the default builds an adapter whose convert forwards to
        // this fragment.
        mAdapter = getAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this view while its data is empty, for example after a refresh that
        // returns no rows.
        mAdapter.setEmptyView(new V2EmptyView(v.getContext()));
    }

    @Override
    protected void initListeners() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreData);

        // Only refresh is handled here, because paging goes through the adapter's load-more
        // module.
        mClassFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The presenter must exist before autoRefresh starts a refresh.
        iniPresenter();
        mClassFrameLayout.autoRefresh();
        showLoadView();
    }

    protected abstract void iniPresenter();

    @Override
    protected void onVisibleChange(boolean isVisible) {

    }

    @Override
    public void onFirstLoadFail(boolean isEnd, String errorMsg) {

    }

    @Override
    public void onLoadFail(int errorCode, String errorMsg) {
        // With rows already shown a failure only shows a toast. With an empty list, a network
        // error shows a retry view, and any other error hides the loading view so the empty view
        // is visible.
        if (mAdapter.getItemCount() > 0) {
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        } else {
            if (BaseHttpApi.isNetError(errorCode)) {
                if (mLoadingView != null) {
                    mLoadingView.setNetErrorStatus(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refresh();
                            // Retry puts the loading view back into its loading state, with an
                            // empty message, while refresh runs.
                            mLoadingView.setLoadingStatus("");
                        }
                    });
                }
            } else {
                hintLoadView();
            }
        }

        // Both the pull animation and the load-more footer are stopped on every failure, so
        // neither keeps spinning.
        if (mClassFrameLayout != null) {
            mClassFrameLayout.refreshComplete();
        }
        mAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void checkNetError() {
        super.checkNetWork();
    }

    @Override
    public void OnLoadData(List<V> dataList, boolean isEnd) {
        // A null list is treated as a possible network problem.
        if (dataList != null) {
            // updateList replaces the adapter data rather than appending to it; insertedList is
            // the appending path.
            updateList(dataList);
            if (isEnd) {
                mAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            checkNetError();
        }
    }

    @Override
    public void OnRefresh(List<V> regionList, boolean isEnd) {
        if (regionList != null) {
            updateList(regionList);
            if (isEnd) {
                mAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            checkNetError();
        }
        // Unlike OnLoadData, a refresh also hides the loading view and stops the pull animation,
        // even when the list is null.
        hintLoadView();
        mClassFrameLayout.refreshComplete();
    }

    @Override
    public void onCompleteLoad(boolean isEnd) {
        if (isEnd) {
            mAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
        mAdapter.getLoadMoreModule().loadMoreComplete();
        mClassFrameLayout.refreshComplete();
    }

    @Override
    public void updateList(List<V> dataList) {
        // setNewData replaces the backing list, and notifyDataSetChanged redraws every row.
        mAdapter.setNewData(dataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertedList(List<V> dataList) {
        mAdapter.addData(dataList);
    }

    public BaseQuickAdapter<V, BaseViewHolder> getAdapter() {
        // The row layout comes from getItemLayout, and each row is filled by the subclass's
        // convert.
        return new BaseQuickAdapter<V, BaseViewHolder>(getItemLayout()) {

            @Override
            protected void convert(BaseViewHolder helper, V item) {
                QuickListFragment.this.convert(helper, item);
            }
        };
    }

    protected abstract int getItemLayout();

    protected abstract void convert(BaseViewHolder helper, V data);
}
