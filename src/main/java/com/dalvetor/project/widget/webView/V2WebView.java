/*
 * Extends the X5 WebView into an in-app browser that links web pages to native features.
 * initWebViewSettings sets up the settings, the user agent, the chrome and page clients, the
 * JavaScript interface and downloads. registerBridge then fills messageHandlers, which page
 * scripts reach through v2ggAndroidNativeMethod.postMessage, and replies go back through callJs
 * into window.jsbrige.iosCallback. Page events go to the WebViewCallback set filled by
 * addWebViewCallback, and URL loads pass through loadUrl and dealwithurl, which handle payment,
 * dialer, login and internal links. The view registers with EventBus while it is attached to a
 * window, and a long press on an image offers to save it to the gallery or share it.
 */
package com.dalvetor.project.widget.webView;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.InternalUrlInfo;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.MD5Util;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.model.utils.common.StorageUtil;
import com.dalvetor.project.model.utils.common.Utils;
import com.dalvetor.project.model.utils.json.GsonUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.ui.V2Activity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.widget.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.ToastsKt;
import org.json.JSONException;
import org.json.JSONObject;

public class V2WebView extends WebView {
    /**
     * Request code that every file chooser in this class passes to startActivityForResult, so the
     * activity can tell those results apart from its other requests.
     */
    public static final int FILECHOOSER_RESULTCODE = 48;

    /**
     * Template for replies whose data is a string. Both arguments sit inside single quotes, so
     * callJs escapes them first; for example, id 7 and data ok produce
     * window.jsbrige.iosCallback('7','ok');
     */
    private static final String CALLBAK_JS_FUNCTION = "window.jsbrige.iosCallback('%s','%s');";
    /**
     * Same call with the data unquoted. callJs1 pastes the data in as a raw JavaScript expression,
     * such as an object literal, so the data must already be valid JavaScript.
     */
    private static final String CALLBAK_JS_FUNCTION_2 = "window.jsbrige.iosCallback('%s',%s);";
    // 只回应本站页面的方法：用户信息、金币、秘密提交
    private static final Set<String> OWN_PAGE_HANDLERS = new HashSet<>(Arrays.asList(
            "getV2gogoApp", "loginApp", "changeCoin", "exchangePrize", "secretPost"));
    /**
     * Handler table keyed by the name a page passes to postMessage; registering the same name
     * again replaces the earlier handler.
     */
    Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Set after the first finished page so that injectJs runs once; nothing in this class resets
     * it, so later navigations skip injection.
     */
    boolean isInJect = false;
    /**
     * Pending single-file upload callback from the older openFileChooser overloads; while it is
     * non-null, new chooser requests of that kind are ignored.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser; a non-null value means a chooser is
     * already open, and further requests return false.
     */
    private ValueCallback<Uri[]> mUploadMessageL;
    /**
     * Handler for exchangePrize that allows one request at a time. mFunction holds the page
     * callback while an exchange is in flight, and callback clears it through release.
     */
    DalvetorBridgeHandler mBridgeHandler = new DalvetorBridgeHandler() {
        CallBackFunction mFunction;

        @Override
        public void handler(String data, CallBackFunction function) {
            // A call that arrives while mFunction is set is dropped with no reply, so only the
            // first of overlapping requests is answered.
            if (mFunction == null) {
                boolean isLogin = MasterManager.getInteractor().isLogin();
                // The callback is stored before the login check so that exchangeFail can reply
                // through it; for example, a logged-out user gets {"exchangeFlag":false} and the
                // login screen opens.
                mFunction = function;
                if (!isLogin) {
                    LoginUI.startActivity(getContext());
                    exchangeFail();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // pid is required: a missing key throws JSONException and ends in the same
                    // failure reply. hint is optional and defaults to an empty string.
                    String pid = jsonObject.getString("pid");
                    String hint = jsonObject.optString("hint", "");
                    exchangePrize(pid, hint);
                } catch (JSONException e) {
                    e.printStackTrace();
                    exchangeFail();
                }
            }

        }

        //将结果回调给页面
        @Override
        public void callback(String params) {
            // Delivers the result, then release clears mFunction so the next exchange request is
            // accepted.
            if (mFunction != null) {
                mFunction.onCallBack(params);
            }
            release();
        }

        // Builds {"exchangeFlag":false} and sends it through callback, which also frees the
        // handler for the next request.
        private void exchangeFail() {
            JSONObject object = new JSONObject();
            try {
                object.put("exchangeFlag", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback(object.toString());
        }

        @Override
        public void release() {
            mFunction = null;
        }
    };
    /**
     * Share data last pushed by the page through onShareInfo. getShareInfo falls back to a default
     * built from the page while this is null, and a parse failure resets it to null.
     */
    private ShareInfo shareInfo;
    //与webview中的Js进行交互
    private Set<WebViewCallback> mCallbacks;
    /**
     * Receives full-screen video show and hide events from the chrome client; when it is null,
     * those events are ignored.
     */
    private IFullScreenCallback mFullScreenCallback;

    public V2WebView(Context context) {
        super(context);
    }

    public V2WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    /**
     * Lets the hosting activity hand over or clear the pending single-file callback; clearing it
     * lets the older chooser overloads open a picker again.
     */
    public void setUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadMessageL() {
        return mUploadMessageL;
    }

    /**
     * Same as setUploadMessage for the multi-file callback; while a non-null value stays stored,
     * onShowFileChooser keeps refusing new requests.
     */
    public void setmUploadMessageL(ValueCallback<Uri[]> mUploadMessageL) {
        this.mUploadMessageL = mUploadMessageL;
    }

    public void setFullScreenCallback(IFullScreenCallback callback) {
        this.mFullScreenCallback = callback;
    }

    /**
     * Must run before pages load: it installs the user agent, chrome client, JavaScript interface,
     * page client and download listener, none of which the constructors set up.
     */
    public void initWebViewSettings() {
        WebSettings webSettings = this.getSettings();
        //默认是不支持javaScript的
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lays a page out at its declared width and then
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // App cache files go to the SDCardUtil web path set further down, with a cap of 50 * 1024
        // * 1024 = 52,428,800 bytes.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setMixedContentMode(0);
        }

        //最大缓存50M
        webSettings.setAppCacheMaxSize(50 * 1024 * 1024);
        //Plugin support
        //noinspection deprecation
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //网页渲染顺序
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 关闭webview中缓存(会影响体验)
        webSettings.setCacheMode(2);

        LogUtil.d("app", " cache : " + webSettings.getDatabasePath());

        //启用缓存
        webSettings.setAppCachePath(SDCardUtil.getDalveTorWebPath());

        // The user agent is set before any page loads, so the first request already carries the
        // app's extra fields.
        setUserAgent();

        // Installs the chrome client and also the long-press image listener.
        setWebChromeClient();

        // 注册js监听
        registerImageListenerClick(getContext());

        // 设置监听
        setWebViewClient(getWebViewClient());

        // Any download the page starts is handed to the system DownloadManager instead of being
        // loaded in the view.
        this.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mime, long contentLength) {

                startDownload(url, mime, contentDisposition);
            }
        });
    }

    //开始下载
    private void startDownload(String downloadUrl, String mimetype, String contentDisposition) {
        // 获取下载管理器
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The file lands in the app's external Downloads directory, named by Utils.getUrlFilename
        // from the download URL, and contentDisposition becomes the notification description.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //设置通知栏标题
        request.setTitle("微兔下载");
        request.setDescription(contentDisposition);
        //漫游时不下载
        request.setAllowedOverRoaming(false);
        //默认保存路径
        request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS,
                Utils.getUrlFilename(downloadUrl));
        //完成后是否显示通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 将下载请求加入下载队列
        long id = downloadManager.enqueue(request);
        Toast.makeText(getContext(), "正在下载...", Toast.LENGTH_SHORT).show();
        // The download id is passed on only when the host is a V2Activity, which registers a
        // receiver for that id; other hosts get only the toast.
        if (getContext() instanceof V2Activity) {
            ((V2Activity) getContext()).registerDownloadReceiver(id);
        }
    }

    //修改UA,追加一些参数
    private void setUserAgent() {
        WebSettings webSettings = this.getSettings();

        String ua = webSettings.getUserAgentString();
        String extra = BaseHttpApi.getUserAgentExtra();
        String new_ua;
        // Matches an earlier app tag of the form v2ggapp({...}). The greedy .* runs to the last
        // '})', so the whole old tag is swapped for the current extra instead of a second tag
        // being appended.
        Pattern pattern = Pattern.compile("v2ggapp\\(\\{.*\\}\\)");
        Matcher matcher = pattern.matcher(ua);
        if (matcher.find()) {
            new_ua = ua.replaceAll("v2ggapp\\(\\{.*\\}\\)", extra);
        } else {
            // On the first call the extra is appended after a space, so "... Mobile" becomes "...
            // Mobile <extra>"; later calls take the replace branch above.
            new_ua = ua + " " + BaseHttpApi.getUserAgentExtra();
        }

        LogUtil.d(this.getClass().getName() + ", userAgent" + new_ua);
        webSettings.setUserAgentString(new_ua);

    }

    /**
     * Callbacks are kept in a LinkedHashSet, so they run in the order they were added, and adding
     * the same object twice has no effect.
     */
    public void addWebViewCallback(WebViewCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new LinkedHashSet<>();
        }
        mCallbacks.add(callback);
    }

    /**
     * Returns the share data the page provided when there is any. Otherwise it builds one from the
     * page title, or the app name when the title is empty, plus the default image and the current
     * URL.
     */
    public ShareInfo getShareInfo() {
        ShareInfo info = shareInfo;
        if (info == null) {
            info = new ShareInfo();
            info.setTitle(TextUtils.isEmpty(getTitle()) ? getResources().getString(R.string.app_name) : getTitle());
            info.setDescription(info.getTitle());
            info.setImageUrl(ShareInfo.DEFAULT_IMAGE_URL);
            info.setHref(getUrl());
        }
        // These two steps change the stored shareInfo object itself: a missing source type becomes
        // H5, and the source name is always overwritten with the title.
        if (info.getSrcType() == null) {
            info.setSrcType(ShareContract.SHARE_TYPE.H5);
        }
        info.setSrcName(info.getTitle());
        return info;
    }

    /**
     * Builds a new client on each call; initWebViewSettings installs the one it receives.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Page observers hear about the finished page before the one-time injection runs.
                if (mCallbacks != null) {
                    Iterator<WebViewCallback> iterator = mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        WebViewCallback next = iterator.next();
                        next.onPageFinished(view, url);
                    }
                }

                // 注入Js函数
                if (!isInJect) {
                    injectJs();
                    isInJect = true;
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // JavaScript is switched on again at the start of every page, so it does not stay
                // off across navigations if it was turned off elsewhere.
                view.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Observers get the first say, in insertion order. The first one that returns true
                // stops the loop, and the view does not load the URL.
                if (mCallbacks != null) {
                    Iterator<WebViewCallback> iterator = mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        WebViewCallback next = iterator.next();
                        boolean handled = next.onShouldOverrideUrlLoading(view, url);
                        LogUtil.d("app", handled + "shouldOverrideUrlLoading: " + url);
                        if (handled) {
                            return true;
                        }
                    }
                }
                // When no observer claims the URL, dealwithurl decides; a false result lets the
                // view load the URL itself.
                return dealwithurl(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.d("app", " onReceivedSslError ");
                handler.cancel();   //证书无效时不加载
            }

        };
    }

    /**
     * A null handler is ignored, which leaves any existing entry under that name in place.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }


    //**********************************************************
    //********第二种方式回调js方法 data为json
    //*********************************************************
    public void callJs(final String callBackId, final String data) {
        // Both arguments are escaped because the template puts them inside single quotes; for
        // example, data it's becomes it\'s.
        final String call = String.format(CALLBAK_JS_FUNCTION, escapeJs(callBackId), escapeJs(data));
        LogUtil.d("app", "callback Js " + call);
        // Posted to the UI thread because the WebView must be driven from there, while callers
        // such as network callbacks may run on other threads.
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transact(call);
            }
        });
    }

    //**********************************************************
    //********第一种方式回调js方法 data为json对象
    //*********************************************************
    public void callJs1(final String callBackId, final String data) {
        // Neither argument is escaped. The id sits inside quotes and the data is pasted in as an
        // expression, so data such as {"ok":true} reaches the page as an object.
        final String call = String.format(CALLBAK_JS_FUNCTION_2, callBackId, data);
        LogUtil.d("app", "callback Js " + call);
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transact(call);
            }
        });
    }

    /**
     * Backslashes are escaped first so that the backslashes added for quotes and line breaks are
     * not doubled. A null input passes through, and String.format then prints it as null.
     */
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void transact(final String js) {
        // evaluateJavascript is used from KitKat on. Older versions fall back to a javascript:
        // URL, which goes through the overridden loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.d("transact", "evaluateJavascript successful");
                }
            });
        } else {
            this.loadUrl("javascript:" + js);
        }
    }

    /**
     * Receives EventBus events while the view is attached; a user-info load rebuilds the user
     * agent so later requests carry the updated fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        switch (event.getWhat()) {
            case UserEvent.EVENT_LOAD_USER_INFO:
                setUserAgent();
                break;
        }
    }


    public void injectJs() {
    }

    //关联android和h5的通讯
    public void registerBridge() {
        // Adds the v2ggAndroidNativeMethod object, which is the entry point for every postMessage
        // call the handlers below receive.
        registerImageListenerClick(getContext());

        // H5分享数据到APP
        registerHandler("onShareInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    onHanderShareInfo(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed payload throws inside onHanderShareInfo after it has already
                    // replaced shareInfo, so this resets it to null and getShareInfo falls back to
                    // its default.
                    shareInfo = null;
                }
                Log.i("JS-onShareInfo", "handler: " + data);
            }

            @Override
            public void release() {

            }
        });
        // 初始化返回功能
        registerHandler("initGoBackBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data does nothing; a payload without redirectUrl loads an empty string
                // through loadUrl.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String redirectUrl = jsonObject.optString("redirectUrl", "");
                        loadUrl(redirectUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void release() {

            }
        });

        // 获取APP的相关参数
        registerHandler("getV2gogoApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Replies with the app info string from the interactor; handerJsCall serves this
                // name only on pages of the base server host.
                function.onCallBack(MasterManager.getInteractor().getAppInfo());
            }

            @Override
            public void release() {

            }
        });
        // 修改用户金币
        registerHandler("changeCoin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Non-numeric data leaves coin at 0, so addUserCoin is still called, with zero.
                int coin = 0;
                try {
                    coin = Integer.parseInt(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                MasterManager.getInteractor().addUserCoin(coin);
            }

            @Override
            public void release() {

            }
        });
        // 为H5统计提供接口
        registerHandler("getSAPrepareAttribute", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = StatUtils.getSAPrepareAttribute();
                // Replies with the analytics preset attributes as JSON text; unlike the names in
                // OWN_PAGE_HANDLERS, any page may call it.
                function.onCallBack(jsonObject.toString());
            }

            @Override
            public void release() {

            }
        });

        registerHandler("closePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Finishes the hosting activity unless it is TabMainUI, so a page cannot close the
                // main tab screen; a context that is not an Activity does nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity instanceof TabMainUI) {
                        return;
                    }
                    activity.finish();
                }
            }

            @Override
            public void release() {

            }
        });

        // 联机秘密提交的请求
        registerHandler("secretPost", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    LogUtil.d("app", "handler: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // url and params are both required; a missing key throws JSONException, and
                    // nothing is sent back to the page.
                    String url = jsonObject.getString("url");
                    JSONObject params = jsonObject.getJSONObject("params");
                    // The request goes through CommonApi.jsSecretPost. On success the response
                    // JSON is returned to the page; on error no reply is sent.
                    ApiFactory.getApi(CommonApi.class).jsSecretPost(url, params, new HttpCallback<JSONObject>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject data, Object... args) {
                            if (function != null) {
                                function.onCallBack(data.toString());
                            }
                        }

                        @Override
                        public void onError(int statusCode, String resultMsg, Object... args) {

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void release() {

            }
        });
        // 分享
        registerHandler("v2Share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("app",
                        "handler() called with: " + "data = [" + data + "], function = [" + function + "]");
                try {
                    // Opens the share dialog directly from this payload, without changing the
                    // stored shareInfo field.
                    shareInfo(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void release() {

            }
        });
        // 使用外部浏览器进行打开
        registerHandler("openInSafari", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("app",
                        "handler() called with: " + "data = [" + data + "], function = [" + function + "]");
                try {

                    JSONObject jsonObject = new JSONObject(data);

                    // Without a url key nothing happens; parse errors and failures to start the
                    // activity are caught and only logged.
                    if (jsonObject.has("url")) {
                        Uri uri = Uri.parse(jsonObject.getString("url"));

                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void release() {

            }
        });

        // 拦截微兔登陆
        registerHandler("loginApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // A logged-in user gets the app info at once. Otherwise each observer gets
                // onLoginAction with the page callback, and their return values are ignored.
                if (MasterManager.getInteractor().isLogin()) {
                    function.onCallBack(MasterManager.getInteractor().getAppInfo());
                } else if (mCallbacks != null) {
                    for (Iterator<WebViewCallback> iterator = mCallbacks.iterator(); iterator
                            .hasNext(); ) {
                        WebViewCallback next = iterator.next();
                        next.onLoginAction(V2WebView.this, function);
                    }
                }

            }

            @Override
            public void release() {

            }
        });

        // The same stateful handler instance serves every exchangePrize call, which is what limits
        // exchanges to one at a time.
        registerHandler("exchangePrize", mBridgeHandler);
    }

    /**
     * Reads share fields from the query parameters title, url, desc and imgUrl, and a missing
     * parameter leaves its field null; for example, ?title=A&url=B gives title A and href B.
     */
    protected ShareInfo getShareInfo(String url) {
        ShareInfo shareInfo = new ShareInfo();
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String redirectUrl = uri.getQueryParameter("url");
        String content = uri.getQueryParameter("desc");
        String imgUrl = uri.getQueryParameter("imgUrl");

        shareInfo.setTitle(title);
        shareInfo.setHref(redirectUrl);
        shareInfo.setDescription(content);
        shareInfo.setImageUrl(imgUrl);
        return shareInfo;
    }

    public void registerImageListenerClick(Context context) {
        // Page scripts reach JavascriptInterface as window.v2ggAndroidNativeMethod. Its methods
        // are called off the UI thread, so they switch to it before touching the view.
        this.addJavascriptInterface(new JavascriptInterface(context), "v2ggAndroidNativeMethod");
    }

    /**
     * Runs on the UI thread through postMessage, which isOwnPage needs because it reads getUrl.
     */
    private void handerJsCall(String handlerName, String params, String callBackId) {
        if (getContext() == null) {
            return;
        }
        // Names in OWN_PAGE_HANDLERS resolve to null unless the current page's host equals the
        // base server host, and other sites get the not-found reply. For example, getV2gogoApp
        // from another host is refused, while closePage is served anywhere.
        BridgeHandler handler = OWN_PAGE_HANDLERS.contains(handlerName) && !isOwnPage() ? null : messageHandlers.get(handlerName);
        if (handler != null) {
            // With a callback id, the handler's answer reaches the page through callJs; without
            // one, answers go to an empty callback and are dropped.
            if (!TextUtils.isEmpty(callBackId)) {
                handler.handler(params, new CallBackFunction(callBackId) {
                    @Override
                    public void onCallBack(String data) {
                        callJs(callBackId, data);
                    }

                });
            } else {
                handler.handler(params, new CallBackFunction(callBackId) {
                    @Override
                    public void onCallBack(String data) {
                    }

                });
            }
        } else {
            // Unknown or refused names still get a reply, sent to the given id even when that id
            // is empty.
            callJs(callBackId, "con't find this method!");
        }
    }

    //当前页面是否本站（ServerUrlConfig.BASE_SERVER_URL）的页面，须在主线程调用
    private boolean isOwnPage() {
        // Compares hosts only, so scheme, port and path may differ. A null URL becomes the text
        // null, which has no host.
        return TextUtils.equals(Uri.parse(ServerUrlConfig.BASE_SERVER_URL).getHost(), Uri.parse(String.valueOf(getUrl())).getHost());
    }

    /**
     * Builds the stored shareInfo from the top-level title, desc, url, imgUrl, type and
     * shareImage, which default to empty, -1 or false when absent. For shares that are not image
     * shares and carry shareData, a block chosen by type then overrides fields, and the parsed
     * object becomes the share target.
     */
    public void onHanderShareInfo(String data) {
        if (!TextUtils.isEmpty(data)) {
            // shareInfo is replaced before parsing starts, so a failure part-way leaves a partly
            // filled object until the caller's catch resets it.
            shareInfo = new ShareInfo();

            JsonObject jsonObject = GsonUtil.getGson().fromJson(data, JsonObject.class);

            String title = jsonObject.has("title") ? jsonObject.get("title").getAsString() : "";

            String desc = jsonObject.has("desc") ? jsonObject.get("desc").getAsString() : "";

            String url = jsonObject.has("url") ? jsonObject.get("url").getAsString() : "";

            String imgUrl = jsonObject.has("imgUrl") ? jsonObject.get("imgUrl").getAsString() : "";

            // A missing type becomes -1. getShareType maps the number to a SHARE_TYPE, which is
            // used both as the source type and to pick the parser below.
            int type = jsonObject.has("type") ? jsonObject.get("type").getAsInt() : -1;

            boolean isImgShare = jsonObject.has("shareImage")
                    && jsonObject.get("shareImage").getAsBoolean();
            shareInfo.setTitle(title);
            shareInfo.setDescription(desc);
            shareInfo.setHref(url);
            shareInfo.setImageUrl(imgUrl);
            shareInfo.setShareImage(isImgShare);
            shareInfo.setSrcType(ShareContract.SHARE_TYPE.getShareType(type));
            // Image shares keep only the top-level fields, and their shareData is ignored.
            if(!isImgShare) {
                // A plain Object stays the target when the type has no case below.
                Object obj = new Object();

                if (jsonObject.has("shareData")) {

                    // shareData must be a JSON string that holds the nested JSON, not a nested
                    // object, because getAsString is called on it.
                    String shareData = jsonObject.get("shareData").getAsString();

                    switch (ShareContract.SHARE_TYPE.getShareType(type)) {
                        case ARTICLE:// 文章
                            obj = GsonUtil.getGson().fromJson(shareData, ArticleInfo.class);
                            shareInfo.setTargedId(((ArticleInfo) obj).getId());
                            shareInfo.setTitle(((ArticleInfo) obj).getTitle());
                            shareInfo.setDescription(((ArticleInfo) obj).getDescription());
                            shareInfo.setImageUrl(((ArticleInfo) obj).getThumbialUrl());
                            // Article hrefs are relative and get the base server URL as a prefix;
                            // for example, /a/1 becomes BASE_SERVER_URL followed by /a/1.
                            shareInfo.setHref(ServerUrlConfig.BASE_SERVER_URL + ((ArticleInfo) obj).getHref());
                            shareInfo.setSrcName(((ArticleInfo) obj).getTitle());
                            break;
                        case LIVE_STUDIO:// 直播间
                            obj = GsonUtil.getGson().fromJson(shareData, LiveInfoBean.class);
                            shareInfo.setTargedId(((LiveInfoBean) obj).getId());
                            shareInfo.setHref(((LiveInfoBean) obj).getShareUrl());
                            // The title is the live room title formatted through the
                            // live_share_title_format string resource.
                            shareInfo.setTitle(DalveTorApplication.getsIntance().getString(
                                    R.string.live_share_title_format, ((LiveInfoBean) obj).getTitle()));
                            shareInfo.setDescription(((LiveInfoBean) obj).getDescription());
                            shareInfo.setImageUrl(((LiveInfoBean) obj).getThumbnail());
                            shareInfo.setTargedId(((LiveInfoBean) obj).getId());
                            shareInfo.setSrcName(((LiveInfoBean) obj).getTitle());
                            break;
                        case BROKE_NEWS_LIST:// 百姓关注详情
                            obj = GsonUtil.getGson().fromJson(shareData, TipOffInfo.class);
                            shareInfo.setTargedId(((TipOffInfo) obj).getId());
                            shareInfo.setTitle(((TipOffInfo) obj).getCreatorNickname());
                            shareInfo.setDescription(((TipOffInfo) obj).getContent());
                            shareInfo.setImageUrl(ShareInfo.TIP_OFF_IMAGE_URL);
                            shareInfo.setHref(ShareUtils.getTipOffListUrl());
                            // These later setImageUrl and setHref calls replace the earlier ones,
                            // so this case ends with the top-level imgUrl and the share URL for
                            // the clue id.
                            shareInfo.setImageUrl(imgUrl);
                            shareInfo.setHref(ShareUtils.getTipOffSharUrl(((TipOffInfo) obj).getId()));
                            shareInfo.setTargedId(((TipOffInfo) obj).getId());
                            shareInfo.setSrcName("线索分享");
                            break;

                        case CLUB:// 俱乐部
                            obj = GsonUtil.getGson().fromJson(shareData, ClubDetailInfo.ClubUserDetail.class);
                            shareInfo.setTitle(((ClubDetailInfo.ClubUserDetail) obj).getName());
                            // The club icon is turned into an absolute URL with
                            // ImageUrlBuilder.getAbsUrl.
                            shareInfo.setImageUrl(
                                    ImageUrlBuilder.getAbsUrl(((ClubDetailInfo.ClubUserDetail) obj).getIcon()));
                            // Keeps the top-level desc as the description; only the title, icon,
                            // link and source name come from the club data.
                            shareInfo.setDescription(shareInfo.getDescription());
                            shareInfo.setHref(ShareUtils.getClubShareUrl(((ClubDetailInfo.ClubUserDetail) obj).getId()));
                            shareInfo.setSrcName(((ClubDetailInfo.ClubUserDetail) obj).getName());
                            break;
                        case NEWS_GROUP:// 新闻组合
                            obj = GsonUtil.getGson().fromJson(shareData, NewsGroupInfo.class);
                            // The group's latest entry is replaced by an article built from the
                            // top-level title and imgUrl. The share keeps the top-level title,
                            // link and image and takes only the description and id from the group.
                            ArticleInfo info = new ArticleInfo();
                            info.setTitle(title);
                            info.setThumb(imgUrl);
                            ((NewsGroupInfo) obj).setLatestInfo(info);
                            shareInfo.setDescription(((NewsGroupInfo) obj).getDescription());
                            shareInfo.setTargedId(((NewsGroupInfo) obj).getId());
                            shareInfo.setSrcName(title);
                            break;

                        case EARLY_BUS:// 早班车
                            JsonObject object = GsonUtil.getGson().fromJson(shareData, JsonObject.class);
                            // publishedtime is converted with DateUtil.time2TimeStamp before the
                            // data is mapped into ArticleInfo; a missing value is converted from
                            // an empty string.
                            String publishedtime = object.has("publishedtime")?object.get("publishedtime").getAsString():"";
                            object.addProperty("publishedtime", DateUtil.time2TimeStamp(publishedtime));
                            obj = GsonUtil.getGson().fromJson(object, ArticleInfo.class);

                            shareInfo.setTitle(((ArticleInfo) obj).getTitle());
                            shareInfo.setDescription(((ArticleInfo) obj).getDescription());
                            shareInfo.setImageUrl(((ArticleInfo) obj).getThumbialUrl());
                            shareInfo.setHref(ServerUrlConfig.BASE_SERVER_URL + ((ArticleInfo) obj).getHref());
                            shareInfo.setTargedId(((ArticleInfo) obj).getId());
                            shareInfo.setSrcName(((ArticleInfo) obj).getTitle());
                            break;
                        case ARTICLE_VIDEO:// 视频
                            obj = GsonUtil.getGson().fromJson(shareData, ArticleInfo.class);
                            shareInfo.setTitle(((ArticleInfo) obj).getTitle());
                            shareInfo.setDescription(((ArticleInfo) obj).getDescription());
                            shareInfo.setImageUrl(((ArticleInfo) obj).getThumbialUrl());
                            shareInfo.setHref(ServerUrlConfig.BASE_SERVER_URL + ((ArticleInfo) obj).getHref());
                            shareInfo.setTargedId(((ArticleInfo) obj).getId());
                            shareInfo.setSrcName(((ArticleInfo) obj).getTitle());
                            break;
                        case PK_OR_VOTE:// PK+投票
                            JsonObject shareJson = GsonUtil.getGson().fromJson(shareData, JsonObject.class);
                            // Vote fields sit under voteModel; without that key, an empty object
                            // maps to an InteractionInfo with default fields.
                            JsonObject voteData = shareJson.has("voteModel") ?
                                    shareJson.getAsJsonObject("voteModel") : new JsonObject();
                            obj = GsonUtil.getGson().fromJson(voteData, InteractionInfo.class);
                            shareInfo.setTitle(((InteractionInfo) obj).getTitle());
                            shareInfo.setDescription(((InteractionInfo) obj).getContent());
                            shareInfo.setHref(
                                    ShareUtils.getPkOrVoteShareUrl(((InteractionInfo) obj).getId()));
                            shareInfo.setTargedId(((InteractionInfo) obj).getId());
                            break;

                        // This case keeps the top-level link, and uses the absolute live image and
                        // the label as the source name.
                        case KAN_DIAN_SHI:
                            obj = GsonUtil.getGson().fromJson(shareData, LiveInfoBean.class);
                            shareInfo.setTitle(((LiveInfoBean) obj).getTitle());
                            shareInfo.setDescription(((LiveInfoBean) obj).getDescription());
                            shareInfo.setImageUrl(
                                    ImageUrlBuilder.getAbsUrl(((LiveInfoBean) obj).getLiveImg()));

                            shareInfo.setTargedId(((LiveInfoBean) obj).getId());
                            shareInfo.setSrcName(((LiveInfoBean) obj).getLabel());
                            break;

                        default:
                            // Unsupported types only show a toast; the share still keeps its
                            // top-level fields and a plain Object target.
                            ToastsKt.toast(getContext(), "暂不支持的海报类型");
                            break;
                    }

                    shareInfo.setTarget(obj);
                }
            }
        }
    }

    /**
     * Opens the share dialog directly from the payload when the host is a V2Activity. The stored
     * shareInfo field is not changed, and a parse error is only logged.
     */
    public void shareInfo(String data, final CallBackFunction function) {
        if (!TextUtils.isEmpty(data)) {
            final ShareInfo shareInfo = new ShareInfo();
            try {

                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title", "");
                String desc = jsonObject.optString("desc", "");
                String url = jsonObject.optString("url", "");
                boolean isImgShare = jsonObject.optBoolean("shareImage", false);
                String imgUrl = jsonObject.optString("imgUrl", "");

                shareInfo.setTitle(title);
                shareInfo.setDescription(desc);
                shareInfo.setHref(url);
                shareInfo.setImageUrl(imgUrl);
                shareInfo.setShareImage(isImgShare);
                if (getContext() instanceof V2Activity) {
                    ((V2Activity) getContext()).showShareDialog(shareInfo,
                            new CustomPlatformActionListener(getContext(), null, shareInfo));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a resident loading dialog tagged exchangePrize and asks PrizeInteractor to make the
     * exchange. The page gets code 0 with the server data on success, or code -1 with a message on
     * failure.
     */
    private void exchangePrize(String pid, final String hint) {

        Context context = getContext();
        if (context instanceof V2Activity) {
            ((V2Activity) context).showResidentLoadingDialog("正在抢兑中...", "exchangePrize");
        }
        ModelFactory.getModel(PrizeInteractor.class)
                .exchangePrize(pid, new HandlerCallback() {
                            @Override
                            public void onHandleSuccess(String data) {

                                dismissWaitDialog();
                                // On success, the hint itself is the toast text.
                                if (!TextUtils.isEmpty(hint)) {
                                    showToast(hint);
                                }
                                if (mBridgeHandler != null) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("code", 0);
                                        object.put("message", data);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    mBridgeHandler.callback(object.toString());
                                    EventBus.getDefault().post(new PrizeEvent(3));
                                }
                            }

                            @Override
                            public void onHandleFail(int code, String msg) {

                                // An empty failure message is replaced by a default text. On
                                // failure the toast also appears only when a hint was given, but
                                // it shows the failure message instead of the hint.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "兑换失败";
                                }
                                if (!TextUtils.isEmpty(hint)) {
                                    showToast(msg);
                                }

                                dismissWaitDialog();
                                if (mBridgeHandler != null) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("code", -1);
                                        object.put("message", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    mBridgeHandler.callback(object.toString());
                                }
                                // A PrizeEvent is posted after a failure as well as after a
                                // success.
                                EventBus.getDefault().post(new PrizeEvent(3));
                            }
                        }
                );
    }

    /**
     * Only a V2Activity host has a loading dialog to dismiss.
     */
    private void dismissWaitDialog() {
        Context context = getContext();
        if (context instanceof V2Activity) {
            ((V2Activity) context).dismissLoadingDialog();
        }
    }

    private void showToast(String hint) {
        Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
    }


    //**********************************************************
    //********获取登录状态的回调
    //*********************************************************
    public static String getLoginCallbackData(int loginStatus) {
        // Returns the app info only when loginStatus is -1 and the user is logged in; every other
        // combination gives {"code":-1}. For example, status 0 while logged in still gives code
        // -1.
        JSONObject object = new JSONObject();
        if (loginStatus == -1 && MasterManager.getInteractor().isLogin()) {
            return MasterManager.getInteractor().getAppInfo();
        }

        try {
            object.put("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void loadUrl(String url) {
        LogUtil.d("WEB网址", url);
        // The context is cast to Activity for PayTask, so this view must be hosted directly by an
        // Activity. Every URL, including javascript: calls from transact, goes through this
        // payment check first.
        final PayTask task = new PayTask((Activity) getContext());

        // Non-empty order info marks an H5 payment page. The payment runs on a worker thread, and
        // when it returns a return URL, that URL is loaded back on the UI thread through this same
        // method.
        final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            // 支付宝支付的url
            System.out.println("paytask:::::" + url);
            Dispatcher.runOnCommonThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("payTask:::" + orderInfo);
                    final H5PayResultModel result = task.h5Pay(orderInfo, true);
                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                        Dispatcher.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl(result.getReturnUrl());
                            }
                        });
                    }
                }
            });
        } else if (url != null && url.contains("javascript:")) {
            super.loadUrl(url);
        } else if (url != null && url.contains("#login") && !MasterManager.getInteractor().isLogin()) {
            // 未登录，弹登录
            LoginUI.startActivity(getContext());
            // Unlike dealwithurl, this path opens the login screen and still loads the page.
            super.loadUrl(url);
        } else {
            super.loadUrl(url);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow. EventBus throws when an object
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    private void setWebChromeClient() {

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress and title updates go to every observer, in insertion order.
                if (mCallbacks != null) {
                    Iterator<WebViewCallback> iterator = mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        WebViewCallback next = iterator.next();
                        next.onProgress(progress);
                    }
                }
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.d("app", "onReceivedTitle  : " + title);
                if (mCallbacks != null) {
                    Iterator<WebViewCallback> iterator = mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        WebViewCallback next = iterator.next();
                        next.onReceiveTitle(title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView mWebView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning false while a multi-file callback is pending tells the view that no
                // chooser was shown for this request.
                if (mUploadMessageL != null) {
                    return false;
                }
                // The callback is stored before the picker starts. The result returns to the
                // activity under FILECHOOSER_RESULTCODE, and nothing in this client clears the
                // field.
                mUploadMessageL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // When the context is not an Activity no picker opens, yet true is returned and
                // the callback stays stored.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext())
                            .startActivityForResult(Intent.createChooser(i, "File Chooser"),
                                    FILECHOOSER_RESULTCODE);
                }
                return true;
            }

            // Older single-file entry point; like the other overloads, it ignores any requested
            // accept type and offers every file type.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (mUploadMessage != null)
                    return;
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (mUploadMessage != null)
                    return;
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(
                            Intent.createChooser(i, "File Browser"),
                            FILECHOOSER_RESULTCODE);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                if (mUploadMessage != null)
                    return;
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);
                }
            }

            // Full-screen video views are passed on to mFullScreenCallback; this client does not
            // add the view anywhere itself.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                if (mFullScreenCallback != null) {
                    mFullScreenCallback.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mFullScreenCallback != null) {
                    mFullScreenCallback.onHideCustomView();
                }
            }
        });

        // Long presses go through setWebImageLongClickListener, whose result decides whether the
        // press is consumed.
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return setWebImageLongClickListener();
            }
        });
    }

    /**
     * Returns true when the URL was handled natively, so the view does not load it; false lets the
     * view load it.
     */
    public boolean dealwithurl(String url) {
        LogUtil.d("app", "dealwithurl =>" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String tempUrl = url.trim();
        // Internal links are parsed and opened by InternalLinksTool. A parse or navigation error
        // is only logged, and true is still returned, so the view does not try to load the
        // dalvetor: URL.
        if (tempUrl.startsWith("dalvetor:")) {
            InternalUrlInfo linkInfo;
            // 是内链才这么处理，普通的url照常加载
            try {
                linkInfo = InternalLinksTool
                        .parseInternalUrl(tempUrl);
                InternalLinksTool.gotoLink(getContext(), linkInfo);
            } catch (Exception e) {
                LogUtil.d("houjun", "e->" + e.getLocalizedMessage());
                e.printStackTrace();
            }
            return true;
        } else if (tempUrl.contains("#login") && !MasterManager.getInteractor().isLogin()) {
            // 未登录，弹登录
            LoginUI.startActivity(getContext());
            // The page is not loaded here; only the login screen opens, unlike the matching branch
            // in loadUrl.
            return true;
        } else if (tempUrl.startsWith("tel:")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(tempUrl));
            // tel: links open the dialer with the number filled in; no call is placed.
            getContext().startActivity(intent);
            return true;
        } else if (tempUrl.startsWith("alipays:") || tempUrl.startsWith("alipay")) {
            // Any URL starting with alipay, which includes alipays:, is handed to an external app.
            // With no Activity in the context chain, false lets the view load the URL instead.
            Activity activity = AppUtil.scanForActivity(getContext());
            if (activity == null)
                return false;

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                // When no app can take the intent, a dialog offers to open a fixed download page
                // in a browser; its negative button only closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setMessage(
                                "\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                        .setPositiveButton("\u7acb\u5373\u5b89\u88c5",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        getContext().startActivity(
                                                new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("\u53d6\u6d88", null).show();
            }

            return true;

        } else if (tempUrl.startsWith("weixin://wap/pay?") || tempUrl.startsWith("weixin://wap/pay")) {

            Activity activity = AppUtil.scanForActivity(getContext());
            if (activity == null)
                return false;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(tempUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showTaskToast(getContext(), "未检测到微信客户端，请安装后重试。");
            }
            return true;
        }
        return false;

    }

    /**
     * Returns true whenever a hit test result exists, so long presses on text or links are
     * consumed as well. Only image hits open the dialog, with the image URL taken from getExtra.
     */
    private boolean setWebImageLongClickListener() {
        HitTestResult result = getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        if (type == HitTestResult.IMAGE_TYPE
                || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            showDialog(result.getExtra());
        }
        return true;
    }

    /**
     * Item 0 saves the image and item 1 shares it.
     */
    private void showDialog(final String url) {
        final String[] stringItems = {"保存图片",
                "分享图片"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(stringItems,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (which == 0) {
                            saveChoicePic(url);
                        } else if (which == 1) {
                            shareImage(url);
                        }
                    }
                });
        builder.show();
    }

    // 分享图片
    private void shareImage(final String url) {
        // An inline data: image is first written as a JPEG in the temp directory, named by the
        // current time in milliseconds, and that file path replaces the URL; for example, time
        // 12345 gives <temp>/12345.jpg.
        String imgUrl = url;
        if (imgUrl.startsWith("data:")) {
            String path = SDCardUtil.getDalveTorTempPath();
            String newImgFileName = String.valueOf(System.currentTimeMillis());
            StorageUtil.saveBase64Image(imgUrl, path, newImgFileName, 100, false);
            imgUrl = path + newImgFileName + ".jpg";
        }

        // Sharing needs a V2Activity host for the dialog; other hosts return here after any data:
        // image has already been written.
        if (getContext() == null || !(getContext() instanceof V2Activity)) return;
        ShareInfo model = new ShareInfo();
        model.setTitle("百姓关注图片");
        model.setDescription("分享百姓关注图片");
        model.setImageUrl(imgUrl);
        // The shared link is the view's original URL, and the share is typed as BROKE_NEWS_LIST
        // with shareImage set.
        model.setHref(getOriginalUrl());
        model.setSrcType(ShareContract.SHARE_TYPE.BROKE_NEWS_LIST);
        model.setSrcName(model.getTitle());
        model.setShareImage(true);
        CustomPlatformActionListener listener = new CustomPlatformActionListener(
                getContext(), null, model);
        ((V2Activity) getContext()).showShareDialog(model, listener);
    }

    /**
     * Decodes the Base64 segment that follows the first comma of a data URL, so
     * data:image/png;base64,<payload> decodes <payload>. Input without a comma, invalid Base64, or
     * bytes that are not an image all yield null.
     */
    public Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void saveChoicePic(final String url) {
        // data: images are saved through StorageUtil and passed to notifyAlbum only when the save
        // reports success; URLs with any other scheme than data, http or https are ignored.
        if (url.startsWith("data:")) {
            String path = SDCardUtil.getDalveTorTempPath();
            String newImgFileName = String.valueOf(System.currentTimeMillis());
            boolean success;
            success = StorageUtil.saveBase64Image(url, path, newImgFileName, 100, false);
            if (success) {
                File file = new File(path, newImgFileName + ".jpg");
                notifyAlbum(file);
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Remote images are fetched at full size through Glide on a common worker thread,
            // because future.get blocks until the download ends; failures are only logged.
            Dispatcher.runOnCommonThread(new Runnable() {
                @Override
                public void run() {
                    FutureTarget<File> future = Glide.with(getContext())
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                    try {
                        File cacheFile = future.get();
                        notifyAlbum(cacheFile);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs on the UI thread. It copies the file into the images directory under the MD5 of its
     * source path plus .jpg, so saving the same source path again reuses that name, then registers
     * the copy with MediaStore and asks the media scanner to index it.
     */
    private void notifyAlbum(final File file) {
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) return;
                // 更新SD卡的多媒体数据库
                File dir = new File(SDCardUtil.getV2ImagePath());
                String fileName = MD5Util.getMD5String(file.getAbsolutePath()) + ".jpg";
                File destFile = new File(dir, fileName);
                StorageUtil.copy(file.getAbsolutePath(), destFile.getAbsolutePath());
                try {
                    // insertImage failures are only logged, so the scan broadcast and the toast
                    // still happen.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            destFile.getAbsolutePath(), destFile.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent;
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // From API 24 the scan intent carries a FileProvider content URI under the app's
                // fileprovider authority instead of a file URI, since file URIs passed to other
                // apps throw from that level on.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri contentUri = FileProvider.getUriForFile(
                            context, "com.dalvetor.project.fileprovider",
                            destFile);
                    intent.setData(contentUri);
                } else {
                    intent.setData(Uri.fromFile(destFile));
                }
                context.sendBroadcast(intent);
                Toast.makeText(getContext(),
                        "已保存到SD卡v2gogo/images文件夹下",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the bytes to a Test folder at the external storage root, creating it if needed, then
     * registers the file with MediaStore and the media scanner. When storage is not mounted, only
     * a toast is shown.
     */
    public void savaFileToSD(String filename, byte[] bytes) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdCardDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Test";
            File dir = new File(sdCardDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = sdCardDir + "/" + filename;
            FileOutputStream output = new FileOutputStream(fileName);
            try {
                output.write(bytes);
            } finally {
                // The stream is closed in finally so a failed write does not leave it open; the
                // exception still reaches the caller.
                output.close();
            }
            Toast.makeText(getContext(), "图片已成功保存到" + sdCardDir, Toast.LENGTH_SHORT).show();
            try {
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), fileName, filename, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName)));
            getContext().sendBroadcast(intent);
        } else {
            Toast.makeText(getContext(), "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Observer for page events. onShouldOverrideUrlLoading returning true claims the URL and stops
     * the remaining observers, while the loginApp handler ignores the value onLoginAction returns.
     */
    public interface WebViewCallback {
        void onProgress(int progress);

        void onPageFinished(WebView view, String url);

        void onReceiveTitle(String title);

        boolean onShouldOverrideUrlLoading(WebView view, String url);

        boolean onLoginAction(WebView webView, CallBackFunction function);
    }

    /**
     * Implemented by whatever shows full-screen video; it receives the custom view and its
     * callback from the chrome client.
     */
    public interface IFullScreenCallback {
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * Object exposed to page scripts. postMessage is the entry point for named bridge handlers,
     * while the other methods are direct calls.
     */
    public class JavascriptInterface {

        private Context context;

        /**
         * Image paths reported by getImages, kept in arrival order with duplicates; openImage uses
         * them as the preview list.
         */
        private ArrayList<String> paths;

        public JavascriptInterface(Context context) {
            this.context = context;
            paths = new ArrayList<>();
        }

        @android.webkit.JavascriptInterface
        public void postMessage(final String handlerName, final String jsonText,
                                final String callId) {
            // Moves to the UI thread before dispatch, because the handlers and isOwnPage touch the
            // view.
            Dispatcher.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    handerJsCall(handlerName, jsonText, callId);

                }
            });

        }

        @android.webkit.JavascriptInterface
        public void getImages(String path) {
            LogUtil.e("path:" + path);

            // Each call appends a path; nothing in this class clears the list, so it keeps growing
            // across pages.
            paths.add(path);
        }

        // 修改用户金币（只对本站页面，在主线程查看页面地址）
        @android.webkit.JavascriptInterface
        public void changeCoin(String data) {
            // A non-numeric value becomes 0. The page URL check then runs on the UI thread, and
            // coins are added only on the base server host.
            int coin = 0;
            try {
                coin = Integer.parseInt(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final int addCoin = coin;
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOwnPage()) {
                        MasterManager.getInteractor().addUserCoin(addCoin);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void play(String data) {
            Log.e("app", "play: " + data);
        }

        @android.webkit.JavascriptInterface
        public void openImage(String path, String url) {
            // A real url opens as a website. A null url or the literal undefined previews the
            // collected images from the index of path, which is -1 when that path was never
            // reported. An empty, non-null url matches neither branch.
            if (url != null && !url.equals("undefined") && url.length() > 0) {
                InternalLinksTool.forward2Website(getContext(), url);
            } else if (url == null || url.equals("undefined")) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.d("houjun", "openImage");
                        int position = paths.indexOf(path);
                        if (getContext() instanceof V2Activity) {
                            ((V2Activity) getContext()).previewImages(paths, position);
                        }
                    }
                });
            }
        }

    }
}
