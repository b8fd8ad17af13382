/*
 * Shows the current user's published articles in a pull-to-refresh list that loads one page at a
 * time. The initial load and each pull-down request page 1, and load-more requests the page after
 * the last one loaded. Each successful response is merged into mProfilePublishListInfo, which
 * feeds the adapter and the click handlers. A long-click on an article with status 0 remembers it
 * and opens an action sheet, and its first item sends a cancel request for that article. When that
 * request succeeds, the article is removed from the list by id.
 */
package com.dalvetor.project.activity.profile;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.adapter.profile.ProfilepublishAdapter;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.manager.profile.ProfilePublishManager;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.profile.ProfilePublishListInfo;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog;
import com.dalvetor.project.views.listview.refreshview.OnLoadMoreListener;
import com.dalvetor.project.views.listview.refreshview.OnPullRefreshListener;
import com.dalvetor.project.views.listview.refreshview.PullRefreshListView;

public class ProfilePublishActivity extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener,
		ProfilePublishManager.IonProfilePublishListCallBack,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
			ProfileActionSheetDialog.IonActionSheetClickListener,ProfilePublishManager.IoncancelProfilePublishCallBack{

	private PullRefreshListView mPullRefreshListView;
	private ProfilepublishAdapter mProfilepublishAdapter;
	/**
	 * Holds every article loaded so far, plus the number of the last page merged in, which
	 * onLoadMore uses to pick the next page.
	 */
	private ProfilePublishListInfo mProfilePublishListInfo;
	private ProfileActionSheetDialog mProfileActionSheetDialog;
	/**
	 * The article picked by the last long-click, waiting for the user to confirm deletion; both
	 * cancel callbacks clear it.
	 */
	private ArticleInfo mArticeInfo;

	@Override
	public void onInitViews() {
		mPullRefreshListView = (PullRefreshListView)findViewById(R.id.profile_publish_pull_to_refresh_listview);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.profile_publish_activity_layout;
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mPullRefreshListView.setOnPullRefreshListener(this);
		mPullRefreshListView.setOnLoadMoreListener(this);
		// Load-more stays off until a successful response shows that more pages remain.
		mPullRefreshListView.setLoadMoreEnable(false);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		mProfilePublishListInfo = new ProfilePublishListInfo();
		mProfilepublishAdapter = new ProfilepublishAdapter(this);
		mPullRefreshListView.setAdapter(mProfilepublishAdapter);
		
		ProfilePublishManager.getProfilePublishList(this, 1, this);
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownRefresh(PullRefreshListView pullRefreshView) {
		ProfilePublishManager.getProfilePublishList(this, 1, this);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore(PullRefreshListView pullRefreshView) {
		// Asks for the page after the last one merged, so after page 2 has loaded this requests
		// page 3.
		ProfilePublishManager.getProfilePublishList(this, mProfilePublishListInfo.getPage()+1, this);
	}

	@Override
	public void onProfilePublishListCallFail(String errorMessage) {
		ToastUtil.showAlertToast(this, errorMessage);
		
		// The failed request may have come from either gesture, so whichever indicator is still
		// running is stopped.
		if(mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.stopPullRefresh();
		}
		if(mPullRefreshListView.isLoadingMore()) {
			mPullRefreshListView.stopLoadMore();
		}
	}

	@Override
	public void onProfilePublishListCallSuccess(ProfilePublishListInfo publishListInfo) {
		if(null == publishListInfo) {
			return ;
		}
		
		boolean isMore = false;
		boolean isFinish = false;
		// A page-1 response (first load or pull-down) replaces the list, and any later page is
		// appended; isMore records which indicator to stop further down.
		if(publishListInfo.getPage() == 1) {
			mProfilePublishListInfo.clear();
			isMore = false;
		}else{
			isMore = true;
		}
		
		// Paging ends once count is no greater than page: with count 3, page 3 turns load-more
		// off, while page 2 leaves it on.
		if(publishListInfo.getCount() <= publishListInfo.getPage()) {
			isFinish = true;
		}else {
			isFinish = false;
		}
		
		// The page is stored before merging so the next onLoadMore asks for the page after this
		// one.
		mProfilePublishListInfo.setPage(publishListInfo.getPage());
		mProfilePublishListInfo.addAll(publishListInfo);

		mProfilepublishAdapter.resetDatas(mProfilePublishListInfo.getArticleInfos());
		
		if(isMore) {
			mPullRefreshListView.stopLoadMore();
		}else{
			mPullRefreshListView.stopPullRefresh();
		}
		
		if(isFinish) {
			mPullRefreshListView.setLoadMoreEnable(false);
		}else {
			mPullRefreshListView.setLoadMoreEnable(true);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(null == mProfilePublishListInfo || null == mProfilePublishListInfo.getArticleInfos()) {
			return ;
		}
		
		// List positions are one ahead of the article list, so position 0 opens nothing and
		// position n opens article n-1.
		if(position >= 1) {
			ArticleDetailUI.Companion.start(this, mProfilePublishListInfo.getArticleInfos().get(position-1).getId());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(null == mProfilePublishListInfo || null == mProfilePublishListInfo.getArticleInfos()) {
			// Returning true consumes the long-click in every case, so no item click follows it.
			return true;
		}
		
		if(position >= 1) {
			final ArticleInfo articeInfo = mProfilePublishListInfo.getArticleInfos().get(position-1);
			//只有状态为0的帖子才能删除
			if(null != articeInfo && articeInfo.getStatus() == 0) {
				mArticeInfo = articeInfo;
				// The dialog is created on the first delete and reused after that.
				if(null == mProfileActionSheetDialog) {
					mProfileActionSheetDialog = new ProfileActionSheetDialog(this,R.style.style_action_sheet_dialog);
					mProfileActionSheetDialog.setSheetClickListener(this);
				}
				mProfileActionSheetDialog.show();
				mProfileActionSheetDialog.setTips(getString(R.string.delete_huati_tip),null);
			}
		}
		
		return true;
	}

	@Override
	public void onClickListener(ProfileActionSheetDialog.ACTION action, ProfileActionSheetDialog ProfileActionSheetDialog) {
		switch (action) {
		case FIRST_ITEM:
			if(null != mArticeInfo) {
				// Deleting needs the current user's id; with no current user, no request is sent
				// and mArticeInfo stays set.
				if(null != DalveTorApplication.getCurrentMatser()) {
					ProfilePublishManager.cancelProfilePublish(this,DalveTorApplication.getCurrentMatser().getUserid(),mArticeInfo.getId(),this);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void oncancelProfilePublishSuccess(String id) {
		mArticeInfo = null;
		
		ToastUtil.showConfirmToast(this,getString(R.string.delete_huati_success));
		
		if(null != mProfilePublishListInfo && null != mProfilePublishListInfo.getArticleInfos()) {
			ArticleInfo articeInfoEx = null;
			// Only the first article whose id matches is removed, and the adapter is reset only if
			// a match was found.
			for(ArticleInfo articeInfo:mProfilePublishListInfo.getArticleInfos()) {
				if(null != articeInfo && id.equals(articeInfo.getId())) {
					articeInfoEx = articeInfo;
					break;
				}
			}
			
			if(null != articeInfoEx) {
				mProfilePublishListInfo.getArticleInfos().remove(articeInfoEx);
				mProfilepublishAdapter.resetDatas(mProfilePublishListInfo.getArticleInfos());
			}
		}
	}

	@Override
	public void oncancelProfilePublishFail(String errorMessage) {
		mArticeInfo = null;
		
		ToastUtil.showAlertToast(this,errorMessage);
	}
}
