/*
 * Hosts a shop web page inside a pull-to-refresh layout and keeps the page, the toolbar and the
 * app's login state in step. initViews sets up refresh, the progress bar, title handling and
 * interception of dalvetor: links. initListeners subscribes to the web view's SDK events for auth,
 * share and file choosing. initDatas loads the url argument, and both need mWebView from
 * initViews. An auth event either syncs a login right away or opens LoginUI, and a later EventBus
 * UserEvent triggers the same yzLogin. When inMain is true, the host TabMainUI toolbar is hidden
 * while the page has back history and shown on the first page.
 */
package com.dalvetor.project.index.shop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.domain.InternalUrlInfo;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.V2Activity;
import com.dalvetor.project.ui.account.LoginUI;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsCheckAuthMobileEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YZShopFragment extends SecondaryFragment {
    private static final String TAG = "YZShopFragment";

    /**
     * Height passed to the progress bar's LayoutParams in initPro. LayoutParams sizes are raw
     * pixels, so the bar is 5 px tall on every screen density.
     */
    private final int progressBarHeight = 5;
    /**
     * Web视图
     */
    protected YZShopWebView mWebView;
    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * Pull-to-refresh container around the web view. setIsS turns it off for some page titles.
     */
    private PtrFrameLayout mClassFrameLayout;
    /**
     * True when the fragment sits in TabMainUI, set by setInMain or forced in initToolbar. Back
     * then never finishes the activity, and the host toolbar follows web history.
     */
    boolean inMain;
    /**
     * Last value given to onVisibleChange. While it is false, showToolbar and hideToolbar leave
     * the host toolbar alone.
     */
    boolean isVisible;
    /**
     * Copy of the showLoading argument, default true, read in initDatas.
     */
    boolean isShowLoading;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_yz_webview, container, false);
    }

    /**
     * onPageFinished and onVisibleChange read inMain on every call, so a change here takes effect
     * on the next page load or visibility change.
     */
    public void setInMain(boolean inMain) {
        this.inMain = inMain;
    }

    @Override
    protected void initViews(View view) {

        mWebView = (YZShopWebView) view.findViewById(R.id.webView);
        mClassFrameLayout = (PtrFrameLayout) view.findViewById(R.id.store_prtlayout);
        // Reloads the page and dismisses the pull indicator at once, without waiting for the
        // reload to finish.
        mClassFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mWebView.reload();
                mClassFrameLayout.refreshComplete();
            }
        });
        // Paired with unregister in onDestroyView. While registered, login UserEvents reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // When nested inside another fragment the app bar is hidden. When standalone, the toolbar
        // is configured from the arguments.
        if (getParentFragment() != null) {
            hideAppbar();
        } else {
            initToolbar();
        }


        initPro(view);

        // The mixed-content setting is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            // mixed content: compatibility mode
            mWebView.getSettings().setMixedContentMode(2);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String web_title) {
                super.onReceivedTitle(webView, web_title);

                if (mWebView != null && !web_title.startsWith("http://") && !web_title.startsWith("https://")) {
                    setIsS(web_title);
                    setTitle(web_title);
                }
            }

            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress runs from 0 to 100, matching setMax(100) in initPro. At 100 the bar is
                // hidden; a value such as 40 shows the bar 40% full.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Passes to the fragment's own onPageFinished so toolbar state is updated after
                // each load.
                YZShopFragment.this.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                Log.d(TAG, "onPageStarted: " + s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Trimming first lets a link with leading spaces still be recognised as internal.
                // The trimmed value is also what the superclass receives.
                String newUrl = url.trim();

                // Links with the dalvetor: scheme are routed inside the app. They are always
                // consumed by returning true, even when parsing or navigation throws, so the
                // WebView never tries to load that scheme.
                if (newUrl.startsWith("dalvetor:")) {
                    try {
                        InternalUrlInfo info = InternalLinksTool.parseInternalUrl(newUrl);

                        InternalLinksTool.gotoLink(getContext(), info);
                    } catch (Exception e) {
                        LogUtil.d("houjun", "e->" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                    return true;
                }

                // Every other URL gets the SDK client's default handling.
                return super.shouldOverrideUrlLoading(webView, newUrl);
            }
        });
    }

    /**
     * Disables pull-to-refresh when the title exactly equals either of the two listed titles and
     * enables it for any other title. A title with extra text around one of them counts as any
     * other.
     */
    private void setIsS(String title) {
        if (title.equals("手机号绑定")){
            mClassFrameLayout.setEnabled(false);
        }else if (title.equals("身份验证")){
            mClassFrameLayout.setEnabled(false);
        }else {
            mClassFrameLayout.setEnabled(true);//开
        }

    }


    /**
     * Needs non-null arguments, since showToolbar (default true) is read before the null-toolbar
     * check. Without a toolbar it returns early, leaving inMain and the options menu untouched.
     * Inside TabMainUI, inMain is forced true and the back icon removed.
     */
    private void initToolbar() {
        boolean showToolbar = getArguments().getBoolean("showToolbar", true);
        if (null == mToolbar)
            return;

        mToolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        mToolbar.setNavigationIcon(R.drawable.nav_menu_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        if (getActivity() instanceof TabMainUI) {
            inMain = true;
            mToolbar.setNavigationIcon(null);
        }

        // setSupportActionBar makes the navigation button arrive as android.R.id.home in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    /**
     * The web view is resumed and paused along with the fragment. The null checks cover calls
     * before initViews has set it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null)
            mWebView.onPause();
    }

    /**
     * Hide and show within a fragment transaction do not call onPause or onResume, so the web view
     * is paused and resumed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "YZShopFragment  onHiddenChanged: " + hidden);

        if (mWebView != null) {
            if (hidden) {
                mWebView.onPause();
            } else
                mWebView.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "YZShopFragment  setUserVisibleHint: " + isVisibleToUser);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_refresh and action_share come from meun_web_view, which is inflated only when
        // showMore is true.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                mWebView.reload();
                return true;
            case R.id.action_share:
                mWebView.sharePage();
                return true;
            case android.R.id.home:
                return OnClickBackBtn();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Steps back in web history when it can. Otherwise it finishes the activity unless inMain,
     * where it does nothing. It returns true in every case, so the click always counts as handled.
     */
    @Override
    protected boolean OnClickBackBtn() {
        Log.d(TAG, "onPageFinished: " + mWebView.canGoBack());
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.pageGoBack();
        } else {
            if (!inMain) {
                getActivity().finish();
            }
        }
        return true;
    }

    /**
     * Unlike OnClickBackBtn, this returns false when there is no history, leaving the back press
     * to the caller.
     */
    @Override
    public boolean onPressBack() {
        if (mWebView.canGoBack()) {
            mWebView.pageGoBack();
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // showMore defaults to true. False leaves the menu empty, so the refresh and share items
        // never appear.
        boolean showMore = getArguments().getBoolean("showMore", true);
        if (showMore) {
            inflater.inflate(R.menu.meun_web_view, menu);
        }
    }

    /**
     * Uses mWebView, so initViews must have run first. Each subscription registers an SDK callback
     * that the page triggers.
     */
    @Override
    protected void initListeners() {
        mWebView.subscribe(new AbsCheckAuthMobileEvent() {
        });
        mWebView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean b) {

                // A user who is already logged in has the session passed to the page at once.
                // Others go to LoginUI, whose login later arrives as a UserEvent.
                if (MasterManager.getInteractor().isLogin())
                    yzLogin();
                else
                    LoginUI.startActivityForResult(YZShopFragment.this);
            }
        });
        mWebView.subscribe(new AbsCheckAuthMobileEvent() {
        });
        mWebView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // Maps the share model onto a link share (setShareImage(false)). The dialog
                // appears only when the host is a V2Activity, and any exception is printed and
                // swallowed.
                ShareInfo shareInfo = new ShareInfo();
                try {
                    shareInfo.setTitle(goodsShareModel.getTitle());
                    shareInfo.setDescription(goodsShareModel.getDesc());
                    shareInfo.setHref(goodsShareModel.getLink());
                    shareInfo.setImageUrl(goodsShareModel.getImgUrl());
                    shareInfo.setShareImage(false);

                    if (getContext() instanceof V2Activity) {
                        ((V2Activity) getContext()).showShareDialog(shareInfo, new CustomPlatformActionListener(getContext(), null, shareInfo));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mWebView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, final int requestCode) throws ActivityNotFoundException {
                // Started from the fragment rather than the activity, so the result returns to
                // this fragment's onActivityResult, where receiveFile can take it.
                startActivityForResult(intent, requestCode);
            }
        });
    }


    /**
     * Sets the bar to a 0–100 range, matching WebChromeClient progress, at full width and
     * progressBarHeight pixels tall. LinearLayout.LayoutParams expects the bar's parent to be a
     * LinearLayout.
     */
    private void initPro(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_webview_progressbar_color));
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight));
    }


    /**
     * Delivered on the main thread. Only EVENT_LOGIN acts, carrying a login made elsewhere in the
     * app into the web session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        if (event.getWhat() == UserEvent.EVENT_LOGIN) {
            yzLogin();
        }
    }

    /**
     * Starts two logins for the current user's id: one through AccountInteractor and one directly
     * through YouzanSDK.yzlogin. Only the direct callback syncs a token into the page, and a
     * failure in either one steps the page back. Needs getMasterInfo to return a user.
     */
    private void yzLogin() {
        ModelFactory.getModel(AccountInteractor.class).youzanLogin(new AccountInteractor.YouzanLoginCallback() {
            @Override
            public void onLoginSuccess(YouzanToken youzanToken) {
                if (getContext() != null && mWebView != null) {
                }
            }

            @Override
            public void onLoginFail(int i, String s) {
                mWebView.pageGoBack();
            }
        });

        YouzanSDK.yzlogin(MasterManager.getInteractor().getMasterInfo().getUserid(), "", "", "", "", new YzLoginCallback() {
            @Override
            public void onSuccess(final YouzanToken youzanToken) {
                // Skips the sync if the fragment has detached or the view is gone. post runs the
                // sync on the web view's UI thread.
                if (getContext() != null && mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.sync(youzanToken);
                        }
                    });
                }
            }

            @Override
            public void onFail(String str) {
                Log.e("lbt_youzan", str);
                mWebView.pageGoBack();
            }
        });
    }

    /**
     * Clears the title so onReceivedTitle can fill it, then loads the url argument. Needs both
     * arguments and mWebView.
     */
    @Override
    protected void initDatas() {
        setTitle("");
        Bundle arguments = getArguments();
        String str = arguments.getString("url");
        isShowLoading = arguments.getBoolean("showLoading", true);

        mWebView.loadUrl(str);
        mWebView.needLoading(false);
    }


    /**
     * Destroys the web view and undoes the EventBus registration from initViews. The web view must
     * not be used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Request code 6 with any non-OK result calls pageGoBack. Otherwise receiveFile may consume
     * the result, such as a chooser pick, and only unconsumed results reach the superclass. For
     * example, code 6 with RESULT_OK falls through to receiveFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult: ");
        if (requestCode == 6
                && resultCode != Activity.RESULT_OK) {
            mWebView.pageGoBack();
        }else if (mWebView.receiveFile(requestCode, intent)) {
            return;
        }else{
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Acts only when inMain. With back history the fragment toolbar gets the back icon and the
     * host toolbar is hidden; on the first page the icon is removed and the host toolbar is shown.
     */
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPageFinished: " + url);
        if (inMain) {
            Log.d(TAG, "onPageFinished: " + view.canGoBack());
            if (view.canGoBack()) {
                mToolbar.setNavigationIcon(R.drawable.nav_menu_back);
                hideToolbar();
            } else {
                mToolbar.setNavigationIcon(null);
                showToolbar();
            }
        }
    }

    /**
     * isVisible is stored first because showToolbar and hideToolbar check it. The same history
     * rule as onPageFinished then applies.
     */
    @Override
    protected void onVisibleChange(boolean visible) {
        isVisible = visible;
        if (inMain) {
            if (mWebView.canGoBack()) {
                hideToolbar();
            } else {
                showToolbar();
            }
        }
    }


    /**
     * Needs a TabMainUI host, inMain and isVisible all true, so a tab that is not visible cannot
     * change the shared host toolbar.
     */
    public void showToolbar() {
        if (getActivity() instanceof TabMainUI && inMain && isVisible){
            ((TabMainUI) getActivity()).showToolbar();
        }
    }

    /**
     * Same three guards as showToolbar.
     */
    public void hideToolbar() {
        if (getActivity() instanceof TabMainUI && inMain && isVisible){
            ((TabMainUI) getActivity()).hideToolbar();
        }
    }
}
