/*
 * Loads the registration form into a progress web view, adding the current user's id as the uid
 * value when logged in and leaving it blank otherwise.
 */
package com.dalvetor.project.activity.home.dalvetor;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.widget.webView.ProgressWebView;

public class HomeDalvetorRegistrationActivity extends BaseActivity{
	private String url = "http://app.example/forms/registration?uid=";
	private ProgressWebView mProgressWebView;
	
	@Override
	public void onInitViews() {
		mProgressWebView = (ProgressWebView) this.findViewById(R.id.home_dalvetor_registration_activity_webview);
		
	}

	
	@Override
	public int getCurrentLayoutId() {
		return R.layout.home_dalvetor_registration_activity_layout;
	}

	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		
		if(DalveTorApplication.getMasterLoginState()){
			url += DalveTorApplication.getCurrentMatser().getUserid();
		}
		
		// Logs the final address, so the appended user id can be checked in the log output.
		LogUtil.d("url->" + url);
		mProgressWebView.loadUrl(url);
	}
}
