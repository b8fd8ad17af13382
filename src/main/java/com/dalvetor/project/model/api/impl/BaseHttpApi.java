/*
 * Builds HTTP requests for the server, queues them on RequestManager, and turns each response into
 * calls on a ResponseCallback. Plain GET and POST paths encode the parameter map into a query
 * string or form body. Authenticated posts go through a static FIFO of RequestCache entries.
 * runAuthRequest either starts a token fetch or drains that queue, signing and sending each entry,
 * and the token callback calls runAuthRequest again once a token is stored. The queue and the
 * accessTokenLoading flag are static, so every instance shares one token fetch and one pending
 * queue. handlerResponse sends code 0 to onSuccess and every other code to onError, first applying
 * side effects for 2001, 202 and 2002.
 */
package com.dalvetor.project.model.api.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalvetor.project.main.AppManager;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.api.HttpApi;
import com.dalvetor.project.model.http.RequestManager;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.http.ResponseData;
import com.dalvetor.project.model.http.V2Request;
import com.dalvetor.project.model.http.V2SecurityRequest;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.MD5Util;
import com.dalvetor.project.model.utils.http.HttpProxy;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

/**
 * 所有向v2服务器发送请求的基类
 * 
 */
public abstract class BaseHttpApi implements HttpApi {
    /**
     * Holds the arguments of one pending authenticated post, so it can be sent once a token is
     * ready or failed as a group by authError.
     */
    class RequestCache {
        String url;
        String tag;
        Map<String, String> params;
        ResponseCallback callback;

        public RequestCache(String url, String tag, Map<String, String> params,ResponseCallback callback) {
            this.url = url;
            this.tag = tag;
            this.params = params;
            this.callback = callback;
        }

    }

    protected static Gson sGson = new Gson();
    private static final SecureRandom sRandom = new SecureRandom();
    /**
     * No code in this class writes this, so it keeps its initial 0 here; it is only read through
     * getOffsetTime.
     */
    protected static long offsetTime = 0;
    /**
     * True while a token fetch is in flight; getAccessToken returns early while it is set, so only
     * one fetch runs at a time, and each branch of the fetch callback clears it.
     */
    protected static boolean accessTokenLoading = false;

    /**
     * Pending authenticated posts in arrival order, filled by authPost and by the 2003 retry and
     * emptied by runAuthRequest (send), authError (fail) or cleanSecReq (discard).
     */
    protected static Queue<RequestCache> requestCaches = new LinkedBlockingDeque<>();

    protected BaseHttpApi() {
    }

    public static long getOffsetTime() {
        return offsetTime;
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * Uses a TreeMap, so query strings and bodies built from it list keys alphabetically; when not
     * logged in, username and userId are present as empty strings rather than absent.
     */
    public Map<String, String> getBaseBaseParams() {
        MasterInteractor interactor = MasterManager.getInteractor();
        String username = "";
        String userId = "";
        if(interactor.isLogin()){
            userId = interactor.getUserId();
            username = interactor.getUsername();
        }
        String gcmToken = AppUtil.getClientId();
        Map<String, String> params = new TreeMap<String, String>();

        params.put("username", username);
        params.put("userId", userId);
        params.put("platform", String.valueOf(0));
        params.put("deviceToken", gcmToken);
        params.put("version", "" + AppUtil.getVersionCode(DalveTorApplication.getApplication()));// 版本号
        return params;
    }

    /**
     * The leading space lets the result be appended directly after another user-agent string.
     */
    public static String getUserAgentExtra() {
        return String.format(" v2ggapp(%s)", MasterManager.getInteractor().getAppInfo());
    }

    /**
     * Params must be non-null here; an empty map leaves the url unchanged, while url "/a" with
     * {b=1, c=2} becomes "/a?b=1&c=2" once the trailing '&' is trimmed below.
     */
    public void httpGet(String url, String tag, Map<String, String> params,
            HttpJsonObjectRequest.IOnDataReceiveMessageCallback callback) {

        String requestUrl = "";
        StringBuilder sb = new StringBuilder("");
        sb.append(url);
        if (params.size() > 0) {
            sb.append("?");
        }
        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(URLEncoder.encode(params.get(key)));
            sb.append("&");
        }

        String tempUrl = sb.toString();
        requestUrl = tempUrl;
        if (tempUrl.length() > 0 && tempUrl.endsWith("&")) {
            requestUrl = tempUrl.substring(0, tempUrl.length() - 1);
        }

        LogUtil.d("APP", "  requestUrl: " + requestUrl);
        RequestManager.addRequest(HttpJsonObjectRequest.createGetJsonRequest(tag, requestUrl, null,
                callback));
    }

    /**
     * The map is handed unchanged to createJsonObjectHttpRequest; no encoding happens in this
     * method.
     */
    public void httpPost(String url, String tag, Map<String, String> params,
            HttpJsonObjectRequest.IOnDataReceiveMessageCallback callback) {
        RequestManager.addRequest(HttpJsonObjectRequest.createJsonObjectHttpRequest(tag,
                Method.POST, url, params, callback));
    }

    /**
     * Mutates the caller's map: it adds the token and a random value from 0 to 99999, drops any
     * old signature so it does not feed the new hash, and hashes the map with MD5Util.getMd5Token.
     * It then stores the signature and removes the token, so {a=1} with token T is hashed as {a=1,
     * accessToken=T, random=42} and leaves as {a=1, random=42, signature=...}.
     */
    public void addSignature(Map<String, String> params, String accessToken) {
        params.put("accessToken", accessToken);

        int random = sRandom.nextInt(100000);
        params.put("random", random + "");
        LogUtil.eTJ("random:" + random);

        // 去除上一次签名后在进行新签名
        if (params.containsKey("signature")) {
            params.remove("signature");
        }

        String signature = MD5Util.getMd5Token(params);
        params.put("signature", signature);
        LogUtil.eTJ("signature:" + signature);

        // Removing the token after hashing keeps it out of the request while the signature still
        // depends on it.
        if (params.containsKey("accessToken") == true) {
            params.remove("accessToken");
        }
    }

    /**
     * Unlike the other httpGet, params may be null, and the result goes through handlerResponse; a
     * network failure reaches callback.onError only when callback is non-null.
     */
    public void httpGet(String url, String tag, Map<String, String> params,
            final ResponseCallback callback) {

        StringBuilder sb = new StringBuilder("");

        // The url is always added, and the last "&" is kept, as in url + "?a=1&".
        sb.append(url);
        if (params != null) {

            // 添加拼装get

            if (params.size() > 0) {
                sb.append("?");
            }

            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                // If encoding one value throws, for example on a null value, the key and '=' are
                // already written, so that pair goes out as "key=&".
                try {
                    sb.append(URLEncoder.encode(params.get(key)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sb.append("&");
            }

        }

        String requestUrl = sb.toString();
        LogUtil.eTJ("requestUrl:" + requestUrl);

        // Server replies pass through handlerResponse, while transport errors skip it and report
        // the code from ResponseData.createError plus a user-facing tip string.
        V2Request request = new V2Request(requestUrl, null, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                handlerResponse(response, callback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback != null){
                    callback.onError(ResponseData.createError(error), ResponseData.createTipStringByError(error, DalveTorApplication.getsIntance()));
                }
                error.printStackTrace();
            }
        });
        RequestManager.addRequest(request, tag);
    }

    /**
     * get api 数据
     * 
     * @param api
     * @param tag
     * @param params
     * @param callback
     */
    public void apiGet(String api, String tag, Map<String, String> params,
            ResponseCallback callback) {

        // The api path is appended to the base address, so "/user/accessToken" becomes
        // ServerUrlConfig.SERVER_URL + "/user/accessToken".
        httpGet(ServerUrlConfig.SERVER_URL + api, tag, params, callback);
    }

    public void apiPost(String api, String tag, Map<String, String> params,
            ResponseCallback callback) {
        httpPost(ServerUrlConfig.SERVER_URL + api, tag, params, callback);
    }


    /**
     * When logged out it fails at once with 202 and queues nothing. Otherwise the request is
     * queued, and with an effective stored token it is sent right away together with anything
     * already waiting.
     */
    public void authPost(String api, String tag, Map<String, String> params,
            ResponseCallback callback) {

        if (!MasterManager.getInteractor().isLogin()) {
        	callback.onError(202, "用户未登录！");
            return;
        }

        requestCaches.add(new RequestCache(api, tag, params, callback));
        runAuthRequest();

    }

    /**
     * Returns the raw body as a string via onSuccess(0, null, body) without handlerResponse, so
     * server codes are not checked; callback must be non-null, and the url itself serves as the
     * request tag.
     */
    public void stringGet(String url, Map<String, String> params, final ResponseCallback callback) {
        StringBuilder sb = new StringBuilder("");

        // 添加拼装get
        sb.append(url);

        if (params != null) {

            if (params.size() > 0) {
                sb.append("?");
            }

            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                try {
                    sb.append(URLEncoder.encode(params.get(key)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sb.append("&");
            }
        }

        String bodyString = sb.toString();

        // 自定义
        StringRequest req = new StringRequest(bodyString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(0, null, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(ResponseData.createError(error), null);
            }
        });
        RequestManager.addRequest(req, url);
    }

    /**
     * Fetches a token with the base parameters; queued requests stay queued until the callback
     * either stores a token and drains them or fails them all through authError.
     */
    private void getAccessToken() {

        if (accessTokenLoading) {
            return;
        }

        accessTokenLoading = true;

        apiGet("/user/accessToken", "authRequest", getBaseBaseParams(), new ResponseCallback() {

            @Override
            public void onSuccess(int code, JSONObject result, String msg) {

                if (code == 2001) {
                    accessTokenLoading = false;
                    // 执行登出操作
                    MasterManager.getInteractor().cleanMaster();
                    Toast.makeText(DalveTorApplication.getsIntance(), "登录已过期,请重新登录",
                            Toast.LENGTH_LONG).show();

                    // 当登录过期时调 用以下回调
                    authError(2001, msg);
                    return;
                }

                // An empty or missing token fails every queued request with 2001 instead of
                // sending them unsigned.
                String token = result.optString("accessToken");
                accessTokenLoading = false;
                if (!TextUtils.isEmpty(token)) {
                    // The token is stored before runAuthRequest so that it finds the token in
                    // CommonPreference and sends the queue with it.
                    CommonPreference.putAccessToken(token);
                    runAuthRequest();
                } else {
                    authError(2001, "认证失败！");
                }
            }

            // Non-zero server codes also arrive here via handlerResponse, including 2001 after it
            // has already cleared the login, so all queued requests fail with that code.
            @Override
            public void onError(int code, String msg) {
                accessTokenLoading = false;
                authError(code, msg);
            }
        });
    }

    /**
     * Login is checked again because an entry may have waited in the queue for a token; url is the
     * api path, and httpSecretPost adds the server address.
     */
    private void authRequest(final String url, final String tag, final Map<String, String> params,
            String token, final ResponseCallback callback) {

        LogUtil.d("auth", "authPost:  authRequest  start " + url);
        if (!MasterManager.getInteractor().isLogin()) {
            callback.onError(-1, "Logged out");
            return;
        }

        // 添加签名
        addSignature(params, token);
        httpSecretPost(url, tag, params, callback);
    }

    /**
     * With no stored or no effective token it starts a fetch, and that call does nothing if a
     * fetch is already running, so the new entry waits for that fetch. Otherwise it sends every
     * queued entry in FIFO order with the same token.
     */
    private void runAuthRequest() {
        String token = CommonPreference.getAccessToken();
        if (TextUtils.isEmpty(token) || !CommonPreference.isEffectiveToken()) {
            getAccessToken();
        } else {
            while (!requestCaches.isEmpty()) {
                RequestCache cache = requestCaches.poll();
                authRequest(cache.url, cache.tag, cache.params, token, cache.callback);
            }
        }
    }

    /**
     * Fails every queued request with the same code and message, leaving the queue empty.
     */
    private void authError(int code, String msg) {
        while (!requestCaches.isEmpty()) {
            RequestCache cache = requestCaches.poll();
            cache.callback.onError(code, msg);
        }

    }

    /**
     * Params must be non-null; the body keeps its trailing '&', so {a=1, b="x y"} becomes
     * "a=1&b=x+y&".
     */
    public void httpPost(String url, String tag, final Map<String, String> params,
            final ResponseCallback callback) {

        // 自动拼装post
        StringBuilder sb = new StringBuilder("");

        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(URLEncoder.encode(params.get(key)));
            sb.append("&");
        }

        String postBody = sb.toString();
        V2Request request = new V2Request(Method.POST, url, postBody,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        handlerResponse(response, callback);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        
                        if(callback != null){
                            callback.onError(ResponseData.createError(error), ResponseData.createTipStringByError(error, DalveTorApplication.getsIntance()));
                        }
                        error.printStackTrace();
                    }
                });
        RequestManager.addRequest(request, tag);
    }

    public void httpSecretPost(final String url, final String tag, final Map<String, String> params,
            final ResponseCallback callback) {

        // The full url is formed here, so callers pass only the api path.
        V2SecurityRequest request = new V2SecurityRequest(params, ServerUrlConfig.SERVER_URL + url,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // On 2003 the stored token is cleared, the old signature removed and the
                        // request re-queued. runAuthRequest then fetches a new token because the
                        // stored one is empty, and the callback hears nothing about this reply;
                        // addSignature later overwrites the old random value.
                        if (response.getCode() == 2003) {
                            // 清空Token
                            CommonPreference.putAccessToken("");
                            // 先移除签名,避免加入队列重复添加
                            params.remove("signature");
                            // 加入队列
                            requestCaches.add(new RequestCache(url, tag, params, callback));
                            // 在次执行队列中的请求
                            runAuthRequest();
                        } else {
                            handlerResponse(response, callback);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        
                        if(callback != null){
                            callback.onError(ResponseData.createError(error), ResponseData.createTipStringByError(error, DalveTorApplication.getsIntance()));
                        }
                        error.printStackTrace();
                    }
                });
        RequestManager.addRequest(request, tag);

    }

    /**
     * Nothing happens, side effects included, when callback is null. 2001 and 202 clear the login,
     * with a toast only in debug builds, and 2002 triggers a forced upgrade; these codes still end
     * in onError because they are non-zero. Code 0 runs checkArcaneTask and then onSuccess.
     */
    private void handlerResponse(ResponseData response, ResponseCallback callback) {
        LogUtil.eTJ("handlerResponse:response:" + response.toString());

        if (callback != null) {

            if (response.getCode() == 2001 || response.getCode() == 202) {
                /**
                 * 登陆过期,清除登陆信息
                 */
                if(LogUtil.isDebug){
                	Toast.makeText(DalveTorApplication.getsIntance(), "登录过期,请重新登录",
                			Toast.LENGTH_LONG).show();
                }
                MasterManager.getInteractor().cleanMaster();
            }

            if (response.getCode() == 2002) {
                /**
                 * 需要强制升级
                 */

                AppManager.getAppManager().forceUpgrade();
            }

            if (response.getCode() == 0) {
                LogUtil.eTJ("code:" + response.getCode() + " -> result:"
                        + response.getResult().toString());

                /**
                 * 请求数据请求成功 处理
                 */
                MasterManager.getInteractor().checkArcaneTask();
                callback.onSuccess(response.getCode(), response.getResult(), response.getMsg());
            } else {
                callback.onError(response.getCode(), response.getMsg());
            }
        }
    }

    /**
     * 取消所有和身份验证相关的请求
     */
    public static void cleanSecReq() {
        // Drops queued authenticated requests without calling their callbacks; a token fetch
        // already running still completes and then finds the queue empty.
        requestCaches.clear();
    }

    @Override
    public void clearRequest(String tag) {
        // Delegates removal by tag to HttpProxy; the static auth queue is not touched.
        HttpProxy.removeRequestTask(tag);
    }

    /**
     * Only -1001 and -1002 count as network errors here; every other code returns false.
     */
    public static boolean isNetError(int error){
    	return error == -1002 || error == -1001;
    }
}
