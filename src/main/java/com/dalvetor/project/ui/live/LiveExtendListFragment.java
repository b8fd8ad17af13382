/*
 * Base fragment for a live page's list tabs: it shows one RecyclerView filled by a
 * subclass-supplied adapter, with load-more off and the pull-to-refresh frame set to Mode.NONE.
 * Data is pushed in through updateList, which also keeps a copy in mList so rows delivered before
 * the views exist are applied in initViews. A failure on first entry shows a retry screen that
 * calls refresh, which is empty here. Showing the tab again re-notifies the adapter.
 */
package com.dalvetor.project.ui.live;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.view.ListView;
import com.dalvetor.project.widget.PtrV2ClassFrameLayout;
import com.dalvetor.project.widget.V2LoadingView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveExtendListFragment<V> extends BaseFragment implements ListView<V, LiveIndexContract.ExtendsPresenter> {
    private final static String TAG="LiveArticleFrag";
    /**
     * Copy of the last list given to updateList; it stays null until then, which is how initViews
     * knows that no data has arrived.
     */
    private List<V> mList;
    private LiveIndexContract.ExtendsPresenter mPresenter;
    RecyclerViewFinal mRecyclerView;
    protected BaseRecyclerViewAdapter<V> mAdapter;
    PtrV2ClassFrameLayout mClassFrameLayout;



    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_base_list, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        mLoadingView = (V2LoadingView)contentView.findViewById(R.id.loadingView);
        mRecyclerView = (RecyclerViewFinal)contentView.findViewById(R.id.mRecyclerView);
        // One pixel of top padding above the first row.
        mRecyclerView.setPadding(0,1,0,0);
        mClassFrameLayout = (PtrV2ClassFrameLayout)contentView.findViewById(R.id.class_frameLayout);
        
        mRecyclerView.setHasLoadMore(false);
        // Mode.NONE disables pulling, so the refresh handler from initListeners does not fire
        // unless the mode is changed.
        mClassFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        
        mAdapter = getAdapter();
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setAdapter(mAdapter);

        // Restores rows that updateList received before the views were created, for instance after
        // the fragment's view was destroyed and rebuilt.
        if (mList != null){
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        }
        LogUtil.d(TAG, "   initViews  : " + mAdapter);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onLoadFail(int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }


    @Override
    protected void initListeners() {
        //下拉刷新
        mClassFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void onCompleteLoad(boolean isEnd) {

    }

    @Override
    public void OnLoadData(List<V> list, boolean isEnd) {

    }

    @Override
    public void OnRefresh(List<V> list, boolean isEnd) {

    }

    @Override
    public void onFirstLoadFail(boolean firstEnter, String error) {
        // Only the first entry gets the retry screen; tapping it calls refresh and puts the
        // loading view back into its loading state. Later failures just hide the loading view, and
        // any running pull-to-refresh is completed either way.
        if (firstEnter && mLoadingView != null){
            mLoadingView.setNetErrorStatus(new  View.OnClickListener(){
                                   @Override
                                   public void onClick(View v) {
                                       refresh();
                                       mLoadingView.setLoadingStatus("");
                                   }
                               }
            );
        }else{
            hintLoadView();
        }
        if (mClassFrameLayout != null){
            mClassFrameLayout.refreshComplete();
        }
    }

    @Override
    public void checkNetError() {

    }


    public abstract BaseRecyclerViewAdapter<V> getAdapter();

    @Override
    public void updateList(List<V> list) {
        // Reuses the same list object after the first call and refills it with the given rows.
        if (mList == null){
            mList = new ArrayList<>();
        }else{
            mList.clear();
        }
        mList.addAll(list);
        // Before initViews has run the adapter is null, so the rows wait in mList.
        if (mAdapter != null){
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void insertedList(List<V> list) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows when the fragment resumes while visible; setUserVisibleHint does the same
        // when a pager switches to this tab.
        if (isVisible() && mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, " setUserVisibleHint : " + isVisibleToUser+" isVisible " + isVisible());
        if (isVisibleToUser && mAdapter != null){
            LogUtil.d(TAG, " notifyDataSetChanged: ");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter so this fragment no longer refers to it after destruction.
        mPresenter = null;
    }

    @Override
    public void setPresenter(LiveIndexContract.ExtendsPresenter presenter) {
        this.mPresenter = presenter;
    }
}
