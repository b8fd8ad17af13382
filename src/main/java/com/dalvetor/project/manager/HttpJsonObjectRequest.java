/*
 * Builds JSON requests whose responses are sorted by their "result" field into a success or an
 * error callback. Both factories parse the same way: "success" hands the whole object to
 * onSuccess, while any other value or a null body goes to onError. The first factory also handles
 * "logout" by logging in again and sending an identical request. The second factory treats
 * "logout" as an ordinary failure and turns off retries. Callers still have to launch the returned
 * request themselves.
 */
package com.dalvetor.project.manager;

import android.content.Context;

import com.dalvetor.project.R;
import com.dalvetor.project.db.MatserInfo;
import com.dalvetor.project.manager.account.AccountLoginManager;
import com.dalvetor.project.utils.HttpProxy;
import com.dalvetor.project.utils.account.AutoLoginUtil;
import com.dalvetor.project.utils.common.LogUtil;
import com.dalvetor.project.utils.http.volley.DefaultRetryPolicy;
import com.dalvetor.project.utils.http.volley.Response;
import com.dalvetor.project.utils.http.volley.VolleyError;
import com.dalvetor.project.utils.http.volley.VolleyErrorStringBuilder;
import com.dalvetor.project.utils.http.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用于统一处理http请求工具类
 * http请求建立接口定义
 */
public class HttpJsonObjectRequest {

    /**
     * Every delivery is checked for a null callback, so passing null simply drops the outcome.
     */
    public interface IOnDataReceiveCallback{
        public void onSuccess(JSONObject obj);
        public void onError(String errorMessage);
    }

    /**
     * The request is only built here, not queued; the relogin path shows the launch step through
     * HttpProxy.
     */
    public static JsonObjectRequest createJsonObjectHttpRequest(final Context context, final int method, final String url, final Map<String,String> params, final IOnDataReceiveCallback callback){
        JsonObjectRequest jObjectRequest = new JsonObjectRequest(method,url,params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(LogUtil.isDebug){
                    LogUtil.d("返回的数据为---》" + response);
                }
                if(response != null){
                    // optString returns an empty string when the key is missing, so such a
                    // response reaches onError with an empty message.
                    String result = response.optString("result");
                    if("logout".equals(result)){
                        // The caller's callback is captured here, so after relogin the outcome is
                        // delivered by the rebuilt request instead of this one.
                        AutoLoginUtil.autoAccountLogin(context,new AccountLoginManager.IAccountLoginCallback() {
                            @Override
                            public void onAccountLoginSuccess(MatserInfo masterInfo) {
                                // The retry is rebuilt through this same factory with the same
                                // method, URL and params, so it keeps the logout handling.
                                JsonObjectRequest jObjectRequest = createJsonObjectHttpRequest(context,method,url,params,callback);
                                HttpProxy.luanchJsonObjectRequest(jObjectRequest);
                            }

                            @Override
                            public void onAccountLoginFail(String erroMessage) {
                                if(callback != null){
                                    callback.onError(erroMessage);
                                }
                            }
                        });
                    }else if("success".equals(result)){
                        if(callback != null){
                            callback.onSuccess(response);
                        }
                    }else{
                        if(callback != null){
                            callback.onError(result);
                        }
                    }
                }else{
                    if(callback != null){
                        // A null body is reported with the generic network-error text from
                        // resources.
                        callback.onError(context.getResources().getString(R.string.network_error_tip));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(LogUtil.isDebug){
                    LogUtil.d("返回的数据时出错为---》" + error);
                }
                if(callback != null){
                    // Transport failures are turned into a user-facing message before they reach
                    // the caller.
                    callback.onError(VolleyErrorStringBuilder.createTipStringByError(context,error));
                }
            }
        });
        return jObjectRequest;
    }

    /**
     * A "logout" result goes to onError unchanged, like any other non-success value, and no login
     * is attempted.
     */
    public static JsonObjectRequest createJsonObjectHttpRequestWithoutReLogin(final Context context, final int method, final String url, final Map<String,String> params, final IOnDataReceiveCallback callback){
        JsonObjectRequest jObjectRequest = new JsonObjectRequest(method,url,params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(LogUtil.isDebug){
                    LogUtil.d("返回的数据为---》" + response);
                }
                if(response != null){
                    String result = response.optString("result");
                    if("success".equals(result)){
                        if(callback != null){
                            callback.onSuccess(response);
                        }
                    }else{
                        if(callback != null){
                            callback.onError(result);
                        }
                    }
                }else{
                    if(callback != null){
                        callback.onError(context.getResources().getString(R.string.network_error_tip));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(LogUtil.isDebug){
                    LogUtil.d("返回的数据时出错为---》" + error);
                }
                if(callback != null){
                    callback.onError(VolleyErrorStringBuilder.createTipStringByError(context,error));
                }
            }
        });
        // The policy sets a 3000 ms initial timeout, zero retries and a backoff multiplier of 1,
        // so a slow request fails once instead of being resent.
        jObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,0, 1));
        return jObjectRequest;
    }
}
