/*
 * Uploads files to Qiniu through QiNiuUploadManager, and fetches image, video and voice token
 * replies from CommonApi. The token methods relay the server's reply text to a HandlerCallback.
 * uploadFailToQiuNiu takes a token and key from the caller and forwards progress, result and
 * failure to its UploadCallback.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.interactors.UploadInteractor;
import com.dalvetor.project.model.utils.qiniu.QiNiuUploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadInteractorImpl implements UploadInteractor{
    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public void uploadFailToQiuNiu(File file, String type, String token, String key, final UploadCallback callback) {
        // Extra params are added only for a logged-in user. Otherwise the map stays empty and the
        // type argument is not sent either.
        Map<String, String> params = new HashMap<>();
        if (MasterManager.getInteractor().isLogin()) {
            params.put("x:username", MasterManager.getInteractor().getUsername());
            params.put("x:userId", MasterManager.getInteractor().getUserId());
            params.put("type", type);
        }
        QiNiuUploadManager.uploadFile2QiNiu(file, params, new QiNiuUploadManager.IonUploadCallback() {
            @Override
            public void onUploadProgress(String key, double percent) {
               // Only the percent is forwarded, not the key. Progress needs a non-null callback,
               // since this call has no null check.
               callback.onUploadProgress(percent);
            }

            @Override
            public void onUploadCallback(int code, String key, JSONObject response) {
                // Success means code 0 with a non-null response. Code 0 with a null response, and
                // any other code, both become onUploadFail with -1 and an empty message, so the
                // original code is lost.
                if (code == 0) {
                    if (callback != null && response != null) {
                        callback.onUploadCallback(response);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onUploadFail(-1, "");
                }
            }

            @Override
            public void onUploadFail(int code, String error) {
                // Failures reported by the upload manager keep their own code and message.
                if (callback != null) {
                    callback.onUploadFail(code, error);
                }
            }
        }, token, key);
    }

    @Override
    public void getUploadImageToken(final HandlerCallback callback) {
        ApiFactory.getApi(CommonApi.class).getImageUploadToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, Object object, Object... args) {
                callback.onHandleSuccess(object.toString());
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                callback.onHandleFail(code, msg);
            }
        });
    }

    @Override
    public void getUploadVideoToken(final HandlerCallback callback) {
        ApiFactory.getApi(CommonApi.class).getImageVideoToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, Object object, Object... args) {
                callback.onHandleSuccess(object.toString());
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                callback.onHandleFail(code, msg);
            }
        });
    }

    @Override
    public void getUploadVoiceToken(final HandlerCallback callback) {
        ApiFactory.getApi(CommonApi.class).getImageVoiceToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, Object object, Object... args) {
                callback.onHandleSuccess(object.toString());
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                callback.onHandleFail(code, msg);
            }
        });
    }
}
