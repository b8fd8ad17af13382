/*
 * Provides the club part of the client's HTTP API: club details and lists, activity lists,
 * following and unfollowing a club, club chat history, sending text and image chat messages, and
 * club information pages. Each call starts from getBaseBaseParams, adds its own fields, and sends
 * through apiGet or authPost from BaseHttpApi under a request tag. Reply handlers treat retCode 0
 * as success, take one named field from the JSON, map it to entities with the shared sGson and
 * report to the caller's HttpCallback. Sending an image first fetches an upload token, then
 * uploads a compressed copy to Qiniu, whose reply carries the saved chat record. The last call
 * wraps its request in an RxJava Observable instead of a callback.
 */
package com.dalvetor.project.model.api.impl;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dalvetor.project.model.api.ClubApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.ClubMessageInfo;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.http.RequestManager;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.qiniu.CreateUUid;
import com.dalvetor.project.model.utils.qiniu.QiNiuUploadManager;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback-style method accepts a null callback: the request is still sent, but its outcome
 * is dropped because each report is guarded by a null check.
 */
public class ClubApiImpl extends BaseHttpApi implements ClubApi {
    /**
     * Request tag passed by most club and activity calls below.
     */
    private static final String TAG = "ClubApi";
    /**
     * Tag that a saved text message clears through RequestManager.cancelAll.
     */
    private static final String SEND_TAG = "SendImage";
    /**
     * Tag carried by both chat-history requests; a successful image send cancels every pending
     * request under it.
     */
    private static final String UPDATE_NEW_IMAGE = "update_new_image";

    /**
     * Empty base URL; each request below passes only its path, such as "/club/club".
     */
    @Override public String getBaseUrl() {
        return "";
    }

    /**
     * Fetches one club's user detail; the "clubUserDetail" value is read as a JSON string and
     * parsed a second time by Gson into ClubUserDetail.
     */
    @Override public void getClubDetail(String clubId, final HttpCallback<ClubDetailInfo.ClubUserDetail> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", clubId);
        apiGet("/club/club", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObject, String retMsg) {
                if (retCode == 0) {
                    try {
                        // getString throws JSONException when the key is absent, so a success
                        // reply without this field ends in the catch below.
                        String str = jsonObject.getString("clubUserDetail");
                        ClubDetailInfo.ClubUserDetail d = sGson.fromJson(str, ClubDetailInfo.ClubUserDetail.class);
                        if (callback != null) {
                            callback.onSuccess(retCode, d, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This onError is the anonymous callback's own method, so a parse failure
                        // reaches the caller as -1 with the server message through the same null
                        // check.
                        onError(-1, retMsg);
                    }
                } else {
                    // Any nonzero code is forwarded with the server's code and message unchanged.
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Unlike getClubDetail, the whole reply object is mapped onto ClubDetailInfo, so there is no
     * missing-field path and no -1 error here.
     */
    @Override public void getClubIndexDetail(String clubId, final HttpCallback<ClubDetailInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", clubId);
        apiGet("/club/clubAndNavBar", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObject, String retMsg) {
                if (retCode == 0) {
                    ClubDetailInfo d = sGson.fromJson(jsonObject.toString(), ClubDetailInfo.class);
                    if (callback != null) {
                        callback.onSuccess(retCode, d, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Pages are sent as decimal text, e.g. page 2 becomes "2"; the list comes from the
     * "activities" field.
     */
    @Override public void getClubActList(String clubId, int page, final HttpCallback<List<ClubActivityInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("clubId", clubId);
        params.put("page", String.valueOf(page));
        apiGet("/activity/getActivitiesByClubId", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    // The anonymous TypeToken subclass keeps the generic List<ClubActivityInfo>
                    // type for Gson; with a raw List type Gson would build maps instead of
                    // ClubActivityInfo objects.
                    Type type = new TypeToken<List<ClubActivityInfo>>() {}.getType();
                    try {
                        List<ClubActivityInfo> list = sGson.fromJson(jsonObj.getString("activities"), type);
                        if (callback != null) {
                            callback.onSuccess(retCode, list, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Needs no parameters beyond the base set; the club list is read from the "clubs" field.
     */
    @Override public void getClubs(final HttpCallback<List<ClubBaseInfo>> callback) {
        apiGet("/club/clubs", TAG, getBaseBaseParams(), new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubBaseInfo>>() {}.getType();
                    try {
                        List<ClubBaseInfo> list = sGson.fromJson(jsonObj.getString("clubs"), type);
                        if (callback != null) {
                            callback.onSuccess(retCode, list, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Same flow as getClubActList without a club id, reading the "hotActivities" field.
     */
    @Override public void getHotActList(int page, final HttpCallback<List<ClubActivityInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/activity/getHotActivitiesByPage", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubActivityInfo>>() {}.getType();
                    try {
                        List<ClubActivityInfo> list = sGson.fromJson(jsonObj.getString("hotActivities"), type);
                        if (callback != null) {
                            callback.onSuccess(retCode, list, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Both keywords and clubId are sent as given, alongside the page, and matches are read from
     * the "activities" field.
     */
    @Override public void getFilterActList(int page, String clubId, String keywords,
                                                 final HttpCallback<List<ClubActivityInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("keywords", keywords);
        params.put("clubId", clubId);
        apiGet("/activity/getActivitiesByKeywords", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubActivityInfo>>() {
                    }.getType();
                    try {
                        List<ClubActivityInfo> list = sGson.fromJson(jsonObj.getString("activities"), type);
                        if (callback != null) {
                            callback.onSuccess(retCode, list, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }


    /**
     * Reads the "newestActivities" field, so a reply using the "activities" name would end as
     * error -1.
     */
    @Override public void getAttentionActList(int page, final HttpCallback<List<ClubActivityInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/activity/myClubNewestActivitiesByPage", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubActivityInfo>>() {}.getType();
                    try {
                        List<ClubActivityInfo> list = sGson.fromJson(jsonObj.getString("newestActivities"), type);
                        if (callback != null) {
                            callback.onSuccess(retCode, list, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Lists the current user's activities page by page from the "activities" field.
     */
    @Override public void getMyActList(int page, final HttpCallback<List<ClubActivityInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/activity/myActivities", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubActivityInfo>>() {}.getType();
                    try {
                        List<ClubActivityInfo> list = sGson.fromJson(jsonObj.getString("activities"), type);
                        if (callback != null) {
                            callback.onSuccess(retCode, list, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // As in the other list calls, a reply missing "activities" is reported
                        // as -1 with the server message.
                        onError(-1, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Follows a club through an authenticated POST; success carries no entity, and the server
     * message is handed to the caller in the data position.
     */
    @Override public void attention(String clubId, final HttpCallback<Object> callback) {
        Map<String, String> param = getBaseBaseParams();
        param.put("clubId", clubId);
        authPost("/club/attention", TAG, param, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(retCode, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * The id is sent under the same "clubId" key that attention uses, so both endpoints take the
     * same parameter.
     */
    @Override public void cancelAttention(String cancelId, final HttpCallback<Object> callback) {
        Map<String, String> param = getBaseBaseParams();
        param.put("clubId", cancelId);
        authPost("/club/cancelAttention", TAG, param, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(retCode, retMsg);
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Saves a text chat message; the params map is passed to StatUtils.addPrepareAttribute before
     * posting, and the saved record comes back in "clubChatRecord".
     */
    @Override public void sendClubTextMessage(String clubId, String msg, final HttpCallback<ClubMessageInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("clubId", clubId);
        params.put("content", msg);
        StatUtils.addPrepareAttribute(params);
        authPost("/clubChatRecord/saveClubChatRecord", TAG, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    if (callback != null) {
                        // Pending requests under SEND_TAG are cancelled only on success and only
                        // when a callback was given.
                        RequestManager.cancelAll(SEND_TAG);
                        try {
                            String str = jsonObj.getString("clubChatRecord");
                            ClubMessageInfo info = sGson.fromJson(str, ClubMessageInfo.class);
                            callback.onSuccess(retCode, info);
                        } catch (JSONException e) {
                            // A missing "clubChatRecord" is reported with the exception's message
                            // rather than the server message.
                            callback.onError(-1, e.getMessage());
                        }
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Fetches the token used for chat image uploads; the path doubles as the request tag.
     */
    @Override public void getChatUploadToken(final HttpCallback callback) {
        authPost("/clubChatRecord/getUploadToken", "/clubChatRecord/getUploadToken", getBaseBaseParams(),
            new ResponseCallback() {
                @Override public void onSuccess(int code, JSONObject obj, String retMsg) {
                    if (code == 0) {
                        // optString does not throw on a missing key, so this call has no -1
                        // parse-error path; the token string is the success value.
                        String token = obj.optString("uploadImgToken");
                        if (callback != null) {
                            callback.onSuccess(code, token);
                        }
                    } else {
                        onError(code, retMsg);
                    }
                }

                @Override public void onError(int retCode, String retMsg) {
                    if (callback != null) {
                        callback.onError(retCode, retMsg);
                    }
                }
            });
    }

    /**
     * Sends an image chat message in three stages: check and compress the local file, fetch an
     * upload token, then upload to Qiniu, whose reply carries the saved chat record.
     */
    @Override public void sendClubImgMessage(String clubId, String imgPath, final HttpCallback<ClubMessageInfo> callback) {
        // Starts from an empty map instead of getBaseBaseParams; each key uses the x: prefix Qiniu
        // gives to custom upload variables, which travel with the file.
        final Map<String, String> params = new HashMap<>();
        params.put("x:clubId", clubId);
        params.put("x:content", "[图片]");
        // A logged-out user is sent with an empty user id rather than skipping the field.
        String userId = (MasterManager.getInteractor().isLogin()) ? MasterManager.getInteractor().getUserId() : "";
        params.put("x:userId", userId);
        // The analytics SDK's super properties are sent as their JSON text.
        params.put("x:prepareAttribute", SensorsDataAPI.sharedInstance().getSuperProperties().toString());

        // A missing file is reported as -1 with a fixed message before any compression or token
        // request is made.
        File file = new File(imgPath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onError(-1, "文件不存在");
            }
            return;
        }
        final File uploadFile = QiNiuUploadManager.compressUploadBitmap(imgPath);
        // Builds the storage key as comment, the current date as yyyy/MM/dd and a UUID joined by
        // the platform separator, e.g. comment/yyyy/MM/dd/<uuid>.jpg on a system using slashes.
        String pathPrefix =
            String.format(Locale.CHINA, "comment%s%s%s%s.jpg", File.separator, new SimpleDateFormat("yyyy/MM/dd",
                Locale.CHINA).format(new Date()), File.separator, CreateUUid.creatUUID());
        // A final copy so the anonymous callbacks below can capture the key.
        final String finalPathPrefix = pathPrefix;
        // The upload waits for a token; if the token request fails, the caller gets that error and
        // nothing is uploaded.
        getChatUploadToken(new HttpCallback() {
            @Override public void onSuccess(int retCode, Object obj, Object... args) {
                // The token object from getChatUploadToken is passed as text, together with the
                // compressed file, the x: fields and the generated key.
                QiNiuUploadManager.uploadFile2QiNiu(uploadFile, params, new QiNiuUploadManager.IonUploadCallback() {
                    @Override public void onUploadCallback(int uploadRet, String uploadMsg, JSONObject qiNiuInfo) {
                        // Three outcomes: Qiniu info with code 0 and a result, code 0 without a
                        // result, or a nonzero code; a null info object falls through to the
                        // upload's own return code.
                        if (qiNiuInfo != null) {
                            int code = qiNiuInfo.optInt("code");
                            String msg = qiNiuInfo.optString("message");
                            if (code == 0) {
                                JSONObject result = qiNiuInfo.optJSONObject("result");
                                if (null != result) {
                                    // Once the record exists, any pending chat-history requests
                                    // tagged UPDATE_NEW_IMAGE are cancelled before the caller is
                                    // told.
                                    RequestManager.cancelAll(UPDATE_NEW_IMAGE);
                                    try {
                                        String str = result.getString("clubChatRecord");
                                        ClubMessageInfo info = sGson.fromJson(str, ClubMessageInfo.class);
                                        if (callback != null) {
                                            callback.onSuccess(code, info);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError(-1, e.getMessage());
                                        }
                                    }
                                } else if (callback != null) {
                                    // Code 0 without a result object is still reported through
                                    // onError, carrying code 0 and the message from the info
                                    // object.
                                    callback.onError(code, msg);
                                }
                            } else {//上传出错
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                            }
                        } else {//上传失败
                            if (callback != null) {
                                // Without any info object, the upload return code is reported with
                                // an empty message.
                                callback.onError(uploadRet, "");
                            }
                        }
                    }

                    @Override public void onUploadFail(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }

                    // Upload progress is ignored; the caller only hears the final result.
                    @Override public void onUploadProgress(String key, double percent) {

                    }
                }, obj.toString(), finalPathPrefix);
            }

            @Override public void onError(int retCode, String retMsg, Object... args) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Loads chat records relative to a timestamp through the "ByDown" endpoint; the timestamp is
     * sent as decimal text and records come from "chatRecords".
     */
    @Override public void getClubMessageHis(String clubId, long timestamp, final HttpCallback<List<ClubMessageInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("clubId", clubId);
        params.put("timestamp", String.valueOf(timestamp));
        apiGet("/clubChatRecord/getClubChatRecordsByDown", UPDATE_NEW_IMAGE, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubMessageInfo>>() {}.getType();
                    // Records are parsed only when a callback is present, so with no callback a
                    // missing field raises no error.
                    if (callback != null) {
                        try {
                            List<ClubMessageInfo> list = sGson.fromJson(jsonObj.getString("chatRecords"), type);
                            callback.onSuccess(retCode, list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the activity lists, a missing "chatRecords" is reported with
                            // the exception message instead of the server message.
                            onError(-1, e.getMessage());
                        }
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * Same as getClubMessageHis but through the "ByUp" endpoint, sharing the UPDATE_NEW_IMAGE tag
     * so an image send cancels both kinds.
     */
    @Override public void getClubMessageNew(String clubId, long timestamp, final HttpCallback<List<ClubMessageInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("clubId", clubId);
        params.put("timestamp", String.valueOf(timestamp));
        apiGet("/clubChatRecord/getClubChatRecordsByUp", UPDATE_NEW_IMAGE, params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                if (retCode == 0) {
                    Type type = new TypeToken<List<ClubMessageInfo>>() {}.getType();
                    if (callback != null) {
                        try {
                            List<ClubMessageInfo> list = sGson.fromJson(jsonObj.getString("chatRecords"), type);
                            callback.onSuccess(retCode, list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(-1, e.getMessage());
                        }
                    }
                } else {
                    onError(retCode, retMsg);
                }
            }

            @Override public void onError(int retCode, String retMsg) {
                if (callback != null) {
                    callback.onError(retCode, retMsg);
                }
            }
        });
    }

    /**
     * The request is sent only when the Observable is subscribed, and each subscription sends its
     * own request with the params built here.
     */
    @Override
    public Observable<JSONObject> getClubInformationList(final String clubId, final int pageNo, final int pageSize) {
        Map<String, String> params = getBaseBaseParams();
        params.put("clubId", clubId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return Observable.create(emitter -> apiGet("/club/information/list", "/club/information/list", params, new ResponseCallback() {
            @Override public void onSuccess(int retCode, JSONObject jsonObj, String retMsg) {
                // The full reply object is emitted once and the stream then completes; retCode is
                // not examined in this handler.
                emitter.onNext(jsonObj);
                emitter.onComplete();
            }

            @Override public void onError(int retCode, String retMsg) {
                // Failures end the stream with an ApiException holding the server message and
                // code.
                emitter.onError(new ApiException(retMsg, retCode));
            }
        }));
    }
}
