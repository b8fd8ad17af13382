/*
 * Implements the TopicApi requests for special topics, photo topics, photo likes and a per-month
 * calendar. Every method follows the same path: it starts from getBaseBaseParams, adds its own
 * keys, sends the request through apiGet, authPost or httpGet from BaseHttpApi, and turns the JSON
 * reply into model objects with the inherited sGson before handing them to an HttpCallback. The
 * class keeps no fields of its own, so calls are independent and can be made in any order. Every
 * callback use is guarded by a null check, so callers may pass a null callback and the request is
 * still sent.
 */
package com.dalvetor.project.model.api.impl;

import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicInfoDetail;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All responses arrive as a status code, a JSONObject and a reason string. Status code 0 is the
 * only value any method here treats as success; every other code, and every transport error, is
 * routed to the caller's onError.
 */
public class TopicApiImpl extends BaseHttpApi implements TopicApi {

    /**
     * The two methods that use httpGet build their full URL from this same constant themselves, so
     * changing the server here does not change what those methods concatenate.
     */
    @Override
    public String getBaseUrl() {
        return ServerUrlConfig.SERVER_URL;
    }

    /**
     * Asks whether the current user follows the special topic and reports the answer as the string
     * "true" or "false" through onSuccess.
     */
    @Override
    public void getSpecialFollow(String specialId, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("specialId", specialId);
        apiGet("/specialTopic/getSpecialFollow", "/specialTopic/getSpecialTopicData", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                // optBoolean yields false when the "result" key is missing or is not a boolean
                // value. This branch does not look at statusCode, so a reply with any status code
                // is reported through onSuccess.
                boolean aBoolean = result.optBoolean("result");
                LogUtil.eTJ("getSpecialFollow:resultStr:" + aBoolean);
                if (callback != null)
                    callback.onSuccess(statusCode, String.valueOf(aBoolean));
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null)
                    callback.onError(statusCode, reason);
            }
        });
    }

    /**
     * Follows a special topic. The caller receives only the marker "1" on both success and
     * failure, never the server's reason text.
     */
    @Override
    public void addSpecialFollow(String specialId, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("specialId", specialId);
        apiGet("/specialTopic/addSpecialFollow", "/specialTopic/getSpecialTopicData", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                if (callback != null) {
                    // A reply that reaches onSuccess with a non-zero status code still counts as a
                    // failure and is sent to the caller's onError.
                    if (statusCode == 0)
                        callback.onSuccess(statusCode, "1");
                    else
                        callback.onError(statusCode, "1");
                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                // The transport reason is dropped and replaced by "1", the same marker used for
                // the success path.
                if (callback != null)
                    callback.onError(statusCode, "1");
            }
        });
    }

    /**
     * Unfollows a special topic. It mirrors addSpecialFollow exactly: status code 0 maps to
     * onSuccess with "1", and anything else maps to onError with "1".
     */
    @Override
    public void cancelSpecialFollow(String specialId, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("specialId", specialId);
        apiGet("/specialTopic/cancelSpecialFollow", "/specialTopic/getSpecialTopicData", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                if (callback != null) {
                    if (statusCode == 0)
                        callback.onSuccess(statusCode, "1");
                    else
                        callback.onError(statusCode, "1");
                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null)
                    callback.onError(statusCode, "1");
            }
        });
    }

    /**
     * Loads a special topic's detail. The whole reply is mapped to TopicInfoDetail, and its groups
     * are then rebuilt by hand so that each group becomes the subclass matching its "type" field.
     */
    @Override
    public void getTopicInfo(String specialId, final HttpCallback<TopicInfoDetail> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("specialId", specialId);
        apiGet("/specialTopic/getSpecialTopicData", "/specialTopic/getSpecialTopicData", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                // Unlike the list methods below, this one also requires a non-null result before
                // parsing, so a null body with status 0 goes to onError.
                if (statusCode == 0 && result != null) {
                    String resultStr = result.toString();
                    // This first pass fills every field that maps directly. A plain fromJson
                    // deserializes each element of groups only as the declared element type, which
                    // is why the loop below replaces that list.
                    TopicInfoDetail topicInfoDetail = sGson.fromJson(resultStr, TopicInfoDetail.class);
                    //解析头部所在专题栏目数据
                    List<TopicArticleGroup> articleGroupList = new ArrayList<>();
                    try {
                        // getJSONArray throws JSONException when "groups" is absent or not an
                        // array. The catch below then skips setGroups, and topicInfoDetail keeps
                        // whatever the first pass produced for groups.
                        JSONArray topicGroupJsonArray = result.getJSONArray("groups");
                        if (topicGroupJsonArray != null && topicGroupJsonArray.length() > 0) {
                            for (int i = 0; i < topicGroupJsonArray.length(); i++) {
                                JSONObject object = topicGroupJsonArray.getJSONObject(i);
                                // optInt returns 0 for a missing or non-numeric type. Such a group
                                // matches neither branch and is dropped.
                                int type = object.optInt("type");
                                TopicArticleGroup articleGroup = null;
                                //1图文型 2，直播型
                                if (type == 1) {
                                    articleGroup = sGson.fromJson(object.toString(), TopicArticleGroup.ArticleGroup.class);
                                } else if (type == 2) {
                                    articleGroup = sGson.fromJson(object.toString(), TopicArticleGroup.LiveGroup.class);
                                }
                                // Only groups of type 1 or 2 survive. For example, input types [1,
                                // 3, 2] give a list of two groups: an ArticleGroup followed by a
                                // LiveGroup, in their original order.
                                if (articleGroup != null)
                                    articleGroupList.add(articleGroup);
                            }
                        }
                        // This runs only when every element could be read. A JSONException thrown
                        // part-way through the loop discards the partly built list.
                        topicInfoDetail.setGroups(articleGroupList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This four-argument overload also passes the raw response JSON, so the caller
                    // can keep or cache the unparsed text alongside the parsed object.
                    if (callback != null)
                        callback.onSuccess(statusCode, topicInfoDetail, reason, result.toString());

                } else {
                    if (callback != null)
                        callback.onError(statusCode, reason);
                }

            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null)
                    callback.onError(statusCode, reason);
            }
        });
    }

    /**
     * Fetches one page of articles for a special topic. The page number is sent as a decimal
     * string.
     */
    @Override
    public void getTopicArticleList(String specialId, int page, final HttpCallback<List<SubjectArticle>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("specialId", specialId);
        apiGet("/specialTopic/specialArticleList", "/specialTopic/specialArticleList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                if (statusCode == 0) {
                    // optString returns an empty string when "list" is missing. Gson returns null
                    // for empty input, so the caller can receive a null list rather than an empty
                    // one.
                    String articleListStr = result.optString("list");
                    Type type = new TypeToken<List<SubjectArticle>>() {
                    }.getType();
                    // This call sits outside any try block, so malformed list JSON throws from
                    // inside the response handler instead of reaching onError.
                    List<SubjectArticle> articleList = sGson.fromJson(articleListStr, type);
                    if (callback != null)
                        callback.onSuccess(statusCode, articleList, reason);

                } else {
                    if (callback != null)
                        callback.onError(statusCode, reason);
                }

            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null)
                    callback.onError(statusCode, reason);
            }
        });
    }

    /**
     * Fetches one page of a topic block's content as articles. It uses the same endpoint as
     * getTopicListLive, and the type parameter sent to the server selects which kind of content
     * comes back.
     */
    @Override
    public void getTopicList(String specialId, int page, String specialBlockId, String type, final HttpCallback<List<SubjectArticle>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("specialBlockId", specialBlockId);
        params.put("specialId", specialId);
        apiGet("/specialTopic/getSpecialBlockContentList", "/specialTopic/getSpecialBlockContentList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                if (statusCode == 0) {
                    String articleListStr = result.optString("array");
                    // The local Type named type shadows the String parameter type inside this
                    // handler. The parameter has already been copied into params, so the shadowing
                    // does not change the request.
                    Type type = new TypeToken<List<SubjectArticle>>() {
                    }.getType();
                    List<SubjectArticle> articleList = sGson.fromJson(articleListStr, type);
                    if (callback != null)
                        callback.onSuccess(statusCode, articleList, reason);
                } else {
                    if (callback != null)
                        callback.onError(statusCode, reason);
                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null)
                    callback.onError(statusCode, reason);
            }
        });
    }

    /**
     * This is the live-content counterpart of getTopicList. It sends identical parameters to the
     * same endpoint but parses the "array" field as LiveInfoBean items, so the caller must pass a
     * type value for which the server returns live entries.
     */
    @Override
    public void getTopicListLive(String specialId, int page, String specialBlockId, String type, final HttpCallback<List<LiveInfoBean>> topicListCallback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("specialBlockId", specialBlockId);
        params.put("specialId", specialId);
        apiGet("/specialTopic/getSpecialBlockContentList", "/specialTopic/getSpecialBlockContentList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (statusCode == 0) {
                    // The handler reads "array", not "list", just as getTopicList does. A missing
                    // key gives an empty string and therefore a null list.
                    String liveListStr = object.optString("array");
                    Type type = new TypeToken<List<LiveInfoBean>>() {
                    }.getType();
                    List<LiveInfoBean> liveList = sGson.fromJson(liveListStr, type);
                    if (topicListCallback != null)
                        topicListCallback.onSuccess(statusCode, liveList, reason);
                } else {
                    if (topicListCallback != null)
                        topicListCallback.onError(statusCode, reason);
                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (topicListCallback != null)
                    topicListCallback.onError(statusCode, reason);
            }
        });
    }

    /**
     * Fetches the information groups of a special topic. The elements are deserialized directly as
     * TopicArticleGroup, without the type-based subclass selection that getTopicInfo applies to
     * its groups.
     */
    @Override
    public void getTopicArticleGroup(String specialId, final HttpCallback<List<TopicArticleGroup>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("specialId", specialId);
        apiGet("/specialTopic/specialInformationGroup", "/specialTopic/specialInformationGroup", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, String reason) {
                if (statusCode == 0) {
                    String articleListStr = result.optString("list");
                    Type type = new TypeToken<List<TopicArticleGroup>>() {
                    }.getType();
                    List<TopicArticleGroup> articleList = sGson.fromJson(articleListStr, type);
                    if (callback != null)
                        callback.onSuccess(statusCode, articleList, reason);

                } else {
                    if (callback != null)
                        callback.onError(statusCode, reason);
                }

            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null)
                    callback.onError(statusCode, reason);
            }
        });
    }


    /**
     * Fetches photos of a photo topic newer than the given timestamp. The timestamp is sent as a
     * decimal string of the long value.
     */
    @Override
    public void getNewPhotos(String tId, long timestamp, final HttpCallback<List<ThemePhotoInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("tId", tId);
        apiGet("/resource/getNewPhotoList", "/resource/getNewPhotoList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                // When the callback is null the whole reply is ignored, including parsing. This
                // null check wraps every branch of the handler.
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        Type type = new TypeToken<List<ThemePhotoInfo>>() {
                        }.getType();
                        // The try block also covers callback.onSuccess. An exception thrown by the
                        // caller's own onSuccess is caught here as well and is followed by an
                        // onError call with an empty reason.
                        try {
                            String themePhotoInfoStr = object.optString("photos");
                            List<ThemePhotoInfo> photoInfoList = sGson.fromJson(themePhotoInfoStr, type);
                            callback.onSuccess(statusCode, photoInfoList, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures reach the caller as onError with the server's status
                            // code, which here is 0, and an empty reason.
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * This is the paged version of getNewPhotos for popular photos. It sends a page number instead
     * of a timestamp and parses the same "photos" field into the same list type.
     */
    @Override
    public void getHotPhotos(String tId, int pageNo, final HttpCallback<List<ThemePhotoInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(pageNo));
        params.put("tId", tId);
        apiGet("/resource/getHotPhotoList", "/resource/getHotPhotoList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        Type type = new TypeToken<List<ThemePhotoInfo>>() {
                        }.getType();
                        try {
                            String themePhotoInfoStr = object.optString("photos");
                            List<ThemePhotoInfo> photoInfoList = sGson.fromJson(themePhotoInfoStr, type);
                            callback.onSuccess(statusCode, photoInfoList, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * Likes a photo within a photo topic. This request goes through authPost rather than apiGet.
     * The raw HttpCallback receives only the status code and reason, and the response body is not
     * read.
     */
    @Override
    public void likePhoto(String photoId, String tId, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("photoId", photoId);
        params.put("tId", tId);
        authPost("/resource/praisePhoto", "/resource/praisePhoto", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (statusCode == 0) {
                        // Nothing here can throw except the caller's own onSuccess. The catch
                        // therefore fires only when that callback fails, and it then reports an
                        // error with an empty reason.
                        try {
                            callback.onSuccess(statusCode, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * Loads a single photo by its id and maps the "photo" field of the reply to one
     * ThemePhotoInfo.
     */
    @Override
    public void getPhotoById(String photoId, final HttpCallback<ThemePhotoInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("photoId", photoId);
        apiGet("/resource/getPhotoById", "/resource/getPhotoById", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        try {
                            // A missing "photo" key becomes an empty string, which Gson maps to
                            // null. The caller then gets onSuccess with a null photo rather than
                            // an error.
                            String photoObj = object.optString("photo");
                            ThemePhotoInfo themePhotoInfo = sGson.fromJson(photoObj, ThemePhotoInfo.class);
                            callback.onSuccess(statusCode, themePhotoInfo, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * Looks up a photo inside a photo topic by its photo number. Parsing and error handling are
     * identical to getPhotoById, including the null result when "photo" is absent.
     */
    @Override
    public void searchPhotoByNo(String tId, String photoNo, final HttpCallback<ThemePhotoInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("tId", tId);
        params.put("photoNo", photoNo);
        apiGet("/resource/searchPhotoByNo", "/resource/searchPhotoByNo", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        try {
                            String photoObj = object.optString("photo");
                            ThemePhotoInfo themePhotoInfo = sGson.fromJson(photoObj, ThemePhotoInfo.class);
                            callback.onSuccess(statusCode, themePhotoInfo, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * Loads a photo topic's header information from the "topic" field into ShowPhotoInfo. It uses
     * the same guard-and-catch pattern as the photo lookups.
     */
    @Override
    public void loadPhotoTopicInfo(String tId, final HttpCallback<ShowPhotoInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("tId", tId);
        apiGet("/topic/getPhotoTopic", "/topic/getPhotoTopic", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        try {
                            String topicObj = object.optString("topic");
                            ShowPhotoInfo showPhotoInfo = sGson.fromJson(topicObj, ShowPhotoInfo.class);
                            callback.onSuccess(statusCode, showPhotoInfo, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * Fetches one page of the users who liked a photo. The page index is sent under the "page"
     * key.
     */
    @Override
    public void getLikerList(String photoId, int pageIndex, final HttpCallback<List<LikerInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(pageIndex));
        params.put("photoId", photoId);
        apiGet("/resource/getPhotoPraiseByPage", "/resource/getPhotoPraiseByPage", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        Type type = new TypeToken<List<LikerInfo>>() {
                        }.getType();
                        try {
                            // The liker list is read from "photoUserPraise". The variable name is
                            // a leftover from the photo methods, but the value parsed here is the
                            // list of liker records.
                            String themePhotoInfoStr = object.optString("photoUserPraise");
                            List<LikerInfo> likerInfos = sGson.fromJson(themePhotoInfoStr, type);
                            callback.onSuccess(statusCode, likerInfos, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }

                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * This overload of getTopicList, keyed by page and timestamp, lists the special topics
     * themselves rather than the contents of one block.
     */
    @Override
    public void getTopicList(int page, long timestamp, final HttpCallback<List<TopicInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        params.put("timestamp", String.valueOf(timestamp));
        // httpGet takes an absolute URL built from ServerUrlConfig, plus a tag string, instead of
        // the relative path pair that apiGet receives.
        httpGet(ServerUrlConfig.SERVER_URL + "/specialTopic/getSpecialTopicList", "getPeopleTopicList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    if (object != null && statusCode == 0) {
                        Type type = new TypeToken<List<TopicInfo>>() {
                        }.getType();
                        try {
                            String personDayInfoStr = object.optString("specialTopics");
                            List<TopicInfo> topicInfoList = sGson.fromJson(personDayInfoStr, type);
                            // Success is reported through the two-argument onSuccess, so the
                            // server's reason text is not passed to the caller.
                            callback.onSuccess(statusCode, topicInfoList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }
                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }

    /**
     * Fetches a month's calendar entries for a special topic. The entire reply object is converted
     * into a string-to-string map.
     */
    @Override
    public void getBaiXingMonthDay(String specialId, String dateMonth, final HttpCallback<Map<String, String>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("specialId", specialId);
        params.put("dateMonth", dateMonth);
        httpGet(ServerUrlConfig.SERVER_URL + "/information/getMonthInfoListBySpecialId", "getPeopleTopicList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object, String reason) {
                if (callback != null) {
                    // The reply is logged before the status check, so error replies appear in the
                    // log too. String.valueOf prints "null" for a missing body instead of
                    // throwing.
                    LogUtil.eTJ("获取百姓关注日历" + ":result:" + String.valueOf(object));
                    if (object != null && statusCode == 0) {
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        try {
                            String personDayInfoStr = object.toString();
                            // Each top-level key becomes a map entry; for example,
                            // {"a":"x","b":"y"} yields a two-entry map. A nested object or array
                            // as a value makes parsing throw, which reaches the caller as onError
                            // with an empty reason.
                            Map<String, String> dateMap = sGson.fromJson(personDayInfoStr, type);
                            callback.onSuccess(statusCode, dateMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(statusCode, "");
                        }
                    } else {
                        callback.onError(statusCode, reason);
                    }
                }
            }

            @Override
            public void onError(int statusCode, String reason) {
                // Transport errors are logged even when the callback is null, because the null
                // check comes after the log call.
                LogUtil.eTJ("获取百姓关注日历" + ":onError:" + reason);
                if (callback != null) {
                    callback.onError(statusCode, reason);
                }
            }
        });
    }
}
