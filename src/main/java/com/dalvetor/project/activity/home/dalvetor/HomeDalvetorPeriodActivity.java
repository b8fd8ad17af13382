/*
 * Shows a paged list of period videos and opens the video details screen for a tapped row. Page 1
 * is requested on start and on pull-down, and load-more asks for the page after the one stored in
 * mPeriodVedioListInfo. Each success merges the page into that stored info, refreshes the adapter,
 * ends the matching refresh or load-more animation and turns load-more on or off; a failure shows
 * a toast and stops whichever animation is running.
 */
package com.dalvetor.project.activity.home.dalvetor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.adapter.home.dalvetor.HomeDalvetorPeriodAdapter;
import com.dalvetor.project.domain.home.PeriodVedioListInfo;
import com.dalvetor.project.manager.home.VedioManager;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.views.listview.refreshview.OnLoadMoreListener;
import com.dalvetor.project.views.listview.refreshview.OnPullRefreshListener;
import com.dalvetor.project.views.listview.refreshview.PullRefreshListView;

public class HomeDalvetorPeriodActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnPullRefreshListener,
OnLoadMoreListener, VedioManager.IonPeroidVedioListCallback{
	
	private PullRefreshListView mPullRefreshListView;
	private HomeDalvetorPeriodAdapter mHomeDalvetorPeriodAdapter;
	/**
	 * Running list across all loaded pages; its current page drives the next load-more request.
	 */
	private PeriodVedioListInfo mPeriodVedioListInfo;
	
	@Override
	protected boolean isSetting() {
		return false;
	}
	
	@Override
	public void onInitViews() {
		mPullRefreshListView = (PullRefreshListView)findViewById(R.id.fragment_dalvetor_peroid_pull_to_refresh_listview);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.fragment_home_dalvetor_peroid_layout;
	}
	
	@Override
	protected void registerListener() {
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnPullRefreshListener(this);
		mPullRefreshListView.setOnLoadMoreListener(this);
		// Load-more stays off until the first successful response shows more pages remain.
		mPullRefreshListView.setLoadMoreEnable(false);
	}
	
	@Override
	protected void onInitLoadDatas() {
		// The holder and adapter are created before the page 1 request so the callback has
		// somewhere to merge results.
		mPeriodVedioListInfo = new PeriodVedioListInfo();
		mHomeDalvetorPeriodAdapter = new HomeDalvetorPeriodAdapter(this);
		mPullRefreshListView.setAdapter(mHomeDalvetorPeriodAdapter);
		VedioManager.getPeroidVedioList(this, 1, this);
		super.onInitLoadDatas();
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and the rest shift by one, e.g. position 3 opens the video at
		// index 2.
		if(position >= 1 && mPeriodVedioListInfo != null && mPeriodVedioListInfo.getVedioInfos() != null){
			Intent intent=new Intent(this,HomeDalvetorVideoDetailsActivity.class);
			intent.putExtra("vedio_id", mPeriodVedioListInfo.getVedioInfos().get(position-1).getId());
			startActivity(intent);
		}
	}
	
	@Override
	public void onLoadMore(PullRefreshListView pullRefreshView) {
		VedioManager.getPeroidVedioList(this, mPeriodVedioListInfo.getCurrentPage()+1, this);
		
	}

	@Override
	public void onPullDownRefresh(PullRefreshListView pullRefreshView) {
		VedioManager.getPeroidVedioList(this, 1, this);
		
	}

	@Override
	public void onPeroidVedioListSuccess(PeriodVedioListInfo periodVedioListInfo) {
		if(periodVedioListInfo != null){
			boolean isMore = false;
			boolean isFinish = false;
			// Page 1 replaces the list; any later page counts as a load-more and is appended.
			if(periodVedioListInfo.getCurrentPage() == 1){
				mPeriodVedioListInfo.clear();
			}else isMore = true;
			
			// When the reported count is no greater than this page, e.g. count 4 on page 4, no
			// further pages are offered.
			if(periodVedioListInfo.getCount() <= periodVedioListInfo.getCurrentPage()) isFinish = true;
			mPeriodVedioListInfo.setCurrentPage(periodVedioListInfo.getCurrentPage());
			mPeriodVedioListInfo.addAll(periodVedioListInfo);
			mHomeDalvetorPeriodAdapter.resetDatas(mPeriodVedioListInfo.getVedioInfos());
			
			if(isMore)
				mPullRefreshListView.stopLoadMore();
			else
				mPullRefreshListView.stopPullRefresh();
			if(isFinish)
				mPullRefreshListView.setLoadMoreEnable(false);
			else
				mPullRefreshListView.setLoadMoreEnable(true);
		}
		
	}

	@Override
	public void onPeroidVedioListFail(String errorMessage) {
		ToastUtil.showAlertToast(getParent(), errorMessage);
		if (mPullRefreshListView.isRefreshing())
			mPullRefreshListView.stopPullRefresh();
		if (mPullRefreshListView.isLoadingMore())
			mPullRefreshListView.stopLoadMore();
		
	}
	
}
