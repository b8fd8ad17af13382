/*
 * Implements the app's shared server calls: version and config lookup, home data, upload tokens
 * for images, video and voice, share records and links, push history and ads. Most methods build
 * parameters with getBaseBaseParams, send them through the inherited apiGet, authPost or
 * stringGet, and turn the ResponseCallback reply into an HttpCallback call or an RxJava emission.
 * Most handlers treat server code 0 as success and forward any other code as an error. A static
 * set of allowed API paths is seeded by the constructor and replaced from the server by
 * getJsFilter, which getConfig starts. jsSecretPost checks that set before forwarding a web page's
 * request.
 */
package com.dalvetor.project.model.api.impl;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.IndexInfo;
import com.dalvetor.project.model.domain.PushInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonApiImpl extends BaseHttpApi implements CommonApi {

    // API paths that web pages may call through jsSecretPost
    private static Set<String> sJsFiter = new HashSet<>();


    /**
     * The defaults are added on every construction. Because the set is shared and drops
     * duplicates, creating another instance after the server list has arrived puts these four
     * paths back alongside the server's entries.
     */
    public CommonApiImpl() {
        sJsFiter.add("/game/createGamePrize");
        sJsFiter.add("/game/saveReceive");
        sJsFiter.add("/nbBrokeNews/saveNbBrokeNew");
        sJsFiter.add("/game/lottery");
    }

    @Override
    public void getNewVersion(final HttpCallback<VersionInfo> callback) {
        // The "version" field is read as a string and parsed by Gson. If parsing throws, the
        // callback gets onError with the server's code and message instead of onSuccess.
        apiGet("/welcome/getNowVersion", "/welcome/getNowVersion", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            String json = result.optString("version");
                            VersionInfo versionInfo = sGson.fromJson(json, VersionInfo.class);
                            callback.onSuccess(code, versionInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, message);
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getConfig(final HttpCallback callback) {
        apiGet("/welcome/config", "/welcome/config", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                if (callback != null) {
                    if (code == 0) {
                        long serverTime = result.optLong("serverTime");
                        // offsetTime is the server clock minus the local clock, so local time plus
                        // offsetTime approximates server time. For example, serverTime 1000500
                        // with a local 1000000 gives 500. optLong returns 0 when "serverTime" is
                        // absent, which makes the offset the negative of the current local time.
                        offsetTime = serverTime - System.currentTimeMillis();
                        LogUtil.eTJ("serverTime:" + serverTime);
                        LogUtil.eTJ("offsetTime:" + offsetTime);
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
        // Starts the whitelist refresh right after issuing the config request, whatever that
        // request's outcome. Its effect here is only to update sJsFiter.
        getJsFilter(null);
    }

    @Override
    public void getIndexData(final HttpCallback<IndexInfo> callback) {
        apiGet("/home/homeData", "/home/homeData", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            // The whole result object is parsed into IndexInfo, and its JSON text
                            // is also passed as the third argument so callers can keep the raw
                            // data. A Gson syntax error is reported as code -1 with an empty
                            // message.
                            String data = result.toString();
                            IndexInfo info = sGson.fromJson(data, IndexInfo.class);
                            callback.onSuccess(code, info, data);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.onError(-1, "");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getImageUploadToken(final HttpCallback callback) {
        authPost("/common/getUploadImgToken", "/common/getUploadImgToken", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                // optString yields an empty string when "token" is absent, so a response without a
                // token goes to onError. The server code is not checked here; only the token's
                // presence decides success.
                String token = null;
                if (result != null) {
                    token = result.optString("token");
                }
                if (callback != null) {
                    if (TextUtils.isEmpty(token)) {
                        callback.onError(code, message);
                    } else {
                        callback.onSuccess(code, token);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getImageVideoToken(final HttpCallback callback) {
        authPost("/common/getUploadVideoToken", "/common/getUploadVideoToken", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                // Same token rule as getImageUploadToken, using the video upload token path.
                String token = null;
                if (result != null) {
                    token = result.optString("token");
                }
                if (callback != null) {
                    if (TextUtils.isEmpty(token)) {
                        callback.onError(code, message);
                    } else {
                        callback.onSuccess(code, token);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getImageVoiceToken(final HttpCallback callback) {
        authPost("/common/getUploadVoiceToken", "/common/getUploadVoiceToken", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                // Same token rule as getImageUploadToken, using the voice upload token path.
                String token = null;
                if (result != null) {
                    token = result.optString("token");
                }
                if (callback != null) {
                    if (TextUtils.isEmpty(token)) {
                        callback.onError(code, message);
                    } else {
                        callback.onSuccess(code, token);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getJsFilter(HttpCallback callback) {
        apiGet("/common/jsBridgeWhiteList", "/common/jsBridgeWhiteList", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                // Only code 0 with a non-null parsed list replaces the set. On any other code, or
                // on a request error, the current entries stay, so the constructor defaults remain
                // in force until a list arrives. A server list of [] empties the set, which
                // rejects every jsSecretPost call.
                if (code == 0) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> jsFilters = sGson.fromJson(result.optString("jsBridgeWhiteList"), type);
                    if (jsFilters != null) {
                        sJsFiter.clear();
                        sJsFiter.addAll(jsFilters);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    @Override
    public void jsSecretPost(String api, JSONObject param, final HttpCallback<JSONObject> callback) {
        // A path not in sJsFiter is dropped silently. No request is sent and the callback is never
        // called, so a web page waiting on a reply gets none.
        if (sJsFiter.contains(api)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // The page's JSON is converted to a string map and merged over the base parameters. A
            // key the page supplies therefore replaces a base value of the same name.
            Map<String, String> tempParam = sGson.fromJson(param.toString(), type);
            Map<String, String> baseBaseParams = getBaseBaseParams();
            baseBaseParams.putAll(tempParam);
            authPost(api, api, baseBaseParams, new ResponseCallback() {
                @Override
                public void onSuccess(int code, JSONObject result, String message) {
                    // Replies are wrapped for the page as a JSON object with code, message and
                    // result.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        jsonObject.put("message", message);
                        jsonObject.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onSuccess(code, jsonObject);
                    }

                }

                @Override
                public void onError(int code, String message) {
                    // Errors also go out through callback.onSuccess, as code and message with no
                    // result key. The page receives a JSON envelope either way and must check code
                    // itself.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        jsonObject.put("message", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onSuccess(code, jsonObject);
                    }
                }
            });
        }
    }

    @Override
    public void getServerVersion(final HttpCallback<String> callback) {
        // Builds a full URL from BASE_SERVER_URL, with the installed app's version name as the
        // last path segment. stringGet is then called with null parameters.
        String url = String.format("%s/api/android/version/%s", ServerUrlConfig.BASE_SERVER_URL, AppUtil.getVersionName(DalveTorApplication.getsIntance()));
        LogUtil.eTJ("获取服务器版本:url:" + url);
        stringGet(url, null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                // Forwards the message argument rather than the JSON result as the string payload.
                // The callback is used without a null check, so it must be non-null.
                callback.onSuccess(code, message);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void shareLogSave(String targetId, String shareConfigId, String shareTitle, int shareType, int state, final HttpCallback<JSONObject> callback) {
        Map<String, String> params = getBaseBaseParams();
        // targetId is sent only when it is non-empty. All other fields are always set.
        if (!TextUtils.isEmpty(targetId)) {
            params.put("targetId", targetId);
        }
        params.put("shareConfigId", shareConfigId);
        params.put("shareTitle", shareTitle);
        // shareType is sent as the channel parameter and state as shareState, both as decimal
        // strings; for example, shareType 3 becomes "3".
        params.put("channel", String.valueOf(shareType));
        params.put("shareState", String.valueOf(state));
        apiGet("/share/shareRecords/save", "/share/shareRecords/save", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                if (callback != null) {
                    callback.onSuccess(code, result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public void getNoticeHistory(final HttpCallback<List<PushInfo>> callback) {
        apiGet("/pushMessage/list", "/pushMessage/list", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                if (callback != null) {
                    // Needs both a non-null result and code 0. If parsing "pushMessageList"
                    // throws, the error is reported with the server's code and an empty message.
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<PushInfo>>() {
                        }.getType();
                        try {
                            List<PushInfo> list = sGson.fromJson(result.optString("pushMessageList"), type);
                            callback.onSuccess(code, list, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getShareConfig(final HttpCallback<JSONObject> callback) {
        // Same endpoint and handling as getSharePosterConfig. The raw result is passed on
        // unparsed, and the callback must be non-null.
        apiGet("/share/getConfigList", "", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                callback.onSuccess(code, result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void getShareLink(final int type, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("type", String.valueOf(type));
        apiGet("/share/getShareLink", "", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                try {
                    // getString throws when "result" is missing or null. That case is reported
                    // through onError with the exception's message instead of the server's.
                    String link = result.getString("result");
                    callback.onSuccess(code, link, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(code, e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public Observable<List<AdInfo>> getAdListByType(final String type) {
        // Observable.create runs this body on each subscription, so every subscriber triggers its
        // own request. The emitter either emits one list and completes, or fails with an
        // ApiException carrying the server message and code.
        return Observable.create(emitter -> {
            Map<String, String> params = getBaseBaseParams();
            params.put("type", type);
            apiGet("/base/advertize/getListByType", "/base/advertize/getListByType", params, new ResponseCallback() {

                @Override
                public void onSuccess(int code, JSONObject jsonObject, String message) {
                    JSONArray jArray;
                    // A response without "array" yields an empty list instead of an error.
                    if (jsonObject.has("array")) {
                        jArray = jsonObject.optJSONArray("array");
                    } else {
                        jArray = new JSONArray();
                    }
                    List<AdInfo> adInfoList = getGson().fromJson(jArray.toString(), new TypeToken<List<AdInfo>>() {
                    }.getType());
                    emitter.onNext(adInfoList);
                    emitter.onComplete();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    emitter.onError(new ApiException(msg, errorCode));
                }
            });
        });
    }

    @Override
    public void getSharePosterConfig(final HttpCallback callback) {
        // Same request and handling as getShareConfig.
        apiGet("/share/getConfigList", "", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String message) {
                callback.onSuccess(code, result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
