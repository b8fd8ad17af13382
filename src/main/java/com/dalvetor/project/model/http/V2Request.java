/*
 * Runs one Volley request whose optional body is sent as form-encoded bytes and whose reply text
 * is parsed as JSON and passed to ResponseData.create. Volley calls parseNetworkResponse off the
 * main thread and then passes the successful result to deliverResponse. An unsupported charset or
 * invalid JSON becomes a ParseError that goes to the error listener.
 */
package com.dalvetor.project.model.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通请求：the body (if any) is a ready form text, and the answer {code, message, result} is
 * read into a ResponseData.
 */
public class V2Request extends Request<ResponseData> {
    private final Response.Listener<ResponseData> mListener;
    private final String mBody;

    /**
     * A GET request; body is normally null.
     */
    public V2Request(String url, String body, Response.Listener<ResponseData> listener,
                     Response.ErrorListener errorListener) {
        this(Method.GET, url, body, listener, errorListener);
    }

    public V2Request(int method, String url, String body, Response.Listener<ResponseData> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mBody = body;
        // 超时时间 不重试 退避因子1
        setRetryPolicy(new DefaultRetryPolicy(ServerUrlConfig.TIME_OUT, 0, 1.0F));
    }

    @Override
    protected Response<ResponseData> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, falling back to utf-8
            // when the header names none.
            String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Logs the full url and reply text for every response that reaches parsing.
            LogUtil.d("V2Request", getUrl() + " -> " + str);
            ResponseData data = ResponseData.create(new JSONObject(str));
            // Attaches a cache entry built from the response headers, as Volley's cache expects.
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ResponseData response) {
        // A null listener is allowed; the parsed result is then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        // getParamsEncoding returns Volley's default, UTF-8, because this class does not override
        // it.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body means no request body is sent, the usual case for GET.
        if (mBody == null) {
            return null;
        }
        try {
            return mBody.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if the named one is not supported.
            return mBody.getBytes();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json; charset=UTF-8");
        // Appends the app's extra user agent text to the system http.agent value.
        headers.put("User-Agent", System.getProperty("http.agent") + BaseHttpApi.getUserAgentExtra());
        // Every request carries the base server url as its referer, whatever host it goes to.
        headers.put("referer", ServerUrlConfig.BASE_SERVER_URL);
        return headers;
    }
}
