/*
 * Shows a theme's photos in a two-column staggered grid with pull-down refresh and pull-up
 * load-more, acting as the view for a PhotosPresenter. The presenter is handed in through
 * setPresenter. Pull gestures call refresh or loadMoreData on it, and results come back through
 * OnRefresh, OnLoadData, updateList and the failure callbacks. OnRefresh and OnLoadData push a
 * non-null list into the adapter and set the pull mode from allLoaded; they and onFirstLoadFail
 * end the pull animation with refreshComplete. The presenter is released when the view is
 * destroyed.
 */
package com.dalvetor.project.news.showPhoto;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.presenter.photo.PhotosPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.view.showPhoto.PhotosView;
import com.dalvetor.project.widget.PtrV2ClassFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PhotoListFrag extends BaseFragment implements PhotosView {
    /**
     * Created in initDatas, so the data callbacks below must not arrive before initDatas has run.
     */
    private Adapter mAdapter;
    RecyclerView         mRecyclerView;
    PhotosPresenter      mPresenter;
    PtrV2ClassFrameLayout mPtrLayout;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.frag_photos_list, parent, false);
    }

    @Override
    protected void initViews(View mContentView) {
        mRecyclerView = mContentView.findViewById(R.id.recyclerView);
        mPtrLayout = mContentView.findViewById(R.id.ptrFrameLayout);
        // mLoadingView is not declared in this class; it is assigned here and later switched
        // between error, loading and hidden states.
        mLoadingView = mContentView.findViewById(R.id.loading_View);
    }

    @Override
    public void onLoadFail(int source, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
    }

    @Override
    protected void initListeners() {
        // PtrDefaultHandler2 sends pull-down to onRefreshBegin and pull-up to onLoadMoreBegin;
        // pull-up only fires while the mode set in OnLoadData or OnRefresh allows it.
        mPtrLayout.setPtrHandler(new PtrDefaultHandler2() {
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
    protected void initDatas() {
        mAdapter = new Adapter();

        // Two columns stacked vertically; the staggered layout lets photos of different heights
        // pack without row gaps.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load by triggering the pull-to-refresh handler, which ends up in
        // refresh().
        mPtrLayout.autoRefresh();
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        // Skipped while no presenter has been set through setPresenter.
        if (mPresenter!=null){
            mPresenter.refresh();
        }
    }

    @Override
    public void OnLoadData(List<ThemePhotoInfo> data, boolean allLoaded) {

        // A null list is treated as a network problem rather than as an empty result.
        if (data != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
            // allLoaded true leaves only pull-down refresh, so no further load-more can be
            // triggered; false means more remain and re-enables both directions.
            mPtrLayout.setMode(allLoaded ? PtrFrameLayout.Mode.REFRESH : PtrFrameLayout.Mode.BOTH);
            hintLoadView();
        } else {
            checkNetError();
        }
        // Runs on both branches so the pull indicator stops even when nothing was loaded.
        mPtrLayout.refreshComplete();
    }

    @Override
    public void OnRefresh(List<ThemePhotoInfo> data, boolean allLoaded) {


        // Handled the same way as OnLoadData.
        if (data != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
            mPtrLayout.setMode(allLoaded ? PtrFrameLayout.Mode.REFRESH : PtrFrameLayout.Mode.BOTH);
            hintLoadView();
        } else {
            checkNetError();
        }
        mPtrLayout.refreshComplete();
    }

    @Override
    public void onCompleteLoad(boolean hadMore) {

    }
    @Override
    public void insertedList(List<ThemePhotoInfo> dataList) {

    }

    @Override
    public void updateList(List<ThemePhotoInfo> list) {
        // Unlike the load callbacks, this neither changes the pull mode nor calls refreshComplete,
        // and a null list is ignored.
        if (list != null) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }
    @Override
    public void onFirstLoadFail(boolean isNetError, String failMsg) {
        // Only a network error with a loading view present gets a retry screen; any other
        // first-load failure just hides the loading view.
        if (isNetError && mLoadingView != null) {
            mLoadingView.setNetErrorStatus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reruns the refresh and puts the loading view back into its loading
                    // state while the request runs.
                    refresh();
                    mLoadingView.setLoadingStatus("");
                }
            });
            checkNetWork();
        } else {
            hintLoadView();
        }
        mPtrLayout.refreshComplete();
    }

    @Override
    public void checkNetError() {
        checkNetWork();
    }


    @Override
    public void setPresenter(PhotosPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter whenever the view is torn down; mPresenter itself is not cleared.
        if(mPresenter!=null){
            mPresenter.release();
        }
    }

    /**
     * createItem always inflates item_photo_ into a PhotoHolder, which is why bindData can cast
     * without a check.
     */
    private static class Adapter extends BaseRecyclerViewAdapter<ThemePhotoInfo> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_, parent, false);
            return new PhotoHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            ((PhotoHolder) holder).bindView(getItemData(position), position);
        }
    }
}
