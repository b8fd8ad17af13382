/*
 * Base for fragments that show one pull-to-refresh list. initViews binds the recycler view,
 * refresh frame, loading view and empty view, and the subclass supplies the adapter. lazyLoad
 * creates the presenter and then triggers an automatic refresh. Pull-down calls refresh, while
 * both the recycler's load-more listener and the frame's pull-up call loadMoreData. The presenter
 * answers through OnRefresh, OnLoadData or onFirstLoadFail, which replace the adapter data, set
 * whether more pages exist and end the refresh and load-more indicators.
 */
package com.dalvetor.project.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dalvetor.project.R;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.ListView;
import com.dalvetor.project.widget.V2EmptyView;
import com.dalvetor.project.widget.V2LoadingView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListFragment<V, T extends BasePresenter> extends SecondaryFragment implements ListView<V, T> {
    protected RecyclerViewFinal mRecyclerView;
    protected PtrFrameLayout mClassFrameLayout;
    protected BaseRecyclerViewAdapter<V> mAdapter;
    protected V2EmptyView mEmptyView;
    protected ImageView banner_img;
    private TextView mTextView;

    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_base_list, container, false);
    }

    @Override
    protected void initViews(View view) {

        banner_img = (ImageView) view.findViewById(R.id.banner_img);
        mRecyclerView = (RecyclerViewFinal) view.findViewById(R.id.mRecyclerView);
        mClassFrameLayout = (PtrFrameLayout) view.findViewById(R.id.class_frameLayout);
        // mLoadingView is declared in a superclass; onFirstLoadFail null-checks it before use.
        mLoadingView = (V2LoadingView) view.findViewById(R.id.loading_view);
        mRecyclerView.onLoadMoreComplete();
        mAdapter = getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = (V2EmptyView) view.findViewById(R.id.empty_layout);
        // With an empty view set, the recycler can show the empty layout when the adapter has no
        // items.
        mRecyclerView.setEmptyView(mEmptyView);
    }

    @Override
    protected void initDatas() {

    }

    protected abstract void iniPresenter();

    public abstract BaseRecyclerViewAdapter<V> getAdapter();

    @Override
    protected void initListeners() {

        // Load-more can start from two places, this listener and the frame's onLoadMoreBegin
        // below; both go to loadMoreData.
        mRecyclerView.setOnLoadMoreListener(this::loadMoreData);

        mClassFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadMoreData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }


    @Override
    protected void lazyLoad() {
        // The presenter has to exist before autoRefresh, because autoRefresh fires onRefreshBegin
        // and so calls refresh.
        iniPresenter();
        mClassFrameLayout.autoRefresh();
    }


    @Override
    public void onFirstLoadFail(boolean isNetError, String statusCode) {

        if (isNetError && mLoadingView != null) {
            // On a network error the loading view offers a retry, which refreshes again and puts
            // the loading view back into its loading state.
            mLoadingView.setNetErrorStatus(v -> {
                refresh();
                mLoadingView.setLoadingStatus("");
            });
        } else {
            hintLoadView();
        }

        if (mClassFrameLayout != null) {
            mClassFrameLayout.refreshComplete();
        }

        // The network check runs on both branches, after the refresh indicator has stopped.
        checkNetError();
    }

    @Override
    public void onLoadFail(int errorCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void checkNetError() {
        checkNetWork();
    }

    @Override
    public void OnLoadData(List<V> list, boolean isEnd) {
        // A null list means the load failed, so the adapter data and the has-more flag are kept
        // and only the network is checked.
        if (list != null) {
            updateList(list);
            mRecyclerView.setHasLoadMore(!isEnd);
        } else {
            checkNetError();
        }
        // Both indicators are stopped because a load can start from the refresh frame or from the
        // recycler view.
        mClassFrameLayout.refreshComplete();
        mRecyclerView.onLoadMoreComplete();
    }

    @Override
    public void OnRefresh(List<V> list, boolean isEnd) {
        if (list != null) {
            updateList(list);
            mRecyclerView.setHasLoadMore(!isEnd);
        } else {
            checkNetError();
        }
        mClassFrameLayout.refreshComplete();
        // Unlike OnLoadData, a refresh also hides the loading view, which covers the list until
        // the first answer arrives.
        hintLoadView();
    }

    @Override
    public void onCompleteLoad(boolean isEnd) {
        mRecyclerView.onLoadMoreComplete();
        mClassFrameLayout.refreshComplete();
    }

    @Override
    public void updateList(List<V> list) {
        // The whole adapter data set is replaced and redrawn, so callers pass the complete list,
        // not just the new page.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertedList(List<V> mList) {
        mAdapter.addData(mList);
    }
}
