/*
 * Builds Volley JSON requests for the app's server and routes each answer to one callback.
 * createGetJsonRequest folds the params into the query string and then passes everything on to
 * createJsonObjectHttpRequest. That method attaches the success and error listeners, form-encodes
 * the params as the body when there are any, tags the request and sets a single-attempt policy.
 * The request is returned without being queued, so it is sent only once the caller adds it to a
 * RequestQueue.
 */
package com.dalvetor.project.model.manager;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.http.ResponseData;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于统一处理http请求工具类
 * Requests whose answer is the whole {code, message, result} object.
 */
public class HttpJsonObjectRequest {

    /**
     * onSuccess gets the answer's code and message with the whole answer; onError gets a
     * user-facing text for a failed transport.
     */
    public interface IOnDataReceiveMessageCallback {
        void onSuccess(int code, String msg, JSONObject object);

        void onError(String msg);
    }

    public static JsonObjectRequest createGetJsonRequest(String tag, String url, Map<String, String> params,
            IOnDataReceiveMessageCallback callback) {
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            url = builder.build().toString();
        }
        return createJsonObjectHttpRequest(tag, Request.Method.GET, url, params, callback);
    }

    /**
     * params travel as a form body (POST) and may be null. callback may be null.
     */
    public static JsonObjectRequest createJsonObjectHttpRequest(String tag, int method, String url,
            final Map<String, String> params, final IOnDataReceiveMessageCallback callback) {
        // The request body passed here is null because the body comes from the getBody override
        // below.
        JsonObjectRequest request = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("HttpJsonObjectRequest", "返回的数据为---》" + response);
                if (callback != null) {
                    // A missing or non-numeric "code" arrives as -1, and a missing "message" as
                    // "". Any answer that parses as JSON lands here, so callers have to check the
                    // code themselves.
                    callback.onSuccess(response.optInt("code", -1), response.optString("message"), response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d("HttpJsonObjectRequest", "返回的数据时出错为---》" + error);
                if (callback != null) {
                    // The VolleyError is turned into readable text using the application context.
                    callback.onError(ResponseData.createTipStringByError(error, DalveTorApplication.getsIntance()));
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                // The form type is used only when there are params; otherwise JsonRequest's own
                // JSON type is kept.
                return params == null ? super.getBodyContentType()
                        : "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                // The inherited body is the JSON request body, and that is absent here because the
                // constructor got null.
                if (params == null) {
                    return super.getBody();
                }
                StringBuilder sb = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Example: {a="x y", b=1} becomes "a=x+y&b=1&", with the trailing '&'
                        // kept. Pairs appear in the map's iteration order.
                        sb.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), getParamsEncoding())).append('&');
                    }
                    return sb.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding exception is rethrown unchecked, so it leaves Volley's
                    // body building.
                    throw new RuntimeException(e);
                }
            }
        };
        // The tag lets callers cancel this request through RequestQueue.cancelAll(tag).
        request.setTag(tag);
        // The arguments are a timeout of ServerUrlConfig.TIME_OUT, zero retries and a backoff
        // multiplier of 1.0. With the 10 000 ms timeout there is one attempt, so a stalled call
        // reaches onError after about 10 s.
        request.setRetryPolicy(new DefaultRetryPolicy(ServerUrlConfig.TIME_OUT, 0, 1.0F));
        return request;
    }
}
