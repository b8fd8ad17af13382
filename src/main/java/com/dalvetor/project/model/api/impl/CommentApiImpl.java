/*
 * Implements the comment API over HTTP. Most methods build a parameter map from getBaseBaseParams,
 * send it with apiGet, apiPost or authPost, and turn the server's JSON reply into calls on an
 * HttpCallback or another callback. A zero code with a usable body leads to onSuccess with the
 * parsed value; any other code, a parse exception or a transport error leads to onError. Lists are
 * read from a JSON string field with the shared sGson instance and a TypeToken. Posting a comment
 * with an image takes two steps: getUploadToken first, then a compressed file upload that carries
 * the comment fields and returns the created comment.
 */
package com.dalvetor.project.model.api.impl;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReportType;
import com.dalvetor.project.model.entity.PosterMomentBean;
import com.dalvetor.project.model.entity.Weather;
import com.dalvetor.project.model.http.ApiException;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.qiniu.CreateUUid;
import com.dalvetor.project.model.utils.qiniu.QiNiuUploadManager;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses sGson and the request helpers inherited from BaseHttpApi and declares no fields of its own,
 * so no state is kept between calls and each request stands alone.
 */
public class CommentApiImpl extends BaseHttpApi implements CommentApi {

    /**
     * Also the first step of addCommentAndImg, which passes the token it yields to the upload
     * together with the object key.
     */
    @Override
    public void getUploadToken(final HttpCallback callback) {
        // The credential is read from the body's uploadImgToken field with optString, so an absent
        // field reaches callback.onSuccess as an empty String rather than null.
        authPost("/comments/getUploadToken", "/comments/getUploadToken", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                // A non-zero code arriving through onSuccess is passed on through onError.
                if (code == 0) {
                    //评论封面图片上传token
                    String token = result.optString("uploadImgToken");
                    // callback may be null; the token is then fetched but not handed to anyone.
                    if (callback != null) {
                        callback.onSuccess(code, token);
                    }
                } else if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Posts a comment with an image without calling /comments/addComment: the comment fields
     * travel as upload parameters with the file, and the upload reply carries the created comment.
     * The steps run in a fixed order: check the file, compress it, build the object key, fetch a
     * token, then upload.
     */
    @Override
    public void addCommentAndImg(String content, String srcId, Integer type, String infoId, String srcCont, int srcType, String imgUrl, final HttpCallback callback) {
        //待埋点的用户信息
        final Map<String, String> params = new HashMap<>();
        // Every value must be a String, so type and srcType are turned into text here. The map is
        // final because the chain of anonymous callbacks below captures it.
        params.put("x:srcId", srcId);
        params.put("x:type",type+"");
        params.put("x:infoId",infoId);
        params.put("x:content",content);
        params.put("x:srcCont",srcCont);
        params.put("x:srcType",String.valueOf(srcType));

        // When no user is signed in, userId and username are sent as empty strings rather than
        // left out.
        params.put("x:userId", DalveTorApplication.getMasterLoginState() ? MasterManager.getInteractor().getUserId() : "");
        params.put("x:username",DalveTorApplication.getMasterLoginState() ? MasterManager.getInteractor().getUsername() : "");
        // The Sensors Analytics super properties object is serialized with toString and sent as
        // one string field.
        params.put("x:prepareAttribute",SensorsDataAPI.sharedInstance().getSuperProperties().toString());

        // The existence check uses the original path, and compression runs only after it passes.
        File uploadFile = new File(imgUrl);
        if (!uploadFile.exists()) {
            callback.onError(-1, "文件不存在");
            return;
        }

        //压缩图片
        uploadFile = QiNiuUploadManager.compressUploadBitmap(imgUrl);

        //上传统一规定到每天的时间文件/comment/yyyy/MM/dd/uuid.jpg
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String time = sf.format(new Date());
        // File.separator is a slash on Android, so the key follows the folder layout noted above.
        // The key is built once, before the token request, so the upload uses exactly this name.
        final String key = "comment" + File.separator + time + File.separator + CreateUUid.creatUUID() + ".jpg";
        // Copied into a final local because the anonymous callbacks can only capture effectively
        // final variables, and uploadFile was reassigned by the compression step.
        final File finalUploadFile = uploadFile;
        getUploadToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, Object data, Object... args) {
                // data is the token String that getUploadToken passed to onSuccess.
                String token = data.toString();
                // Sends the compressed file, the field map, the token and the key. The outcome
                // arrives either through onUploadCallback with a reply, or through onUploadFail.
                QiNiuUploadManager.uploadFile2QiNiu(finalUploadFile, params, new QiNiuUploadManager.IonUploadCallback() {
                    @Override
                    public void onUploadCallback(int infoCode, String errMsg, JSONObject params) {
                        // Inside this method params is the upload reply JSON, which shadows the
                        // outer field map. A null reply is reported with the upload's own infoCode
                        // and an empty message.
                        if (params != null) {
                            //成功发表评论时code返回0
                            int code = params.optInt("code");
                            String message = params.optString("message");
                            if (code == 0) {
                                JSONObject json = params.optJSONObject("result");
                                if (json != null) {
                                    // The created comment arrives nested as result.comment and is
                                    // parsed into a CommentInfo.
                                    CommentInfo commentInfo = sGson.fromJson(json.optString("comment"), CommentInfo.class);
                                    callback.onSuccess(code, commentInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(code, message);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(infoCode, "");
                            }
                        }
                    }

                    // Progress updates are ignored, so the caller sees only the final result or an
                    // error.
                    @Override
                    public void onUploadProgress(String s, double v) {

                    }

                    @Override
                    public void onUploadFail(int i, String s) {
                        // Upload failures pass the upload's own code and message through
                        // unchanged.
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }
                }, token, key);
            }

            @Override
            public void onError(int code, String msg, Object... args) {
                // A failed token request ends the chain before any upload starts.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Plain-text way of posting a comment: the same fields, without the x: prefix, go straight to
     * /comments/addComment, and the created comment is returned parsed.
     */
    @Override
    public void addCommentVersion(String content, String srcId, Integer type, String infoId, String srcCont, int srcType, final HttpCallback callback) {
        //待埋点的用户信息
        Map<String, String> params = getBaseBaseParams();
        params.put("content", content);
        params.put("srcId", srcId);
        params.put("type", String.valueOf(type));
        params.put("infoId", infoId);
        params.put("srcCont", srcCont);
        params.put("srcType", String.valueOf(srcType));
        StatUtils.addPrepareAttribute(params);
        // The comment write goes through authPost, as do the token, like and delete requests,
        // while the list reads use apiGet.
        authPost("/comments/addComment", "/comments/addComment", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (code == 0) {
                        CommentInfo commentInfo = sGson.fromJson(result.optString("comment"), CommentInfo.class);
                        // A missing comment field makes optString return an empty string, which
                        // Gson parses to null. That case goes through this ResponseCallback's own
                        // onError with code -1 and an empty message, which forwards to callback.
                        if( commentInfo == null)
                        {
                            onError(-1,"");
                        }else
                            callback.onSuccess(code, commentInfo);
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * The newest comments for an item are paged by timestamp rather than by page number, with a
     * fixed page size of ten. The timestamp is sent as its decimal string.
     */
    @Override
    public void getNewCommentList(String id, long timestamp, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("id", id);
        params.put("pageSize", String.valueOf(10));
        apiGet("/infoComment/getNewComments", "/infoComment/getNewComments", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        // The anonymous TypeToken subclass keeps the List<CommentInfo> generic
                        // type at runtime, so Gson builds CommentInfo elements instead of generic
                        // maps.
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            // If comments is missing, optString yields an empty string and Gson
                            // returns null, so callback.onSuccess receives a null list. If the
                            // field is present but is not a JSON array, Gson throws and the catch
                            // reports onError with code 0 and an empty message.
                            List<CommentInfo> list = sGson.fromJson(result.optString("comments"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        // A non-zero code, or a null body, ends here with the server's message.
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    //获取最新评论
    @Override
    public void getResourceNewComments(String id, long timestamp, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("id", id);
        params.put("pageSize", String.valueOf(10));
        apiGet("/resourceComment/getNewComments", "/resourceComment/getNewComments", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            List<CommentInfo> list = sGson.fromJson(result.optString("comments"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Hot comments are paged by page number rather than by timestamp, ten per page like the other
     * comment lists here.
     */
    @Override
    public void getResourceHotComments(String id, int page, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("id", id);
        params.put("pageSize", String.valueOf(10));
        apiGet("/resourceComment/getHotComments", "/resourceComment/getHotComments", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            List<CommentInfo> list = sGson.fromJson(result.optString("comments"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * infoComment counterpart of getResourceHotComments, with the same page, id and pageSize
     * fields and the same parsing.
     */
    @Override
    public void getHotCommentList(String id, int page, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("id", id);
        params.put("pageSize", String.valueOf(10));
        apiGet("/infoComment/getHotComments", "/infoComment/getHotComments", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            List<CommentInfo> list = sGson.fromJson(result.optString("comments"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Adds a like to one comment. On success the server's message is handed back as the data,
     * since the reply body is not read.
     */
    @Override
    public void likeComment(String id, final HttpCallback callback) {


        Map<String, String> params = getBaseBaseParams();
        params.put("commentId", id);
        StatUtils.addPrepareAttribute(params);

        authPost("/comments/addCommentPraise", "/comments/addCommentPraise", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onSuccess(code, msg);
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Files a report against the given id, sent as nbId with a fixed type of 2. It uses apiPost
     * rather than authPost, and only the response code decides success.
     */
    @Override
    public void report(String id, String content, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("nbId", id);
        params.put("content", content);
        params.put("type", "2");
        apiPost("/nbBrokeNewsImpeach/impeach", "/nbBrokeNewsImpeach/impeach", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onSuccess(code, msg);
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Fetches the list of report reasons by asking the params service for the COMMENT_IMPEACH
     * unicode. The second helper argument here is "get" rather than the repeated path.
     */
    @Override
    public void reportType(final HttpCallback<List<CommentReportType>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("unicode", "COMMENT_IMPEACH");
        StatUtils.addPrepareAttribute(params);
        apiGet("/base/params/selectValueByUnicode", "get", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<CommentReportType>>() {
                        }.getType();
                        try {
                            // The list sits in a field named result inside the body. A missing
                            // field yields a null list, and a malformed one lands in the catch.
                            List<CommentReportType> list = sGson.fromJson(result.optString("result"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Deletes one of the user's comments. commentId, targetId and srcType are all sent, with
     * srcType as a decimal string.
     */
    @Override
    public void deleteComment(String commentId, int srcType, String targetId, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("targetId", targetId);
        params.put("commentId", commentId);
        params.put("srcType", String.valueOf(srcType));

        authPost("/userComments/delete", "/userComments/delete", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onSuccess(code, msg);
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Newest comments for a tip-off item, paged by timestamp. Unlike the other list calls, it
     * sends the id as nbId and sets no pageSize.
     */
    @Override
    public void getTipOffNewComments(String id, long timestamp, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("nbId", id);

        apiGet("/nbBrokeNewsComment/getNewComments", "/nbBrokeNewsComment/getNewComments", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            List<CommentInfo> list = sGson.fromJson(result.optString("comments"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }


    /**
     * Sends id and page, with no pageSize, to /infoComment/getHotComments, the same path
     * getHotCommentList uses, and parses the reply the same way.
     */
    @Override
    public void getTipOffHotComments(String id, int page, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        apiGet("/infoComment/getHotComments", "/infoComment/getHotComments", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, String msg) {
                if (callback != null) {
                    if (result != null && code == 0) {
                        Type type = new TypeToken<List<CommentInfo>>() {
                        }.getType();
                        try {
                            List<CommentInfo> list = sGson.fromJson(result.optString("comments"), type);
                            callback.onSuccess(code, list, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Reads weather data and delivers it through the promo item callback as a list rather than a
     * single object.
     */
    @Override
    public void getWeather(final ArticleModel.PromoItemDataCallback callback) {
        apiGet("/weather/getWeather", "/weather/getWeather", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject output, String error_message) {
                if (callback != null) {
                    if (output != null && code == 0) {
                        Type type = new TypeToken<Weather>() {
                        }.getType();
                        try {
                            List<Weather> list = new ArrayList<>();
                            // The whole output object, not a nested field, is parsed as one
                            // Weather. The list therefore holds exactly one entry, even when the
                            // parsed value is null, so the second argument to onSuccess is always
                            // true.
                            list.add(sGson.fromJson(output.toString(), type));
                            callback.onSuccess(list, list.size() > 0, error_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code, "");
                        }
                    } else {
                        callback.onError(code, error_message);
                    }
                }
            }

            @Override
            public void onError(int code, String error_message) {
                if (callback != null) {
                    callback.onError(code, error_message);
                }
            }
        });
    }

    @Override
    public String getBaseUrl() {
        // Appends the /comments segment to ServerUrlConfig.SERVER_URL; for example, a server URL
        // ending in /api gives one ending in /api/comments.
        return ServerUrlConfig.SERVER_URL + "/comments";
    }

    /**
     * Returns a cold Observable. The params map is built once, when getMoment is called, but the
     * request runs only when a subscriber arrives, and runs again for each further subscription.
     */
    @Override
    public Observable<List<PosterMomentBean>> getMoment(String id) {
        Map<String, String> params = getBaseBaseParams();
        params.put("newsGroupId", id);
        // Observable.create runs this lambda once per subscription, and e is that subscriber's
        // emitter.
        return Observable.create(e -> {
            apiGet("/bxgz/newsGroup/informationList", "/bxgz/newsGroup/informationList", params, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, JSONObject output, String error_message) {
                            if (code == 0) {
                                String jsonStr = output.optString("resultList");
                                Type type = new TypeToken<List<PosterMomentBean>> () {}.getType();
                                // A missing "resultList" yields an empty string, which Gson parses
                                // to null. That case is emitted as an empty list instead.
                                final List<PosterMomentBean> list = sGson.fromJson(jsonStr, type);
                                // On success exactly one list is emitted, followed straight away
                                // by completion.
                                e.onNext(list == null ? new ArrayList<PosterMomentBean>() : list);
                                e.onComplete();
                            } else {
                                // Non-zero codes and transport errors both reach subscribers as an
                                // ApiException carrying the server's message and code, so they are
                                // handled in the subscriber's onError.
                                e.onError(new ApiException(error_message, code));
                            }
                        }

                        @Override
                        public void onError(int code, String error_message) {
                            e.onError(new ApiException(error_message, code));
                        }
                    }
            );
        });
    }
}
