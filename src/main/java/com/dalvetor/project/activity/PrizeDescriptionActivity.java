/*
 * Loads a fixed page into a ProgressWebView and copies each page title the web view reports into a
 * text view. The title callback is set in onInitViews, and the page is loaded in onInitLoadDatas.
 */
package com.dalvetor.project.activity;

import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.webView.ProgressWebView;

public class PrizeDescriptionActivity extends BaseActivity implements ProgressWebView.IonReceiveTitleCallback {
	
	private TextView mText;
	
	private ProgressWebView mProgressWebView;
	
	private String url="http://app.example/get.html";

	@Override
	public void onInitViews() {
		mText=(TextView) findViewById(R.id.prize_des_text);
		mProgressWebView=(ProgressWebView) findViewById(R.id.get_coin_des_wenview);
		// Setting the callback before loadUrl, when onInitViews runs first, lets titles from the
		// first load reach onReceiveTitle.
		mProgressWebView.setOnReceiveTitleCallback(this);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.prize_description_activity_layout;
	}
	
	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		mProgressWebView.loadUrl(url);
	}

	@Override
	public void onReceiveTitle(String title) {
		mText.setText(title);
	}

}
