/*
 * Shows a pull-to-refresh list of goods under a banner header image, loading them from ShopManager
 * one page at a time. mGoodsListInfo keeps every page loaded so far. Pull-down and the first load
 * ask for page 1, which replaces the list; load-more asks for the next page, which is appended.
 * The success callback decides from page and count whether more pages remain, and turns load-more
 * on or off. Tapping a row opens its details, and the cart button opens the cart with a back
 * button.
 */
package com.dalvetor.project.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.activity.cart.CartActivity;
import com.dalvetor.project.activity.cart.GoodsDetailsActivity;
import com.dalvetor.project.adapter.home.HomeEveryDayAdapter;
import com.dalvetor.project.domain.cart.GoodsInfo;
import com.dalvetor.project.domain.shop.GoodsListInfo;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.manager.shop.ShopManager;
import com.dalvetor.project.model.utils.common.ScreenUtil;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.views.listview.refreshview.OnLoadMoreListener;
import com.dalvetor.project.views.listview.refreshview.OnPullRefreshListener;
import com.dalvetor.project.views.listview.refreshview.PullRefreshListView;

public class HomeEveryDayShopActivity extends BaseActivity implements
		OnPullRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener,
		View.OnClickListener, ShopManager.IonGetGoodsListCallback {

	private ImageButton mIbtnCart;
	private PullRefreshListView mPullRefreshListView;
	private HomeEveryDayAdapter mHomeEveryDayAdapter;
	private GoodsListInfo mGoodsListInfo;
	private ImageView mHeaderImage;
	/**
	 * Image shown in the list header.
	 */
	private String url = "http://img14.360buyimg.com/cms/jfs/t1153/53/52273336/110920/5a86f8f0/54f52a99N6aae5c69.jpg";

	@Override
	public void onInitViews() {
		mIbtnCart = (ImageButton) findViewById(R.id.home_everyday_shop_layout_btn_cart);
		mPullRefreshListView = (PullRefreshListView) findViewById(R.id.home_everyday_shop_pull_to_refresh_listview);
		mHomeEveryDayAdapter = new HomeEveryDayAdapter(this);
		mPullRefreshListView.setAdapter(mHomeEveryDayAdapter);
		initHeaderView();
	}

	private void initHeaderView() {
		// The header is inflated with no parent and then added to the list, which shifts item
		// positions; onItemClick allows for this.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.home_everyday_shop_activity_header_layout, null);
		mHeaderImage = (ImageView) headerView
				.findViewById(R.id.home_every_day_shop_goods_header_image);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenUtil.getScreenWidth(this) * 3 / 8.0f));
		mHeaderImage.setLayoutParams(layoutParams);
		mPullRefreshListView.addHeaderView(headerView);
		ImageLoader.getInstance().displayImage(url, mHeaderImage,
				DisplayImageOptionsFactory.getDefaultDisplayImageOptions());
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.home_everyday_shop_activity_layout;
	}

	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		// The accumulator must exist before the first response, because onGetGoodsListSuccess
		// clears it and appends to it.
		mGoodsListInfo = new GoodsListInfo();
		// The first argument is always -1 here, and the page starts at 1, so this first load takes
		// the replace path in the callback.
		ShopManager.getGoodsList(this, -1, 1, this);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mIbtnCart.setOnClickListener(this);
		mPullRefreshListView.setOnPullRefreshListener(this);
		mPullRefreshListView.setOnLoadMoreListener(this);
		// Load-more stays off until a successful response shows that more pages remain.
		mPullRefreshListView.setLoadMoreEnable(false);
		mPullRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownRefresh(PullRefreshListView pullRefreshView) {
		// Requesting page 1 makes the success handler clear the old list and stop the refresh
		// indicator.
		ShopManager.getGoodsList(this, -1, 1, this);
	}

	@Override
	public void onLoadMore(PullRefreshListView pullRefreshView) {
		// Asks for the page after the last one stored, for example page 3 after pages 1 and 2.
		ShopManager.getGoodsList(this, -1, mGoodsListInfo.getPage() + 1, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Positions 0 and 1 are not goods rows, so the goods index is pos - 2; tapping position 2
		// opens the first goods item.
		if (mGoodsListInfo != null && pos >= 2) {
			Intent intent = new Intent(this, GoodsDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(GoodsDetailsActivity.GOODS_ID,
					((GoodsInfo) mGoodsListInfo.getGoodsInfos().get(pos - 2)).getGoodsId());
			intent.putExtras(bundle);
			// CLEAR_TOP brings back an existing details screen and closes the activities above it
			// instead of stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_everyday_shop_layout_btn_cart:
			Intent intent = new Intent(this, CartActivity.class);
			intent.putExtra(CartActivity.SHOW_BACK, true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetGoodsListSuccess(GoodsListInfo goodsListInfo) {
		if (goodsListInfo != null) {
			boolean isMore = false;
			boolean isFinish = false;
			// Page 1 means a refresh, so earlier rows are dropped. Any other page is load-more,
			// and that decides which indicator stops below.
			if (goodsListInfo.getPage() == 1) {
				mGoodsListInfo.clear();
			} else {
				isMore = true;
			}
			// Count is compared with the page number: with count 3, page 3 ends load-more, while
			// page 2 leaves it enabled.
			if (goodsListInfo.getCount() <= goodsListInfo.getPage()) {
				isFinish = true;
			}
			mGoodsListInfo.setPage(goodsListInfo.getPage());
			// The page is stored first so the next onLoadMore asks for the one after it. The
			// adapter then gets the whole list, not only the new page.
			mGoodsListInfo.addAll(goodsListInfo);
			mHomeEveryDayAdapter.resetDatas(mGoodsListInfo.getGoodsInfos());

			if (mPullRefreshListView != null) {
				if (isMore) {
					mPullRefreshListView.stopLoadMore();
				} else {
					mPullRefreshListView.stopPullRefresh();
				}
				if (isFinish) {
					mPullRefreshListView.setLoadMoreEnable(false);
				} else {
					mPullRefreshListView.setLoadMoreEnable(true);
				}
			}
		}
	}

	@Override
	public void onGetGoodsListFail(String errorMessage) {
		ToastUtil.showAlertToast(this, errorMessage);
		// Whichever indicator is running is stopped, so the list does not stay stuck in a loading
		// state. The data already loaded is kept.
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.stopPullRefresh();
		}
		if (mPullRefreshListView.isLoadingMore()) {
			mPullRefreshListView.stopLoadMore();
		}
	}

}
