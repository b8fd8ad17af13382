/*
 * Builds the interaction tab: a pull-refresh article list whose header holds four shortcut entries
 * and a banner slider. On start it first shows cached data from DalvetorManager, then requests
 * page 1; pull-down repeats page 1, and load-more asks for the page after the one stored in
 * mDalvetorArticeInfo. Every result, cached or remote, goes through displayArticeDatas, which
 * merges pages and drives the list's refresh and load-more state, and then displaySliderDatas,
 * which shows or hides the banner. Header taps open the prize screen directly and the idea and
 * registration forms only after login; the seckill entry just shows a toast.
 */
package com.dalvetor.project.activity.home.dalvetor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.adapter.SliderAdapter;
import com.dalvetor.project.adapter.profile.ProfilepublishAdapter;
import com.dalvetor.project.domain.home.DalvetorArticeInfo;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.manager.home.dalvetor.DalvetorManager;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.ScreenUtil;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.exchange.PlayingPrizeTabUI;
import com.dalvetor.project.ui.tools.SimplePageChangeListener;
import com.dalvetor.project.views.DotViews;
import com.dalvetor.project.views.listview.refreshview.OnLoadMoreListener;
import com.dalvetor.project.views.listview.refreshview.OnPullRefreshListener;
import com.dalvetor.project.views.listview.refreshview.PullRefreshListView;
import com.dalvetor.project.widget.page.ADViewPager;

import java.util.List;

public class HomeDalvetorInteractionActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener,DalvetorManager.IonDalvetorArticeListCallback, OnPullRefreshListener, OnLoadMoreListener{
	
	private PullRefreshListView mPullRefreshListView;
	private FrameLayout mFrameLayout;
	private ADViewPager mAdViewPager;
	private DotViews mDotViews;
	private TextView mTvJiang;
	private TextView mTvIdea;
	private TextView mTvRegistration;
	private TextView mTvSeckill;
	private ProfilepublishAdapter mHomeDalvetorAdapter;
	/**
	 * Running article list across loaded pages; its current page is read by load-more and by the
	 * slider-hiding check.
	 */
	private DalvetorArticeInfo mDalvetorArticeInfo;
	
	@Override
	protected boolean isSetting() {
		return false;
	}
	
	@Override
	public void onInitViews() {
		mPullRefreshListView = (PullRefreshListView)findViewById(R.id.fragment_dalvetor_interaction_pull_to_refresh_listview);
		initHeaderView();
		mHomeDalvetorAdapter = new ProfilepublishAdapter(this);
		mPullRefreshListView.setAdapter(mHomeDalvetorAdapter);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.fragment_home_dalvetor_interaction_layout;
	}
	
	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		// Created before the cached data is shown, so displayArticeDatas has a list to merge into.
		mDalvetorArticeInfo = new DalvetorArticeInfo();
		// 加载本地缓存
		loadLoaclDatas();
		DalvetorManager.getDalvetorArticeList(this, 1, this);
	}

	@Override
	protected void registerListener() {
		mTvIdea.setOnClickListener(this);
		mTvJiang.setOnClickListener(this);
		mTvSeckill.setOnClickListener(this);
		mTvRegistration.setOnClickListener(this);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnPullRefreshListener(this);
		mPullRefreshListView.setOnLoadMoreListener(this);
		// Load-more starts off and is only turned on by displayArticeDatas once a response shows
		// more pages remain.
		mPullRefreshListView.setLoadMoreEnable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below 2 are ignored. For the rest, 2 is subtracted and the result is taken
		// modulo the adapter count, e.g. position 5 with 10 rows gives article index 3.
		if(mDalvetorArticeInfo != null && mDalvetorArticeInfo.getArticeInfos() != null && position >= 2){
			ArticleInfo articeInfo = mDalvetorArticeInfo.getArticeInfos().get((position-2) % mHomeDalvetorAdapter.getCount());
			if(articeInfo != null){
				ArticleDetailUI.Companion.start(this, articeInfo.getId());
			}
		}
	}
	

	
	@Override
	public void onPullDownRefresh(PullRefreshListView pullRefreshView) {
		DalvetorManager.getDalvetorArticeList(this, 1, this);
	}

	@Override
	public void onLoadMore(PullRefreshListView pullRefreshView) {
		DalvetorManager.getDalvetorArticeList(this, mDalvetorArticeInfo.getCurrentPage()+1, this);
	}
	
	@Override
	public void onClick(View v) {
		// Stays null for the seckill toast and when login is needed, so only the prize, idea and
		// registration branches start a screen below.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_dalvetor_header_jiang_item:
			intent = new Intent(this, PlayingPrizeTabUI.class);
			break;
		case R.id.home_dalvetor_header_seckill_item:
			ToastUtil.showAlertToast(getParent(), "该功能正在开发中,敬请期待");
			break;
		case R.id.home_dalvetor_header_registration_item:
		    if(!DalveTorApplication.getMasterLoginState()){
		    	LoginUI.startActivity(this);
		    }else{
		    	intent = new Intent(this, HomeDalvetorRegistrationActivity.class);
		    }
			break;
		case R.id.home_dalvetor_header_idea_item:
			if(!DalveTorApplication.getMasterLoginState()){
				LoginUI.startActivity(this);
			}else{
				intent = new Intent(this, HomeDalvetorIdeaActivity.class);
			}
			break;

		default:
			break;
		}
		
		if(intent != null){
			// CLEAR_TOP reuses an existing instance of the target in this task, removing any
			// screens above it, instead of stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		
	}

	@Override
	public void onDalvetorArticeListSuccess(DalvetorArticeInfo dalvetorArticeInfo) {
		if(LogUtil.isDebug) LogUtil.d("dalvetorArticeInfo->" + dalvetorArticeInfo);
		displayArticeDatas(dalvetorArticeInfo);
		// The article list is merged first because the slider's hide branch reads the current page
		// it has just stored.
		displaySliderDatas(dalvetorArticeInfo);
	}

	@Override
	public void onDalvetorArticeListFail(String errorMessage) {
		ToastUtil.showAlertToast(getParent(), errorMessage);
		// Stops only the animation that is running, since a failed request gives no page number to
		// tell refresh from load-more.
		if (mPullRefreshListView.isRefreshing())
			mPullRefreshListView.stopPullRefresh();
		if (mPullRefreshListView.isLoadingMore())
			mPullRefreshListView.stopLoadMore();
	}
	
	/**
	 * 初始化头部视图
	 */
	private void initHeaderView(){
		View headerView = LayoutInflater.from(this).inflate(R.layout.fragment_home_dalvetor_interaction_header_layout, null);
		mTvJiang = (TextView) headerView.findViewById(R.id.home_dalvetor_header_jiang_item);
		mTvIdea = (TextView) headerView.findViewById(R.id.home_dalvetor_header_idea_item);
		mTvRegistration = (TextView) headerView.findViewById(R.id.home_dalvetor_header_registration_item);
		mTvSeckill = (TextView) headerView.findViewById(R.id.home_dalvetor_header_seckill_item);
		mDotViews = (DotViews) headerView.findViewById(R.id.home_dalvetor_interaction_header_big_photo_dots);
		mAdViewPager = (ADViewPager)headerView.findViewById(R.id.home_dalvetor_interaction_header_big_photo_display);
		// Keeps the dot indicator on the same index as the visible banner page.
		mAdViewPager.setOnPageChangeListener(new SimplePageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				mDotViews.select(position);
			}
		});
		
		mFrameLayout = (FrameLayout)headerView.findViewById(R.id.home_dalvetor_interaction_header_framelayout);
		// Hidden until a response carries at least one slider item.
		mFrameLayout.setVisibility(View.GONE);
		//轮播图高度为屏幕宽度的3/8
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenUtil.getScreenWidth(this) * 3 / 8f));
		// Banner height is three eighths of the screen width, e.g. a 1080 px wide screen gives
		// (int)(1080*3/8f) = 405 px.
		mAdViewPager.setLayoutParams(params);
		
		//设置ListView的头部视图
		mPullRefreshListView.addHeaderView(headerView);
	}
	
	private void displayArticeDatas(DalvetorArticeInfo dalvetorArticeInfo){
		if(dalvetorArticeInfo != null) {
			boolean isMore = false;
			boolean isFinish = false;
			// Page 1, from the cache or a refresh, replaces the list; any later page is a
			// load-more and is appended.
			if (dalvetorArticeInfo.getCurrentPage() == 1) {
				mDalvetorArticeInfo.clear();
			} else 
				isMore = true;

			// Load-more is disabled once the reported count is no greater than the page just
			// received, e.g. count 3 on page 3.
			if (dalvetorArticeInfo.getCount() <= dalvetorArticeInfo.getCurrentPage())
				isFinish = true;
			mDalvetorArticeInfo.setCurrentPage(dalvetorArticeInfo.getCurrentPage());
			mDalvetorArticeInfo.addAll(dalvetorArticeInfo);
			mHomeDalvetorAdapter.resetDatas(mDalvetorArticeInfo.getArticeInfos());

			// Ends the animation that matches the request type decided above.
			if (isMore)
				mPullRefreshListView.stopLoadMore();
			else
				mPullRefreshListView.stopPullRefresh();

			if (isFinish)
				mPullRefreshListView.setLoadMoreEnable(false);
			else
				mPullRefreshListView.setLoadMoreEnable(true);
		}
	}
	
	private void displaySliderDatas(DalvetorArticeInfo dalvetorArticeInfo){
		if(dalvetorArticeInfo != null && dalvetorArticeInfo.getSliderInfos() != null && dalvetorArticeInfo.getSliderInfos().size() > 0){
			
			// 显示轮播图
			mFrameLayout.setVisibility(View.VISIBLE);
			List<SliderViewObj> sliderInfos = dalvetorArticeInfo.getSliderInfos();
			SliderAdapter sliderAdapter = new SliderAdapter(this, sliderInfos);
			mAdViewPager.setAdapter(sliderAdapter);
			
			mDotViews.setSize(sliderInfos.size());
			// A single banner gets its dot but is not auto-played.
			if(sliderInfos.size() > 1){
				mAdViewPager.play(3 * 1000);
			}
		}else{
			// With no slider data, the banner is hidden only when the list is on page 1 or less,
			// so a load-more page without sliders leaves the existing banner in place.
			if(mDalvetorArticeInfo.getCurrentPage() <= 1){
				// 隐藏轮播图
				mFrameLayout.setVisibility(View.GONE);
				// Dots are cleared only when auto-play was running.
				if (mAdViewPager.isPlaying()) {
					mAdViewPager.stop();
					mDotViews.setSize(0);
				}
				
				}
		}
				
		
	}
	
	private void loadLoaclDatas(){
		// Cached data goes through the same display path as a network result; a null cache leaves
		// the list untouched.
		DalvetorArticeInfo dalvetorArticeInfo = DalvetorManager.getLocalDalvetorArticeListDatas(this);
		displayArticeDatas(dalvetorArticeInfo);
		displaySliderDatas(dalvetorArticeInfo);
	}
	
}
