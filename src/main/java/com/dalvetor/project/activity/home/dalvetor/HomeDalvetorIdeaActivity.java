/*
 * Shows the idea form in a progress web view, appending the logged-in user's id to the address's
 * uid parameter before loading; when nobody is logged in, the address is loaded with that
 * parameter left empty.
 */
package com.dalvetor.project.activity.home.dalvetor;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.widget.webView.ProgressWebView;

public class HomeDalvetorIdeaActivity extends BaseActivity{
	private String url = "http://app.example/forms/goodidea?uid=";
	private ProgressWebView mProgressWebView;
	
	@Override
	public void onInitViews() {
		mProgressWebView = (ProgressWebView) this.findViewById(R.id.home_dalvetor_idea_activity_webview);
		
	}

	
	@Override
	public int getCurrentLayoutId() {
		return R.layout.home_dalvetor_idea_activity_layout;
	}

	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		
		if(DalveTorApplication.getMasterLoginState()){
			url += DalveTorApplication.getCurrentMatser().getUserid();
		}
		
		mProgressWebView.loadUrl(url);
	}
}
