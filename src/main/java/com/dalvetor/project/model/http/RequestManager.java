/*
 * Static wrapper around one shared Volley request queue whose connections follow the JVM's http
 * proxy properties. init must run before any add or cancel call, and later init calls are ignored.
 * addRequest with a tag also checks a force-upgrade flag. While that flag is set, requests are
 * failed with UpgradeError and the app is told to force an upgrade instead of queuing them.
 */
package com.dalvetor.project.model.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dalvetor.project.main.AppManager;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class RequestManager {

    //超时时间：5 秒 / 10 秒
    public static final int TIME_OUT               = 5 * 1000;
    public static final int TIME_OUT_LONG          = 10 * 1000;


    private static RequestQueue mRequestQueue;
    private static boolean sForceUpgrade = false;


    private RequestManager() {}

    public static void init(Context context) {
        //初始化网络请求队列
        if (mRequestQueue == null) {
            // Connection creation reads the proxy properties again for each new connection, so
            // changes apply without rebuilding the queue.
            mRequestQueue = Volley.newRequestQueue(context, new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    return (HttpURLConnection) url.openConnection(getSystemProxy());
                }
            });
            // Only logs the URL; it has no effect on delivery.
            mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    LogUtil.d("Request", " onRequestFinished :  " + request.getUrl());
                }
            });
        }
    }


    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * Adds the specified request to the global queue, setting the tag if one
     * is given. While a forced upgrade is pending the request fails with an
     * {@link UpgradeError} instead.
     */
    public static void addRequest(Request<?> req, Object tag) {

            if (tag != null) {
                req.setTag(tag);
            }
        // The tag is applied before this check, so a blocked request still carries it; the
        // one-argument addRequest skips the check.
        if (sForceUpgrade) {
            req.deliverError(new UpgradeError());
            AppManager.getAppManager().forceUpgrade();
        } else {
            mRequestQueue.add(req);
        }
    }

    public static void setForceUpgrad(boolean b) {
        sForceUpgrade = b;
    }


    public static void addRequest(Request<?> req) {
            mRequestQueue.add(req);
    }


    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     */
    public static void cancelAll(Object tag) {

            mRequestQueue.cancelAll(tag);

    }

    /**
     * 获取系统代理
     * @return
     */
    private static Proxy getSystemProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
            // Both properties must be non-empty, and a non-numeric port makes Integer.parseInt
            // throw NumberFormatException. For example, a set host with port "8080" gives an HTTP
            // proxy on port 8080, while a missing port gives a direct connection.
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort)));
        }

        return Proxy.NO_PROXY;
    }
}
