package com.dalvetor.project.model.utils.http;

import com.android.volley.toolbox.JsonObjectRequest;
import com.dalvetor.project.model.http.RequestManager;

/**
 * Sends requests through the app's request queue (RequestManager) and cancels them by tag.
 */
public class HttpProxy {

    public static void luanchJsonObjectRequest(JsonObjectRequest jsonObjectRequest) {
        RequestManager.addRequest(jsonObjectRequest);
    }

    public static void removeRequestTask(String tag) {
        if (tag != null) {
            RequestManager.cancelAll(tag);
        }
    }
}
