/*
 * Base fragment that shows a presenter-driven list in a RecyclerViewFinal with load-more paging,
 * an optional empty view and a loading view. initViews binds the views and installs the subclass's
 * adapter, initListeners forwards load-more to loadMoreData, and initDatas calls the subclass's
 * iniPresenter to start loading. Results come back through the ListView callbacks: OnRefresh and
 * OnLoadData hand data to the adapter and turn paging off when isLast is true, while the fail
 * callbacks show either a retry on the loading view or a toast.
 */
package com.dalvetor.project.ui.tools;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.dalvetor.project.R;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.view.ListView;
import com.dalvetor.project.widget.V2EmptyView;
import com.dalvetor.project.widget.V2LoadingView;

import java.util.List;

public abstract class SimpleListFragment<V,T extends BasePresenter> extends SecondaryFragment implements ListView<V,T>{

    protected RecyclerViewFinal mRecyclerView;

    protected BaseRecyclerViewAdapter<V> mAdapter;

    protected V2EmptyView mEmptyView;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_base_list,container,false);
    }

    @Override
    protected void initViews(View view) {

        mRecyclerView = (RecyclerViewFinal) view.findViewById(R.id.simple_layout_listview);
        mLoadingView = (V2LoadingView)view.findViewById(R.id.loadingView);
        // Runs before any load starts, so the list begins out of the loading-more state.
        mRecyclerView.onLoadMoreComplete();
        mAdapter = getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = (V2EmptyView) view.findViewById(R.id.empty_layout);
        // The empty view is optional in the layout; without it none is attached to the list.
        if(mEmptyView != null) {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

    @Override
    protected void initListeners() {
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
    }


    @Override
    public void onFirstLoadFail(boolean isNetError, String msg) {
        /**
         * 第一次加载失败
         */
        if(isNetError && mLoadingView != null) {
            // On a network error the loading view offers a retry that calls refresh and switches
            // back to the loading state; any other failure just hides the loading view.
            mLoadingView.setNetErrorStatus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                    mLoadingView.setLoadingStatus("");
                }
            });
        }else {
            hintLoadView();
        }
        checkNetError();
    }

    @Override
    public void onLoadFail(int code,String msg) {
        /**
         * 加载更多失败
         */
        if(!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {

    }

    @Override
    protected void initDatas() {
        iniPresenter();
    }

    protected abstract void iniPresenter();

    @Override
    public void OnLoadData(List<V> data, boolean isLast) {
        // Null data leaves the list untouched and only checks the network; the load-more indicator
        // is still reset below so paging can resume.
        if(data != null) {
            updateList(data);
            // Load-more stays enabled only while isLast is false; isLast true stops further
            // loadMore calls.
            mRecyclerView.setHasLoadMore(!isLast);
        }else {
            checkNetError();
        }
        mRecyclerView.onLoadMoreComplete();
    }

    @Override
    public void OnRefresh(List<V> data, boolean isLast) {
        if(data != null) {
            updateList(data);
            mRecyclerView.setHasLoadMore(!isLast);
        }
        // The loading view is hidden here even when data is null, while OnLoadData leaves it
        // alone.
        hintLoadView();
    }

    @Override
    public void onCompleteLoad(boolean isLast) {
        mRecyclerView.onLoadMoreComplete();
        mRecyclerView.setHasLoadMore(!isLast);
        // The loading view is stopped here rather than hidden.
        mLoadingView.stop();
    }

    @Override
    public void updateList(List<V> data) {
        if(data != null){
            // The whole list goes to setData and every row is redrawn, whereas insertedList passes
            // data to addData with no notify call in this method.
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }else{
            checkNetError();
        }
    }

    @Override
    public void insertedList(List<V> data) {
        if(data != null){
            mAdapter.addData(data);
        }
    }

    /**
     * Called once in initViews; the returned adapter is kept in mAdapter and attached to the
     * RecyclerView.
     */
    public abstract BaseRecyclerViewAdapter<V> getAdapter();

    @Override
    public void checkNetError(){
        checkNetWork();
    }
}
