/*
 * Shows a prize page in a web view, using the URL and prize id from the fragment arguments, and
 * keeps the loading view up until the page finishes. initViews binds the views and registers the
 * bridge, initListeners makes this fragment the web view's callback, and initDatas then loads the
 * URL. The toolbar share button takes its share data from the web view. A login request from the
 * page starts the login screen and keeps the page's callback until the activity result arrives,
 * and back presses step through the web history before leaving.
 */
package com.dalvetor.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.widget.V2LoadingView;
import com.dalvetor.project.widget.webView.CallBackFunction;
import com.dalvetor.project.widget.webView.ProgressWebView;
import com.dalvetor.project.widget.webView.V2WebView;

/**
 * @Description 奖品详情
 */
public class PrizeDetailFragment extends BaseFragment implements V2WebView.WebViewCallback {
    /**
     * Set in initViews; every other method here uses it without a null check, so they must run
     * after initViews.
     */
    protected ProgressWebView mWebView;
    private String mPrizeId;
    /**
     * Callback the page passes to onLoginAction, kept until onActivityResult answers it with the
     * login outcome; a second request before the result replaces the first.
     */
    private CallBackFunction mLoginCallback;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_prize_detail, container, false);
    }

    @Override
    protected void initViews(View v) {
        mWebView = (ProgressWebView) v.findViewById(R.id.web_view);
        mLoadingView = (V2LoadingView) v.findViewById(R.id.loading_layout);
        mWebView.registerBridge();
        initAppbar();
    }

    @Override
    public boolean onPressBack() {
        // Returning true tells PrizeDetailUI.onBackPressed that web history used the press; false
        // lets the activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void initAppbar() {
        // Without a toolbar no options menu is enabled, so the share button never appears.
        if (mToolbar == null) {
            return;
        }
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu's right item becomes an icon-only share button; the empty title keeps
        // text from showing next to the icon.
        inflater.inflate(R.menu.meun_common, menu);
        MenuItem rightItem = menu.findItem(R.id.action_right);
        rightItem.setTitle("");
        rightItem.setIcon(R.drawable.ic_action_share);
    }

    @Override
    protected boolean OnClickRightBtn() {
        // Share data comes from the current page; when it has none the click does nothing but is
        // still reported as handled.
        ShareInfo shareInfo = mWebView.getShareInfo();
        if (shareInfo != null) {
            CustomPlatformActionListener platformActionListener = null;
            // getContext() is null once the fragment is detached, and the dialog is then shown
            // with a null listener.
            if (getContext() != null) {
                platformActionListener = new CustomPlatformActionListener(getContext(), null, shareInfo);
            }
            shareInfo.setSrcType(ShareContract.SHARE_TYPE.PRIZE_DETAIL);
            showShareDialog(shareInfo, platformActionListener);
        }
        return true;
    }

    @Override
    protected void initListeners() {
        mWebView.addWebViewCallback(this);
    }

    @Override
    protected void initDatas() {
        setTitle("");

        // Relies on arguments having been set, as PrizeDetailUI does with its "data" bundle; a
        // null bundle throws here.
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
            LogUtil.d("WebViewActivity","initDatas ,url="+url);
        mPrizeId = bundle.getString("id");

        mWebView.loadUrl(url);
        // The loading view stays up until onPageFinished hides it.
        showLoadView();
    }

    @Override
    public void onProgress(int currentProgress) {

    }

    @Override
    public void onReceiveTitle(String title) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        hintLoadView();
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public boolean onLoginAction(WebView webview, CallBackFunction callBackFunction) {
        // The result comes back to onActivityResult under LoginUI.LOGIN_REQUEST_CODE; returning
        // true marks the page's request as handled.
        LoginUI.startActivityForResult(this);
        mLoginCallback = callBackFunction;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginUI.LOGIN_REQUEST_CODE) {
            //登录返回
            if (mLoginCallback != null) {
                // The page gets data built from the result code alone, so it is answered whether
                // or not login succeeded.
                mLoginCallback.onCallBack(V2WebView.getLoginCallbackData(resultCode));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
