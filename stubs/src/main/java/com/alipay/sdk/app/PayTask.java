// Stand-in for the Alipay SDK (com.alipay.sdk); the served 15.8.x lacks h5Pay(String, boolean).
// A billing stand-in must answer unpaid: fetchOrderInfoFromH5PayUrl recognises an Alipay web
// payment URL (an http(s) URL on alipay.com or a subdomain, with a query) and answers its query as
// the order; any other URL has no order (null). h5Pay never pays: it answers unpaid with result
// code "6001" (not paid, user left) and an empty return URL, so no paid page is ever opened.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String UNPAID = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return null;
        }
        host = host.toLowerCase();
        if (!(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return null;
        }
        String query = uri.getEncodedQuery();
        return TextUtils.isEmpty(query) ? null : query;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(UNPAID, "");
    }
}
