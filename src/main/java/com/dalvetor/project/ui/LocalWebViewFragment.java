/*
 * Shows web content inside a fragment. The layout's progress web view gets an "exchangePrize"
 * handler and then its bridge, and the fragment registers itself as the view's callback so the
 * page title is mirrored into the fragment title. The arguments decide what loads: a non-empty
 * "url" is loaded directly, otherwise the "content" string is rendered as HTML. When a toolbar
 * exists, its back icon finishes the host activity and it becomes the activity's action bar.
 */
package com.dalvetor.project.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.ui.bridge.ExchangePrizeHandler;
import com.dalvetor.project.widget.V2LoadingView;
import com.dalvetor.project.widget.webView.CallBackFunction;
import com.dalvetor.project.widget.webView.ProgressWebView;
import com.dalvetor.project.widget.webView.V2WebView;

public class LocalWebViewFragment extends BaseFragment implements V2WebView.WebViewCallback {

    protected ProgressWebView mWebView;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.ui_browser, viewGroup, false);
    }

    @Override
    protected void initViews(View view) {
        mWebView = (ProgressWebView) view.findViewById(R.id.webView);
        mWebView.registerHandler("exchangePrize", new ExchangePrizeHandler(getActivity()));
        mLoadingView = (V2LoadingView) view.findViewById(R.id.loadingView);
        mWebView.registerBridge();
        // mToolbar comes from BaseFragment; without one, only the web view and loading view are
        // set up.
        if (null == mToolbar) {
            return;
        }

        mToolbar.setNavigationIcon(R.drawable.nav_menu_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // setSupportActionBar casts the host to AppCompatActivity, so this fragment must be hosted
        // by one.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    @Override
    protected void initListeners() {
        mWebView.addWebViewCallback(this);
    }

    @Override
    protected void initDatas() {
        setTitle("");
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            String data = bundle.getString("content");
            // With SERVER_URL as the base, relative links and resources in the HTML resolve
            // against the server; a missing "content" passes null as the data.
            mWebView.loadDataWithBaseURL(ServerUrlConfig.SERVER_URL, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onReceiveTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView webView, String s) {
        // Reports false for every URL, so no URL is handled here.
        return false;
    }

    @Override
    public boolean onLoginAction(WebView webView, CallBackFunction callBackFunction) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {

    }
}
