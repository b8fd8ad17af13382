/*
 * List fragment that shows one filter's coin records. It creates its presenter, passes on the
 * filter from its arguments, and forwards pull-to-refresh and load-more to that presenter.
 */
package com.dalvetor.project.ui.account.coin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;

public class CoinRecordFrag extends BaseListFragment<CoinRecordBean, CoinRecordContract.Presenter> implements CoinRecordContract.View {
    CoinRecordContract.Presenter mPresenter;

    @Override
    public void setPresenter(CoinRecordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Left empty; this list has no behaviour for these two callbacks.
     */
    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_refresh_list, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Configured after super.initViews, which is where mRecyclerView is expected to be ready.
        mRecyclerView.setNoLoadMoreHideView(true);
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    protected void iniPresenter() {
        // the presenter registers itself through setPresenter
        new CoinRecordPresenter(this, MasterManager.getInteractor());
        // The filter must be set after construction, because mPresenter is assigned only by the
        // constructor's setPresenter call. A missing "type" defaults to 0, meaning all records.
        // setFilterType also starts the first load.
        int filterType = getArguments().getInt("type", 0);
        mPresenter.setFilterType(filterType);
    }

    @Override
    public BaseRecyclerViewAdapter getAdapter() {
        // Returns a fresh adapter on every call.
        return new CoinRecordAdapter();
    }
}
