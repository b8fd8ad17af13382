/*
 * Wraps the live-studio, comment, subscription and vote endpoints behind LiveApi, keeping no
 * fields of its own. Each method takes the map from getBaseBaseParams, adds its own keys and sends
 * it with apiGet, apiPost or authPost, passing a path and a second tag string. Except for addLove,
 * it wraps the caller's callback in an anonymous ResponseCallback that returns early when the
 * callback is null. Most wrappers treat code 0 as success, read one named field of the response
 * with optString and turn it into beans with Gson. Other codes and transport errors go to onError,
 * and most parse failures arrive as code -1 with an empty message.
 */
package com.dalvetor.project.model.api.impl;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.LiveApi;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveAcountVo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveInfoDetail;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Desc: 直播相关api
 *
 */

public class LiveApiImpl extends BaseHttpApi implements LiveApi {
    /**
     * 获取用户下的直播间列表
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void getLiveList(String liveid, final HttpCallback<LiveInfoBean> callback) {
        // The method's own keys are put into the map that getBaseBaseParams returns. By normal Map
        // rules, a key here with the same name as a base key replaces the base value.
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveid);
        // StatUtils is called after the id is put and before apiPost. The map it receives
        // therefore already holds the id, and any entries it adds go out with the request because
        // the same map is passed on.
        StatUtils.addPrepareAttribute(params);

        // This is a POST to the watchTV path. The second argument, "LiveStudio", is a tag string
        // that many requests in this class share.
        apiPost("/watchTV/getWatchTV", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    // Only code 0 leads to parsing. Any other server code reaches the caller
                    // unchanged, together with the server's message.
                    if (code == 0) {
                        try {
                            //使用JsonSyntaxException
                            LiveInfoDetail bean = sGson.fromJson(extr.optString("liveStudioRecommendations"), LiveInfoDetail.class);
                            callback.onSuccess(code, bean, message);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // A payload Gson cannot parse is reported as code -1 with an empty
                            // message, so the server message is dropped in this case.
                            callback.onError(-1, "");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            // A failure reported by the request layer is passed on with its original code and
            // message.
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 是否不显示乐播
     *
     * @param callback
     */
    @Override
    public void getLiveNoLeBo(HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        // The single lookup key sent to selectValueByUnicode is a fixed constant, so this request
        // never varies with caller input.
        params.put("unicode", "EXCLUDE_PROJECT_SCREEN");
        // The same path string is passed as both the path and the tag.
        apiGet("/base/params/selectValueByUnicode", "/base/params/selectValueByUnicode", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // The "result" value is handed over as raw text, with no parsing. A
                        // missing key yields an empty string from optString rather than null.
                        String showInScreen = extr.optString("result");
                        callback.onSuccess(code, showInScreen, message);
                    } else {
                        // A non-zero code skips reading "result" entirely.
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

    /**
     * 获取直播间详情
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void getLiveStudio(String liveid, boolean enableAddCount, final HttpCallback<LiveInfoBean> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveid);
        // The boolean goes out as the text "true" or "false", because every value in the map is a
        // String.
        params.put("enableAddCount", String.valueOf(enableAddCount));
        // StatUtils runs after both id and enableAddCount are set, so it sees the complete request
        // map.
        StatUtils.addPrepareAttribute(params);
        // POST like getLiveList(String, ...), but on the liveStudio path.
        apiPost("/liveStudio/getLiveStudio", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            //使用JsonSyntaxException
                            LiveInfoDetail bean = sGson.fromJson(extr.optString("liveStudioRecommendations"), LiveInfoDetail.class);
                            callback.onSuccess(code, bean, message);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // A parse failure becomes code -1 with an empty message.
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


    /**
     * 刷新直播间详情
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void getLiveStudioBase(String liveid, final HttpCallback<LiveInfoBean> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveid);
        // The refresh is a GET with only base params and the id. No StatUtils call is made for it.
        apiGet("/liveStudio/refreshLiveStudioInfo", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            // The refresh reads "liveStudioRefresh" into a plain LiveInfoBean, not
                            // the LiveInfoDetail used by the two detail requests.
                            LiveInfoBean bean = sGson.fromJson(extr.optString("liveStudioRefresh"), LiveInfoBean.class);
                            callback.onSuccess(code, bean, message);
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


    /**
     * addLove builds no wrapper: the caller's ResponseCallback goes straight to apiGet. The caller
     * gets the raw code and JSONObject and must check the code and handle a null callback itself.
     */
    @Override
    public void addLove(String liveid, ResponseCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        // This endpoint takes the studio under the key "liveStudioId" rather than "id".
        params.put("liveStudioId", liveid);
        // The same path string is passed as both the path and the tag, as in getLiveNoLeBo.
        apiGet("/liveStudioPraisePraise/savePraise", "/liveStudioPraisePraise/savePraise", params, callback);
    }

    /**
     * 直播账户的信息
     *
     * @param codeid
     * @param callback
     */

    @Override
    public void getLiveAccountInfo(String codeid, final HttpCallback<LiveAccountBean> callback) {
        Map<String, String> params = getBaseBaseParams();
        // The id passed in is the live code's id, sent under "id".
        params.put("id", codeid);
        apiGet("/liveCode/getLiveCode", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            // getJSONObject throws JSONException when "liveCode" is missing or is
                            // not an object. That exception is caught below and reported as code
                            // -1.
                            JSONObject object = extr.getJSONObject("liveCode");
                            // The nested object is turned back into a string so Gson can map it
                            // onto LiveAccountBean.
                            LiveAccountBean bean = sGson.fromJson(object.toString(), LiveAccountBean.class);
                            // The id is set explicitly from the JSON after Gson has mapped the
                            // bean, overwriting whatever Gson put there. If "id" is absent,
                            // optString makes it an empty string.
                            bean.setId(object.optString("id"));
                            callback.onSuccess(code, bean, message);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.onError(-1, "");
                        } catch (JSONException e) {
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


    /**
     * 获取直播号下的直播间列表
     *
     * @param liveCodeId
     * @param page
     * @param accountListCallback
     */
    @Override
    public void getLiveListByAccount( String liveCodeId, final int page, final HttpCallback<List<LiveInfoBean>> accountListCallback) {
        Map<String, String> params = getBaseBaseParams();
        // The page number goes out as a decimal string; for example, page 2 is sent as "2".
        params.put("page", String.valueOf(page));
        // liveCodeId selects which account's studios are listed.
        params.put("liveCodeId", liveCodeId);
        apiGet("/liveStudio/getLiveStudiosByLiveCodeId", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (accountListCallback != null) {
                    if (code == 0) {
                        Type type = new TypeToken<List<LiveInfoBean>>() {
                        }.getType();
                        // The list comes from the "liveStudios" field of the response.
                        List<LiveInfoBean> beans = sGson.fromJson(extr.optString("liveStudios"), type);
                        // The list is delivered with two trailing zeros in place of the server
                        // message, so the message is not passed on here.
                        accountListCallback.onSuccess(code, beans, 0,0);
                    } else {
                        // A non-zero server code is forwarded with the server's message.
                        accountListCallback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (accountListCallback != null) {
                    // A failure from the request layer is reported as -1 whatever its original
                    // code was; only the message is kept.
                    accountListCallback.onError(-1, message);
                }
            }
        });
    }

    /**
     * 获取直播间列表
     *
     * @param page
     * @param callback
     */
    @Override
    public void getLiveList(final int page, final HttpCallback<List<LiveInfoBean>> callback) {
        Map<String, String> params = getBaseBaseParams();
        // Only the page number is added to the base params.
        params.put("page", String.valueOf(page));
        // This shares the "LiveStudio" tag with the other studio list calls.
        apiGet("/liveStudio/getStartAndEndLiveStudioList", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject object, String message) {
                if (callback != null) {
                    if (code == 0) {
                        Type type = new TypeToken<List<LiveInfoBean>>() {
                        }.getType();
                        // The list is read from "startAndEndLiveStudios".
                        List<LiveInfoBean> beans = sGson.fromJson(object.optString("startAndEndLiveStudios"), type);
                        // As with the account list, two zeros take the place of the message.
                        callback.onSuccess(code, beans, 0, 0);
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


    /**
     * 其他直播间
     *
     * @param callback
     */
    @Override
    public void getLiveListHeaderData(final HttpCallback<List<LiveInfoBean>> callback) {
        // The request carries only the base params.
        apiGet("/liveStudio/getLiveCodeNavBarAndNotStartLiveStudios", "LiveStudio", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                // There is no code check here: whatever code reaches onSuccess, both lists are
                // parsed and delivered.
                if (callback != null) {
                    // Both lists start as null and are parsed in separate try blocks. For example,
                    // if "notStartLiveStudios" is malformed, beans stays null but the
                    // "liveCodeNavBars" accounts still reach the caller.
                    List<LiveInfoBean> beans = null;
                    try {
                        Type type = new TypeToken<List<LiveInfoBean>>() {
                        }.getType();
                        beans = sGson.fromJson(extr.optString("notStartLiveStudios"), type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // The navigation-bar accounts are parsed as LiveAccountBean, a different
                    // element type from the studio list above.
                    List<LiveAccountBean> accounts = null;
                    try {
                        Type type = new TypeToken<List<LiveAccountBean>>() {
                        }.getType();
                        accounts = sGson.fromJson(extr.optString("liveCodeNavBars"), type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Both results go to the caller in one call, and either may be null.
                    callback.onSuccess(code, beans, accounts);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // A transport failure is reported as -1 with the original message.
                    callback.onError(-1, message);
                }
            }
        });
    }


    /**
     * 获取经纪人评论（下）
     * @param pageSize
     * @param liveStudioCommentId
     * @param timestamp
     */
    @Override
    public void getLiveChatRoomCommentsByDown(int pageSize, String liveStudioCommentId, long timestamp,  final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        // The comment id and timestamp together form the cursor that selects which comments the
        // server returns.
        params.put("id", liveStudioCommentId);
        // The timestamp goes out as a decimal string; for example, 1000 is sent as "1000".
        params.put("timestamp", String .valueOf(timestamp));

        // The chat-room comment calls use the tag "live.comment.request" instead of "LiveStudio".
        apiGet("/liveChatRoom/getLiveChatRoomCommentsByDown", "live.comment.request", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<CommentInfo>>() {
                            }.getType();
                            // The "comments" array is mapped to a list of CommentInfo.
                            List<CommentInfo> beans = sGson.fromJson(extr.optString("comments"), type);
                            // callback.onSuccess runs inside the try block. If the caller's own
                            // handler throws, the catch below still runs, and the caller receives
                            // onError(-1, "") after onSuccess.
                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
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


    /**
     * 获取经纪人评论（上拉）
     * @param pageSize
     * @param liveStudioCommentId
     * @param timestamp
     */
    @Override
    public void getLiveChatRoomCommentsByUp(int pageSize, String liveStudioCommentId, long timestamp,  final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        // The request shape matches the downward call; only the path differs.
        params.put("id", liveStudioCommentId);
        params.put("timestamp", String .valueOf(timestamp));

        // This is the upward-paging chat-room endpoint, under the same "live.comment.request" tag.
        apiGet("/liveChatRoom/getLiveChatRoomCommentsByUp", "live.comment.request", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<CommentInfo>>() {
                            }.getType();
                            // The response shape is the same as the downward call: a "comments"
                            // array of CommentInfo.
                            List<CommentInfo> beans = sGson.fromJson(extr.optString("comments"), type);

                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // As in the downward call, any failure in the try block reaches the
                            // caller as -1 with an empty message.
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


    /**
     * 评论（下）
     * @param liveStudioCommentId
     * @param timestamp
     */
    @Override
    public void getLiveStudioCommentsByDown(String liveStudioCommentId, long timestamp,  final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        // Studio comments use the same id and timestamp cursor as chat-room comments, but a
        // different path and tag.
        params.put("id", liveStudioCommentId);
        params.put("timestamp", String .valueOf(timestamp));

        // This is the downward page of studio comments, under the "LiveStudio" tag.
        apiGet("/liveStudioComment/getLiveStudioCommentsByDown", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<CommentInfo>>() {
                            }.getType();
                            // The comments are read from "comments" into a list of CommentInfo.
                            List<CommentInfo> beans = sGson.fromJson(extr.optString("comments"), type);

                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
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
                    // This downward call rewrites transport error codes to -1, while the upward
                    // studio-comment calls pass the original code through.
                    callback.onError(-1, message);
                }
            }
        });
    }

    /**
     * 评论（上）
     * @param liveStudioCommentId
     * @param timestamp
     */
    @Override
    public void getLiveStudioCommentsByUp(String liveStudioCommentId, long timestamp,  final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveStudioCommentId);
        params.put("timestamp", String .valueOf(timestamp));
        // A fixed page size of 30 is sent, and only by this studio-comment request.
        params.put("pageSize", String .valueOf(30));

        // This is the upward page of studio comments, which also sends the fixed page size above.
        apiGet("/liveStudioComment/getLiveStudioCommentsByUp", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<CommentInfo>>() {
                            }.getType();
                            // The result is parsed the same way as the other comment lists.
                            List<CommentInfo> beans = sGson.fromJson(extr.optString("comments"), type);

                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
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

    /**
     * 评论（上）new
     * @param liveStudioCommentId
     * @param timestamp
     */
    @Override
    public void getLiveStudioCommentsByUpNew(String liveStudioCommentId, long timestamp,  final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveStudioCommentId);
        // Only the id and timestamp are sent here, without the fixed page size used by
        // getLiveStudioCommentsByUp.
        params.put("timestamp", String .valueOf(timestamp));

        // Despite the method name, this calls the getLiveStudioCommentsByTop path.
        apiGet("/liveStudioComment/getLiveStudioCommentsByTop", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<CommentInfo>>() {
                            }.getType();
                            // The result is parsed into CommentInfo from "comments", like the
                            // other comment calls.
                            List<CommentInfo> beans = sGson.fromJson(extr.optString("comments"), type);

                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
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

    /**
     * 获取子直播间
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void getLiveLines(String liveid, final HttpCallback<List<LiveLineBean>> callback) {
        Map<String, String> params = getBaseBaseParams();
        // The parent studio is sent under "liveStudioId".
        params.put("liveStudioId", liveid);
        apiGet("/liveStudioLine/getLiveStudioLines", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<LiveLineBean>>() {
                            }.getType();
                            // The key "liveStudios" is the same one the account list reads, but
                            // here each element is mapped to LiveLineBean.
                            List<LiveLineBean> beans = sGson.fromJson(extr.optString("liveStudios"), type);
                            // Success is delivered as code and list only, with no message.
                            callback.onSuccess(code, beans);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure inside the try block becomes -1 with an empty message.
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


    /**
     * 订阅/取消订阅
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void subscribe(String liveid, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        // The studio id is the only parameter added.
        params.put("id", liveid);
        // authPost is used only for subscribe, cancelSubscribe and raiseCoinLive. Every other
        // request in this class goes through apiGet or apiPost.
        authPost("/liveStudio/subscribe", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // The response body is ignored on success; the caller receives only the
                        // code and the server message.
                        callback.onSuccess(code, message);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // Transport errors are reported as -1 for subscribe, but with their original
                    // code for cancelSubscribe.
                    callback.onError(-1, message);
                }
            }
        });
    }


    /**
     * 订阅/取消订阅
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void cancelSubscribe(String liveid, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveid);
        // This mirrors subscribe, posting the same id to the cancelSubscribe path.
        authPost("/liveStudio/cancelSubscribe", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // As with subscribe, only the code and message are delivered on success.
                        callback.onSuccess(code, message);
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

    /**
     * 打赏
     *
     * @param liveid
     * @param callback
     */
    @Override
    public void raiseCoinLive(String liveid, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", liveid);
        // This sends the studio id to raiseCoin through authPost, like the subscription calls.
        authPost("/liveStudio/raiseCoin", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // Success carries only the code and message; nothing is read from the
                        // response.
                        callback.onSuccess(code, message);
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

    /**
     * 获取栏目互动信息
     *
     * @param relevanceId 栏目/节目id
     * @param callback
     */
    @Override
    public void getInteractionList(String relevanceId, final HttpCallback<List<InteractionInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        // The column or programme id is sent under "relevanceId".
        params.put("relevanceId", relevanceId);
        // The vote calls use their own tag strings instead of "LiveStudio".
        apiGet("/vote/getVoteList", "getInteractionList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        Type type = new TypeToken<List<InteractionInfo>>() {
                        }.getType();
                        // The list is read from "array"; when that field is absent the callback
                        // receives an empty list.
                        List<InteractionInfo> beans = getGson().fromJson(extr.optString("array", "[]"), type);
                        // No try block surrounds this parse, and getGson() is used here instead of
                        // sGson.
                        callback.onSuccess(code, beans);
                    } else {
                        callback.onError(code, message);
                    }
                    // The log line runs after whichever branch was taken, and only when a callback
                    // exists. It writes the full response text.
                    LogUtil.eTJ("获取互动:"+extr.toString());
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

    /**
     * 选择互动选项
     *
     * @param voteOptionId 选项id
     * @param callback
     */
    @Override
    public void voteInteractionOption(String voteOptionId, int voteOptionType, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("voteOptionId", voteOptionId);
        // The option type goes out as a decimal string; for example, 2 is sent as "2".
        params.put("voteOptionType", String.valueOf(voteOptionType));
        // Voting reuses the "getInteractionList" tag from the list request.
        apiGet("/vote/setVoteRlevance", "getInteractionList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // A successful vote delivers only the code and message.
                        callback.onSuccess(code, message);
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

    /**
     * 获取互动详情
     *
     * @param id 互动id
     * @param callback
     */
    @Override
    public void getInteractionDetail(String id, final HttpCallback<InteractionInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        // The interaction id is sent under "id".
        params.put("id", id);
        apiGet("/vote/getVoteByVoteId", "getInteractionDetail", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // The whole response object is mapped to InteractionInfo, not a nested
                        // field.
                        InteractionInfo beans = getGson().fromJson(
                                extr.toString(),
                                InteractionInfo.class);
                        callback.onSuccess(code, beans);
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

    /**
     * 获取电视互动列表
     *
     * @param callback
     */
    @Override
    public void getTvInteractionList(int page, final HttpCallback<List<InteractionInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        // This endpoint takes the page under "pageNo", unlike the studio lists, which use "page".
        params.put("pageNo", String.valueOf(page));
        // This is the TV interaction list, under its own tag.
        apiGet("/vote/getVoteNewsgroupList", "getTvInteractionList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        Type type = new TypeToken<List<InteractionInfo>>() {
                        }.getType();
                        // Same rule as the interaction list: a missing "array" reaches the
                        // callback as an empty list.
                        List<InteractionInfo> beans = getGson().fromJson(extr.optString("array", "[]"), type);
                        callback.onSuccess(code, beans);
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

    /**
     * 获取当前进行中的互动
     *
     * @param callback
     */
    @Override
    public void getTvActiveInteraction(final HttpCallback<InteractionInfo> callback) {
        // Only the base params are sent, so this request does not vary with caller input.
        apiGet("/vote/getVoteNewsgroup", "getTvActiveInteraction", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        // As in getInteractionDetail, the entire response is mapped to a single
                        // InteractionInfo.
                        InteractionInfo beans = getGson().fromJson(
                                extr.toString(),
                                InteractionInfo.class);
                        callback.onSuccess(code, beans);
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

    /**
     * 获取电视互动热线列表
     *
     * @param activeId 互动id
     * @param pageType
     * @param isUp
     * @param time     刷新时间戳
     * @param callback
     */
    @Override
    public void getTvCommentList(String activeId, int pageType, boolean isUp, long time, final HttpCallback<List<CommentInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("voteId", activeId);
        // pageType is sent under the key "auditSysUser" as a decimal string.
        params.put("auditSysUser", String.valueOf(pageType));
        // The direction flag goes out as "true" or "false".
        params.put("isUp", String.valueOf(isUp));
        // time serves as the refresh cursor for this list.
        params.put("timestamp", String.valueOf(time));
        apiGet("/voteComments/getNewComments", "LiveStudio", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<CommentInfo>>() {
                            }.getType();
                            // TV comments are read from "array", not from "comments" as the studio
                            // comment calls do.
                            List<CommentInfo> beans = sGson.fromJson(extr.optString("array"), type);
                            // Success carries the list together with the server message.
                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in the try block is reported as -1 with an empty
                            // message.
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

    /**
     * 获取电视相关活动
     * @param id
     * @param callback
     */
    @Override
    public void getTvActivities(String id, final HttpCallback<List<IndexItem>> callback) {
        Map<String, String> params = getBaseBaseParams();
        // The TV programme id is sent under "id".
        params.put("id", id);
        // This uses the watchTV path, like getLiveList(String, ...), but with GET and its own tag.
        apiGet("/watchTV/getWatchTVExtensionType", "getTvActivities", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<IndexItem>>() {
                            }.getType();
                            // Each element of "array" is mapped to IndexItem.
                            List<IndexItem> beans = sGson.fromJson(extr.optString("array"), type);
                            // The list and the server message are delivered together.
                            callback.onSuccess(code, beans, message);
                        } catch (Exception e) {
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
    public void getLiveIng(final ArticleModel.PromoItemDataCallback callback) {
        // The same path string is passed as both the path and the tag.
        apiGet("/liveStudio/liveStartList", "/liveStudio/liveStartList", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject extr, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            Type type = new TypeToken<List<LiveAcountVo>>() {
                            }.getType();
                            // Live accounts are read from "array" into LiveAcountVo.
                            List<LiveAcountVo> beans = sGson.fromJson(extr.optString("array"), type);
                            // The flag is true when the list has at least one element, so "[]"
                            // gives false. If beans is null, size() throws a NullPointerException,
                            // which the catch below turns into onError(-1, "").
                            callback.onSuccess(beans, beans.size() >0,message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in the try block is reported as -1 with an empty
                            // message.
                            callback.onError(-1, "");
                        }
                    } else {
                        // Non-zero codes are forwarded with the server's message.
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
    public String getBaseUrl() {
        // "/liveStudio" is appended to ServerUrlConfig.SERVER_URL; for example, a server URL of
        // "X" yields "X/liveStudio".
        return ServerUrlConfig.SERVER_URL + "/liveStudio";
    }
}
