/*
 * Shows the shopping cart screen: it binds the total label, settlement button, select-all checkbox
 * and cart list, and fills the two texts with fixed starting values. The back button is shown only
 * when the launching intent sets SHOW_BACK to true. When the intent data is handled, page 1 of the
 * cart list is requested from CartManager, and this activity receives the result.
 */
package com.dalvetor.project.activity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.adapter.CartAdapter;
import com.dalvetor.project.domain.cart.CartInfo;
import com.dalvetor.project.manager.shop.CartManager;
import com.dalvetor.project.views.listview.refreshview.PullRefreshListView;

public class CartActivity extends BaseActivity implements CartManager.IonCartCallback {

	/**
	 * Intent extra key; other screens put true here so the cart opened from them shows a back
	 * button.
	 */
	public static final String SHOW_BACK = "show_back";

	private TextView mTvTotal;
	private CheckBox mAllSelectCheckBox;
	private Button mBtnSettlement;
	@SuppressWarnings("unused")
	private PullRefreshListView mRefreshListView;

	/**
	 * Stays false unless the intent carries SHOW_BACK, so by default the back button is hidden.
	 */
	private boolean mIsShowBack = false;

	@Override
	public void onInitViews() {
		mTvTotal = (TextView) findViewById(R.id.fragment_cart_tv_total);
		mBtnSettlement = (Button) findViewById(R.id.fragment_cart_btn_settlement);
		mAllSelectCheckBox = (CheckBox) findViewById(R.id.fragment_cart_all_select_checkbox);
		mRefreshListView = (PullRefreshListView) findViewById(R.id.fragment_cart_pull_to_refresh_listview);
		// Each call to this method attaches a new CartAdapter; the adapter is not kept in a field.
		mRefreshListView.setAdapter(new CartAdapter(this));

		mTvTotal.setText(String.format(
				getString(R.string.fragment_cart_total_tip),
				1000000));
		mBtnSettlement.setText(String.format(
				getString(R.string.fragment_cart_settlement), 0));
		// Reads mIsShowBack, so the button matches the extra only if onInitIntentData has run
		// before this method.
		displayBackBtn();
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.fragment_cart;
	}

	@Override
	protected boolean isSetting() {
		return false;
	}

	@Override
	protected void onInitIntentData(Intent intent) {
		super.onInitIntentData(intent);
		if (intent != null) {
			// A missing extra gives false, so the back button stays hidden.
			mIsShowBack = intent.getBooleanExtra(SHOW_BACK, false);
		}

		// The request runs even when the intent is null, always for page 1, and onCartSuccess or
		// onCartFail receives the result.
		CartManager.getProfileCartList(this, 1, this);
	}

	private void displayBackBtn() {
		// mBackBtn comes from BaseActivity and can be null on layouts without it, so the
		// visibility is set only when it exists.
		if (mBackBtn != null) {
			if (mIsShowBack) {
				mBackBtn.setVisibility(View.VISIBLE);
			} else {
				mBackBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCartSuccess(CartInfo cartInfo) {
		
	}

	@Override
	public void onCartFail(String errorMessage) {
		
	}
}
