/*
 * Shows one product and handles its action bar and buttons: opening the cart, a "more" popup, and
 * adding the product to the cart or to collections. The product id comes from the GOODS_ID intent
 * extra. Both server actions run only when that id is non-null. Add-to-cart results arrive in two
 * callbacks, and the collection callbacks show a toast.
 */
package com.dalvetor.project.activity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.manager.profile.ProfileCollectionsManager;
import com.dalvetor.project.manager.shop.CartManager;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.views.logic.ActionBarPopupWindow;

public class GoodsDetailsActivity extends BaseActivity implements
		View.OnClickListener, CartManager.IonAddCartCallback,
		ActionBarPopupWindow.IonClickItemListener,
		ProfileCollectionsManager.IonAddCollectionsCallback {

	public static final String GOODS_ID = "goods_id";

	private Button mIbtnBuy;
	private Button iAddCart;
	private ImageButton mIbtnCart;
	private ImageButton mIbtnMore;
	private Button mBtnPhone;

	private ActionBarPopupWindow mActionBarPopupWindow;

	/**
	 * Null when the intent has no GOODS_ID extra; the cart and collection actions check for this.
	 */
	private String mGoodsId;

	@Override
	public void onInitViews() {
		mIbtnBuy = (Button) findViewById(R.id.goods_deatils_activity_buy);
		iAddCart = (Button) findViewById(R.id.goods_deatils_activity_cart_btn);
		mIbtnCart = (ImageButton) findViewById(R.id.goods_details_layout_btn_cart);
		mIbtnMore = (ImageButton) findViewById(R.id.goods_details_layout_btn_more);
		mBtnPhone = (Button) findViewById(R.id.goods_deatils_activity_phone_buy);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.goods_details_activity_layout;
	}

	@Override
	public void onAddCartSuccess(int cartCount, String id) {

	}

	@Override
	public void onAddCartFail(String errorMessage) {

	}

	@Override
	public void onAddCollectionsSuccess() {
		// Confirms a saved collection with a toast made from a string resource.
		ToastUtil.showConfirmToast(this, getString(R.string.add_collections_tip));
	}

	@Override
	public void onAddCollectionsFail(String errorMessage) {
		// Shows the server's error text as given.
		ToastUtil.showAlertToast(this, errorMessage);
	}

	@Override
	protected void registerListener() {
		// The base listeners are registered first. The buy and phone buttons also get this
		// listener, but onClick has no case for their ids, so they fall through to default.
		super.registerListener();
		iAddCart.setOnClickListener(this);
		mIbtnBuy.setOnClickListener(this);
		mBtnPhone.setOnClickListener(this);
		mIbtnMore.setOnClickListener(this);
		mIbtnCart.setOnClickListener(this);
	}

	@Override
	protected void onInitIntentData(Intent intent) {
		super.onInitIntentData(intent);
		if (intent != null) {
			mGoodsId = intent.getStringExtra(GOODS_ID);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_details_layout_btn_cart:
			Intent intent = new Intent(this, CartActivity.class);
			// The cart opened from here shows a back button.
			intent.putExtra(CartActivity.SHOW_BACK, true);
			startActivity(intent);
			break;
		case R.id.goods_details_layout_btn_more:
			// The popup is built once, on the first tap, and reused, so its item listener is set
			// only once.
			if (mActionBarPopupWindow == null) {
				mActionBarPopupWindow = new ActionBarPopupWindow(this);
				mActionBarPopupWindow.setClickItemListener(this);
			}
			mActionBarPopupWindow.show(mIbtnMore, 0, 0);
			break;
		case R.id.goods_deatils_activity_cart_btn:
			if (mGoodsId != null) {
				// Adds a quantity of 1 of this product; onAddCartSuccess or onAddCartFail receives
				// the result.
				CartManager.addCartList(this, 1, mGoodsId, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPopupWindowClick(int pos) {
		// Only popup item 1 adds the product to collections, and only when the id is known; other
		// positions do nothing.
		if (pos == 1 && mGoodsId != null) {
			ProfileCollectionsManager.AddCollectionsById(this, mGoodsId, 1,
					this);
		}
	}
}
