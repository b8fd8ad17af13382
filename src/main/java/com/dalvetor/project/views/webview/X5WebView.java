/*
 * Sets up a Tencent X5 web view that runs page JavaScript, passes page loads to overridable hooks,
 * and gives pages two ways to call into the app. The first is prompts whose message starts with
 * local_js_bridge::, which are matched against a map of bridge bundles. The second is the
 * AndroidJSListener interface object, which is added by registerImageListenerClick. The web client
 * records each page's URL as it starts loading. The interface checks that URL before handing the
 * signed-in user's details to a page. Images reported through getImages build the list that
 * openImage later previews.
 */
package com.dalvetor.project.views.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.MessageProxy;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.ui.V2Activity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebView extends WebView {

	/**
	 * Request code passed to startActivityForResult by openFileChooser, so the host Activity's
	 * result handler can tell the chooser's result apart.
	 */
	public static final int FILE_CHOOSER = 0;
	private static boolean isSmallWebViewDisplayed;
	/**
	 * Looked up by onJsPrompt with keys of the form "block<defaultValue>-method<message>"; while
	 * it is null, no bridge prompt is handled.
	 */
	private Map<String, Object> mJsBridges;
	/**
	 * Replaced by JavascriptInterface.onShareInfo on each non-empty payload.
	 */
	private ShareInfo shareInfo;
	// 当前页面地址，主线程写入，供 JS 线程判断是否本站页面
	private volatile String mPageUrl;

	public X5WebView(Context context) {
		super(context);
		// client and chromeClient are field initializers, which Java runs right after super()
		// returns, so both are already set at this point.
		setWebViewClient(client);
		setWebChromeClient(chromeClient);
		initWebViewSettings();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(client);
		setWebChromeClient(chromeClient);
		initWebViewSettings();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * JavaScript must stay enabled for the prompt bridge and AndroidJSListener to work; DOM
	 * storage, database and app cache let pages keep data, with the app cache size left uncapped
	 * by Long.MAX_VALUE.
	 */
	private void initWebViewSettings() {
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	private WebViewClient client = new WebViewClient() {
		/**
		 * 防止加载网页时调起系统浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With the default hook returning false, this view loads the URL itself.
			return shouldOverrideUrl(url);
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			// Recorded before the new page's scripts run, so bridge calls from that page are
			// checked against its own host.
			mPageUrl = url;
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			onPageFinish();
		}

	};

	/**
	 * Subclass hook; returning true tells the view not to load the URL.
	 */
	protected boolean shouldOverrideUrl(String url) {
		return false;
	}

	/**
	 * Subclass hook, called from onPageFinished after the superclass has handled the event; it
	 * does nothing by default.
	 */
	protected void onPageFinish() {

	}

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onJsConfirm(WebView webView, String url, String message,
				JsResult jsResult) {
			return super.onJsConfirm(webView, url, message, jsResult);
		}

		/**
		 * 扩展浏览器上传文件
		 * 
		 * @param uploadMsg
		 */

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String captureType) {
			// Opens a chooser for any openable content, and the pick comes back under
			// FILE_CHOOSER. getContext() must be an Activity, otherwise the cast throws
			// ClassCastException.
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			((Activity) getContext()).startActivityForResult(Intent
					.createChooser(i, "choose files"), FILE_CHOOSER);
			super.openFileChooser(uploadMsg, acceptType, captureType);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult jsPromptResult) {
			// Only prompts with the local_js_bridge:: prefix are treated as bridge calls; any
			// other prompt gets the default handling.
			if (isMsgPrompt(message)) {

				// Confirming the result and returning true marks the prompt as handled, so no
				// dialog is shown. A bridge prompt with no matching key returns false without
				// calling super.
				if (X5WebView.this.onJsPrompt(message, defaultValue)) {
					jsPromptResult.confirm();
					return true;
				} else {
					return false;
				}

			} else {
				return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	};

	/**
	 * Builds the key from the default value and the message and runs the matching bundle's
	 * onCallMethod. For example, message "local_js_bridge::share" with default "7" gives
	 * "block7-methodlocal_js_bridge::share". A null map or a missing key returns false.
	 */
	private boolean onJsPrompt(String method, String block) {
		String params = "block" + block + "-method" + method;
		if (mJsBridges != null && mJsBridges.containsKey(params)) {
			((SecurityJsBridgeBundle) mJsBridges.get(params)).onCallMethod();
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public void pauseWebview() {
		try {
			// onPause is found on WebView.class by reflection, and every exception is swallowed.
			// Because pauseTimers is in the same try block, it is skipped whenever the lookup or
			// the call fails.
			Method onPause = WebView.class.getMethod("onPause", new Class[0]);
			onPause.invoke(this, new Object[0]);
			this.pauseTimers();
		} catch (Exception ignored) {
			;
		}
	}

	@SuppressWarnings("unchecked")
	public void resumeWebview() {
		try {
			// Works like pauseWebview: resumeTimers runs only if the reflective onResume call
			// succeeded.
			Method onResume = WebView.class.getMethod("onResume", new Class[0]);
			onResume.invoke(this, new Object[0]);
			this.resumeTimers();
		} catch (Exception ignored) {
			;
		}
	}

	public void destoryWebview() {
		try {
			// Exceptions from destroy are swallowed, so a caller gets no sign that teardown
			// failed.
			this.destroy();
		} catch (Exception ignored) {
			;
		}
	}

	private boolean isMsgPrompt(String message) {
		// A null message never counts as a bridge prompt.
		return message != null && message.startsWith("local_js_bridge::");
	}

	public class JavascriptInterface {
		private Context context;
		/**
		 * Paths reported by getImages, in call order with duplicates kept; openImage uses this
		 * list and its positions for the preview.
		 */
		private ArrayList<String> paths;

		public JavascriptInterface(Context context) {
			this.context = context;
			paths = new ArrayList<String>();
		}

		@android.webkit.JavascriptInterface
		public String getDalvetorApp() {
			// String.valueOf turns an unset mPageUrl into the text "null", so Uri.parse never
			// receives null. The host comparison then decides whether the current user is exposed
			// to the page.
			LogUtil.e("getDalvetorApp:");
			// 用户信息只给本站页面，其他网站的页面得到未登录时的内容
			MasterInfo info = TextUtils.equals(Uri.parse(ServerUrlConfig.BASE_SERVER_URL).getHost(),
					Uri.parse(String.valueOf(mPageUrl)).getHost()) ? DalveTorApplication.getCurrentMatser() : null;
			// A page from another host, or the lack of a signed-in user, gives an empty
			// MasterInfo, so userId and username come out as JSON null.
			if (info == null) {
				info = new MasterInfo();
			}

			// Each string field is escaped and quoted by JSONObject.quote, and a null field prints
			// as a bare null through %s. The version code is inserted as is, giving for example
			// {"userId":"15","username":"u1","version":12,"os":"Android"}.
			return String
					.format("{\"userId\":%s,\"username\":%s,\"version\":%s,\"os\":\"Android\"}",
							info.getUserid() == null ? null : JSONObject
									.quote(info.getUserid()),
							info.getUsername() == null ? null : JSONObject
									.quote(info.getUsername()),
							AppUtil.getVersionCode(getContext()));
		}

		@android.webkit.JavascriptInterface
		public void getImages(String path) {
			LogUtil.e("path:" + path);
			// Entries are only ever appended, so the list keeps growing for as long as this
			// interface object lives.
			paths.add(path);
		}

		@android.webkit.JavascriptInterface
		public void exchangePrize(String prize) {
			LogUtil.e("exchangePrize:" + prize);
		}

		@android.webkit.JavascriptInterface
		public void praiseComment(String comment) {
			LogUtil.e(comment);
		}

		@android.webkit.JavascriptInterface
		public void UploadMessageSuccessToast(String message) {

			// Expects JSON such as {"code":"0","message":"..."}. Code "0" shows a confirm toast,
			// and any other or missing code shows an alert toast. Malformed JSON only prints a
			// stack trace.
			LogUtil.e("jsonStr:" + message);
			try {
				JSONObject obj = new JSONObject(message);
				String code = obj.optString("code");
				String msg = obj.optString("message");
				if (code != null && code.equals("0")) {
					ToastUtil.showConfirmToast(((Activity) getContext()), msg);
				} else {
					ToastUtil.showAlertToast(((Activity) getContext()), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@android.webkit.JavascriptInterface
		public void onShareInfo(String data) {
			Log.d("NoFadeColorWebView",
					"onShareInfo data=" + (data == null ? "" : data));
			if (!TextUtils.isEmpty(data)) {
				// A fresh ShareInfo replaces the old one before parsing, so malformed JSON leaves
				// an empty object behind, and missing keys become empty strings; null or empty
				// data keeps the previous one.
				shareInfo = new ShareInfo();
				try {
					JSONObject objs = new JSONObject(data);
					String title = objs.optString("title", "");
					String desc = objs.optString("desc", "");
					String url = objs.optString("url", "");
					String imgUrl = objs.optString("imgUrl", "");
					shareInfo.setTitle(title);
					shareInfo.setDescription(desc);
					shareInfo.setHref(url);
					shareInfo.setImageUrl(imgUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


		@android.webkit.JavascriptInterface
		public void initGoBackBtn(String data) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject objs = new JSONObject(data);
					String url = objs.optString("redirectUrl", "");
					// The redirect URL, empty when the key is missing, is posted through
					// MessageProxy under id 105001; empty or malformed data posts nothing.
					MessageProxy.sendMessage(105001,
							url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@android.webkit.JavascriptInterface
		public void openImage(String index, String url) {
			// A non-empty url other than "undefined" goes to forward2Website, while a null or
			// "undefined" url opens the preview instead; an empty string does neither. The preview
			// branch requires the context to be an Activity.
			if (url != null && !url.equals("undefined") && url.length() > 0) {
				forward2Website(url);
			} else if (url == null || url.equals("undefined")) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("houjun", "openImage");
						// The preview only runs inside a V2Activity. paths.indexOf(index) gives
						// the first position equal to index, e.g. "b.jpg" in [a.jpg, b.jpg] gives
						// 1, and -1 when it is absent.
						if (context instanceof V2Activity) {
							((V2Activity) context).previewImages(paths, paths.indexOf(index));
						}
					}
				});
			}
		}

	}

	private void forward2Website(String url) {

	}

	public void registerImageListenerClick(Context context) {
		// Each call adds a new interface with its own empty paths list under the name
		// AndroidJSListener, which page scripts use to reach these methods.
		this.addJavascriptInterface(new JavascriptInterface(context),
				"AndroidJSListener");
	}

}
