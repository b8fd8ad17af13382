/*
 * Fetches home screen data through httpGet with a full URL built from SERVER_URL, unlike the short
 * paths the other API classes pass to apiGet. The replies are converted into HttpCallback calls.
 */
package com.dalvetor.project.model.api.impl;

import com.dalvetor.project.model.api.HomeApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.HomeInfo;
import com.dalvetor.project.model.manager.HttpJsonObjectRequest;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeApiImpl extends BaseHttpApi implements HomeApi {


    @Override
    public void getHomeData(final HttpCallback<HomeInfo> callback) {
        String url = ServerUrlConfig.SERVER_URL + "/home/homeData";
        httpGet(url, "getAppHomeData", getBaseBaseParams(), new HttpJsonObjectRequest.IOnDataReceiveMessageCallback() {
            @Override
            public void onSuccess(int code, String msg, JSONObject object) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            // The inner "result" field is parsed into HomeInfo, and its JSON text
                            // is also passed on. A missing "result" makes getString throw, which
                            // is reported as code -1 with an empty message.
                            String resultJson = object.getString("result");
                            HomeInfo info = sGson.fromJson(resultJson, HomeInfo.class);
                            callback.onSuccess(code, info, resultJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(-1, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            // This callback type carries only a message on failure, so -1 is used as the code.
            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(-1, msg);
                }
            }
        });
    }

    @Override
    public String getBaseUrl() {
        return ServerUrlConfig.SERVER_URL+"/homeapp/";
    }


}
