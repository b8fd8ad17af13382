/*
 * Declares an order-details screen with no view setup and layout id 0.
 */
package com.dalvetor.project.activity;

/**
 * 订单详情页面
 */
public class OrderDetailsActivity extends BaseActivity {

	@Override
	public void onInitViews() {
		
	}

	@Override
	public int getCurrentLayoutId() {
		return 0;
	}

}
