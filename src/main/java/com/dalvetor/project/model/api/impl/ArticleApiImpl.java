/*
 * Turns the server's information, search, reading-history and tip-off endpoints into typed
 * callbacks for the app. Most methods start from the map returned by getBaseBaseParams and add
 * their own query fields. They then send the request through apiGet, apiPost or authPost with an
 * anonymous ResponseCallback. That callback treats code 0 as success, pulls one named field out of
 * the JSON data, converts it with the shared sGson instance into a domain type, and forwards it to
 * the caller's HttpCallback; most other codes go to the caller's onError. The class declares no
 * fields, so its methods can be called in any order; the one local side effect is the browse
 * counter that getArticleInfo raises through MasterManager.
 */
package com.dalvetor.project.model.api.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.model.api.ArticleApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TipOffApi;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.ConcernInfo;
import com.dalvetor.project.model.domain.home.SearchMoreResult;
import com.dalvetor.project.model.domain.home.SearchResult;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.SliderViewObj;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.model.entity.TipOffType;
import com.dalvetor.project.model.entity.WinnerInfo;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves both ArticleApi and TipOffApi. In many methods the anonymous callback's own
 * onError is the single exit for failures, so a non-zero code can call onError and reach the
 * caller, with its null check, in one place.
 */
public class ArticleApiImpl extends BaseHttpApi implements ArticleApi, TipOffApi {



    @Override
    public String getBaseUrl() {
        return ServerUrlConfig.SERVER_URL+"/info/";
    }


    /**
     * Fetches one page of a channel's list and delivers it as a single ConcernInfo. page is sent
     * as its decimal string, for example 2 becomes "2", while channelId and oldTimeStamp go into
     * the map exactly as given.
     */
    @Override
    public void getPeopleTopicList(String channelId, int page, String oldTimeStamp, final HttpCallback<ConcernInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("channelId", channelId);
        params.put("timestamp", oldTimeStamp);
        params.put("page", String.valueOf(page));
        apiGet("/information/getInfoListByChannelId", "getPeopleTopicList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (code == 0) {
                    LogUtil.eTJ("--> api:/information/getInfoListByChannelId --> result:" + data.toString());
                    // result stays null when Gson fails, and the catch only logs, so the caller
                    // still gets onSuccess with a null ConcernInfo and has to check for it.
                    ConcernInfo result = null;
                    try {
                        result = sGson.fromJson(data.toString(), ConcernInfo.class);
                    } catch (Exception e) {
                        LogUtil.eTJ("--> api:/information/getInfoListByChannelId --> Exception:" + e.toString());
                    }
                    if (callback != null)
                        callback.onSuccess(code, result, message);
                } else {
                    // Goes through the anonymous onError below, so the caller is told about the
                    // server code and message before the line is logged.
                    onError(code, message);
                    LogUtil.eTJ("--> error: api:/information/getInfoListByChannelId --> code:" + code + " -> msg:" + message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Loads one article by id. params is handed to StatUtils.addPrepareAttribute before apiGet, so
     * anything that call places in the map goes out with the request.
     */
    @Override
    public void getArticleInfo(String articleId, final HttpCallback<ArticleInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", articleId);
        StatUtils.addPrepareAttribute( params);
        apiGet("/information/getInformation", "/information/getInformation", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (code==0){
                    // The browse count rises on every code 0 response, before and apart from
                    // parsing, so it is counted even when the "info" field is missing.
                    MasterManager.getInteractor().addBrowseTimes(1);
                    try {
                        // getString throws JSONException when "info" is absent. That path prints
                        // the stack trace and reports onError with code -1.
                        ArticleInfo articleInfo = sGson.fromJson(data.getString("info"), ArticleInfo.class);
                        if (callback != null)
                            callback.onSuccess(code, articleInfo, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The server returned 0 here, so -1 is substituted to tell the caller that
                        // the body could not be read; message is still the server's text.
                        onError(-1, message);
                    }
                }else{
                    onError(code,message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Returns the parsed "infos" array. Unlike getPeopleTopicList, a null data object counts as
     * failure and is reported with the server code. For example, code 0 with null data ends in
     * onError(0, message).
     */
    @Override
    public void getVideoList(String channelId, String oldTimeStamp, final HttpCallback<List<ArticleInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("channelId", channelId);
        params.put("timestamp", oldTimeStamp);
        apiGet("/information/getVideoInfoList", "getVideoInfoList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                // With no callback there is nobody to notify, so the response is dropped without
                // parsing.
                if (callback != null) {
                    if (null!= data&&code == 0){
                        // A TypeToken subclass is needed because List<ArticleInfo> loses its
                        // element type at run time; without it Gson would build generic maps
                        // instead of ArticleInfo objects.
                        Type listType = new TypeToken<List<ArticleInfo>>() {
                        }.getType();
                        // optString returns an empty string when "infos" is absent, so a missing
                        // field does not throw; Gson turns that empty input into null, and the
                        // caller receives onSuccess with a null list.
                        List<ArticleInfo> result = sGson.fromJson(data.optString("infos"), listType);
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sends keyWords under the key "keywords" and parses the "array" field into SearchResult
     * beans. The success and failure handling matches getVideoList.
     */
    @Override
    public void searchArticle(String keyWords, final HttpCallback<List<SearchResult.ResultBean>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("keywords", keyWords);
        apiGet("/information/searchClassification", "getVideoInfoList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0){
                        Type listType = new TypeToken<List<SearchResult.ResultBean>>() {
                        }.getType();
                        List<SearchResult.ResultBean> result = sGson.fromJson(data.optString("array"), listType);
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Narrows a search by searchType; both strings go out unchanged. The result is read from the
     * same "array" field as in searchArticle, but into SearchMoreResult beans.
     */
    @Override
    public void searchArticleMore(String keywords,String searchType, final HttpCallback<List<SearchMoreResult.ResultBean>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("keywords", keywords);
        params.put("searchType", searchType);
        apiGet("/information/searchMore", "getVideoInfoList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data &&code == 0){
                        Type listType = new TypeToken<List<SearchMoreResult.ResultBean>>() {
                        }.getType();
                        List<SearchMoreResult.ResultBean> result = sGson.fromJson(data.optString("array"), listType);
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Besides the "winner" list, the caller's onSuccess receives the response's createTime as a
     * third argument.
     */
    @Override
    public void getArticleWinnerList(String infoId, final HttpCallback<List<WinnerInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("infoId", infoId);
        apiGet("/prizeXwdjp/getPrizeXwdjpWinner", "/prizeXwdjp/getPrizeXwdjpWinner", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0){
                        Type listType = new TypeToken<List<WinnerInfo>>() {
                        }.getType();
                        List<WinnerInfo> result = sGson.fromJson(data.optString("winner"), listType);
                        // optString gives an empty string when createTime is absent, so the third
                        // argument is never null.
                        callback.onSuccess(code, result,data.optString("createTime"));
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }



    /**
     * Fetches by id from the newest-discussion endpoint and merges the statistics attributes into
     * the map first, as getArticleInfo does, but it leaves the browse counter alone.
     */
    @Override
    public void loadNewsTalkContent(String id, final HttpCallback<ArticleInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", id);
        StatUtils.addPrepareAttribute(params);
        apiGet("/information/getNewestDaJiaPing", "/information/getNewestDaJiaPing", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (code == 0) {
                    try {
                        // Same rule as getArticleInfo: a missing "info" field is printed and
                        // reported through onError with code -1.
                        ArticleInfo discussionInfo = sGson.fromJson(data.getString("info"), ArticleInfo.class);
                        if (callback != null)
                            callback.onSuccess(code, discussionInfo, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, message);
                    }
                } else {
                    onError(code, message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same flow as loadNewsTalkContent, but keyed by a date string that is sent unchanged in
     * whatever format the caller supplies.
     */
    @Override
    public void loadNewsTalkContentByDate(String date, final HttpCallback<ArticleInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("date", date);
        StatUtils.addPrepareAttribute(params);
        apiGet("/information/getDaJiaPingByDate", "/information/getDaJiaPingByDate", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (code == 0) {
                    try {
                        // Gson builds a DiscussionInfo here. The assignment compiles only because
                        // DiscussionInfo is a subtype of ArticleInfo, so callers get that subtype
                        // through an ArticleInfo reference.
                        ArticleInfo discussionInfo = sGson.fromJson(data.getString("info"), DiscussionInfo.class);
                        if (callback != null)
                            callback.onSuccess(code, discussionInfo, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(-1, message);
                    }
                } else {
                    onError(code, message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts an increment for one item's browse count to the server; the local counter kept by
     * MasterManager is not touched here.
     */
    @Override
    public void addPlayCount(String id, final HttpCallback<String> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", id);
        StatUtils.addPrepareAttribute(params);
        apiPost("/information/addBrowseNum", "/information/addBrowseNum", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null ){
                    // data is only checked and never read. Success needs a non-null object and
                    // code 0, and the server message is passed on as the String result.
                    if (null!= data&&code == 0){
                        callback.onSuccess(code, message);
                    }else{
                        callback.onError(code,message);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Pages through discussion entries. page goes out as a decimal string, and the "infos" array
     * is parsed as DiscussionInfo rather than ArticleInfo.
     */
    @Override
    public void getDiscussionArticle(int page, final HttpCallback<List<DiscussionInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("page", String.valueOf(page));
        apiGet("/information/getDaJiaPing", "getVideoInfoList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0){
                        Type listType = new TypeToken<List<DiscussionInfo>>() {
                        }.getType();
                        List<DiscussionInfo> result = sGson.fromJson(data.optString("infos"), listType);
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Lists tip-offs of one content type. type, timestamp and page are all sent as decimal strings
     * under contentType, timestamp and pageNo; for example type 3, timestamp 12345 and page 1
     * become "3", "12345" and "1".
     */
    @Override
    public void getNewTipOffList(int page, long timestamp, int type, final HttpCallback<List<TipOffInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("contentType", String.valueOf(type));
        params.put("timestamp", String.valueOf(timestamp));
        params.put("pageNo", String.valueOf(page));
        apiGet("/nbBrokeNews/list", "/nbBrokeNews/list", params, new ResponseCallback() {

            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0) {
                        Type listType = new TypeToken<List<TipOffInfo>>() {}.getType();
                        // Parsing sits inside a catch of Exception, so a malformed list turns into
                        // onError with code 0 and an empty message instead of escaping the network
                        // callback.
                        try {
                            List<TipOffInfo> result = sGson.fromJson(data.optString("brokeNewList"), listType);
                            callback.onSuccess(code, result, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code,"");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Loads banner slides with only the base parameters and turns the "sliders" array into
     * SliderViewObj items.
     */
    @Override
    public void getArticleBanner(final HttpCallback<List<SliderViewObj>> callback) {
        apiGet("/information/getSliders", "API_ARTICLE_BANNERS", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0){
                        Type listType = new TypeToken<List<SliderViewObj>>() {}.getType();
                        List<SliderViewObj> result = sGson.fromJson(data.optString("sliders"), listType);
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Reads the hot search words by hand instead of through Gson and keeps only each entry's
     * title.
     */
    @Override
    public void getSearchHotKeys(final HttpCallback<List<String>> callback) {
        apiGet("/hotSearch/list", "/hotSearch/list", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0) {
                        // Titles are collected before success is reported, so a failure partway
                        // through never hands the caller a partial list. For example,
                        // [{"title":"a"},{"title":""},{}] yields ["a"]: optString supplies "" for
                        // the missing key, and empty titles are skipped.
                        List<String> result = new ArrayList<>();
                        try {
                            // getJSONArray and getJSONObject throw when the field is missing or an
                            // element is not an object, which ends in onError with the server's
                            // code and message.
                            JSONArray array = data.getJSONArray("hotSearchList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonItem = array.getJSONObject(i);
                                String title = jsonItem.optString("title", "");
                                if (!TextUtils.isEmpty(title)) {
                                    result.add(title);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(code, message);
                            // Returning here stops the caller from also receiving onSuccess after
                            // onError.
                            return;
                        }
                        callback.onSuccess(code, result);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Hands back the raw data object without parsing and leaves the page structure to the caller.
     * Unlike the other methods, callback is used without a null check, so a caller has to pass
     * one.
     */
    @Override
    public void getReadHistory(int pageSize, int pageNo, final HttpCallback<JSONObject> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        apiGet("/user/userReadRecord/getPageList", "/user/userReadRecord/getPageList", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (code == 0 && null!= data){
                    callback.onSuccess(code,data,message);
                } else {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }


    /**
     * Lists one user's tip-offs by userId and timestamp. No page number is sent, and the list is
     * read from "myBrokeNewList" with the same error handling as getNewTipOffList.
     */
    @Override
    public void getUserTipOffList(String userId, long timeStamp, final HttpCallback<List<TipOffInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("timestamp", String.valueOf(timeStamp));
        params.put("userId", userId);
        apiGet("/nbBrokeNews/myNbBrokeNewList", "/nbBrokeNews/myNbBrokeNewList", params, new ResponseCallback() {

            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0) {
                        Type listType = new TypeToken<List<TipOffInfo>>() {}.getType();
                        try {
                            List<TipOffInfo> result = sGson.fromJson(data.optString("myBrokeNewList"), listType);
                            callback.onSuccess(code, result, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code,"");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Records a vote on one tip-off. isPraise maps to "1" when true and "2" when false under
     * isAgree, so no third value can be sent. The request goes through authPost, as do the
     * deletion and report calls below.
     */
    @Override
    public void supportTipOff(String id, boolean isPraise, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("nbId", id);
        params.put("isAgree", isPraise ? "1" : "2");
        StatUtils.addPrepareAttribute( params);
        authPost("/nbBrokeNewsPraise/savePraise", "/nbBrokeNewsPraise/savePraise", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    // Only the code decides success; data may be null, and the server message is
                    // passed on as the String result.
                    if (code == 0) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Deletes the tip-off whose id is sent as nbId. As in supportTipOff, the code alone decides
     * between success and failure.
     */
    @Override
    public void deleteTipOff(String id, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("nbId", id);
        authPost("/nbBrokeNews/deleteMyNbBrokeNews", "/nbBrokeNews/deleteMyNbBrokeNews", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onError(code, message);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Files a report against one tip-off with free-text content. Both values go out unchanged, so
     * an empty content string is left for the server to accept or refuse.
     */
    @Override
    public void postTipoffReport(String id, String content, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("nbId", id);
        params.put("content", content);
        authPost("/nbBrokeNewsImpeach/save", "/nbBrokeNewsImpeach/save", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onSuccess(code, message);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Loads one tip-off together with its comment count. The count falls back to 0 when absent,
     * while a missing "brokeNews" field makes getString throw, and the caller then gets onError
     * with -1 and the server message.
     */
    @Override
    public void getTipoffInfo(String id, final HttpCallback<TipOffInfo> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", id);
        apiGet("/nbBrokeNews/getById", "/nbBrokeNews/getById", params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (code == 0) {
                        try {
                            TipOffInfo info = sGson.fromJson(data.getString("brokeNews"), TipOffInfo.class);
                            int commentCount = data.optInt("commentCount", 0);
                            callback.onSuccess(code, info, commentCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(-1,message);
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Lists tip-offs of one content type from the listByHeat endpoint. p is the page number sent
     * as pageNo, and unlike getNewTipOffList no timestamp is sent.
     */
    @Override
    public void getHotTipOffList(int type,int p,final HttpCallback<List<TipOffInfo>> callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("contentType", String.valueOf(type));
        params.put("pageNo", String.valueOf(p));
        apiGet("/nbBrokeNews/listByHeat", "getHotTipOffList", params, new ResponseCallback() {

            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0) {
                        Type listType = new TypeToken<List<TipOffInfo>>() {}.getType();
                        try {
                            List<TipOffInfo> result = sGson.fromJson(data.optString("brokeNewList"), listType);
                            callback.onSuccess(code, result, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code,"");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Fetches the available tip-off types from the "array" field, with the same catch-all parse
     * handling as the tip-off list methods.
     */
    @Override
    public void getHotTipOffTypeList(final HttpCallback<List<TipOffType>> callback) {
        apiGet("/nbBrokeNews/getNbBrokeNewsType", "getHotTipOffTypeList", getBaseBaseParams(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    if (null!= data&&code == 0) {
                        Type listType = new TypeToken<List<TipOffType>>() {}.getType();
                        try {
                            List<TipOffType> result = sGson.fromJson(data.optString("array"), listType);
                            callback.onSuccess(code, result, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(code,"");
                        }
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Publishes a tip-off from fields built by the caller and merged over the base parameters. It
     * is sent with apiPost rather than authPost.
     */
    @Override
    public void publishHotTipOff(Map<String, String> params,final HttpCallback<Boolean> callback) {
        Map<String, String> ordinaryParams = getBaseBaseParams();
        // This writes createUserId into the caller's own map, copied from the base map's userId
        // entry, so the call changes the caller's map; if the base map has no userId, get returns
        // null and that null is what gets stored.
        params.put("createUserId",ordinaryParams.get("userId"));
        // putAll runs after the base map is built, so any key the caller supplies replaces the
        // base value of the same name; for example, a userId passed by the caller wins over the
        // base one.
        ordinaryParams.putAll(params);
        apiPost("/nbBrokeNews/saveNbBrokeNew", "getHotTipOffPublish", ordinaryParams, new ResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback!= null) {
                    if (code == 0) {
                        // The response body is ignored, and code 0 alone produces true.
                        callback.onSuccess(code, true);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode,errorMsg);
                }
            }
        });
    }

    /**
     * Treats every response that reaches ResponseCallback.onSuccess as success. The code is passed
     * through unchecked, with an empty string as the result and the server message, so callers
     * have to inspect the code themselves; only calls that come in through
     * ResponseCallback.onError are forwarded as errors.
     */
    @Override
    public void heat(String id, final HttpCallback callback) {
        Map<String, String> params = getBaseBaseParams();
        params.put("id", id);
        apiGet("/nbBrokeNewsPraise/setHeat", "heat", params, new ResponseCallback() {

            @Override
            public void onSuccess(int code, JSONObject data, String message) {
                if (callback != null) {
                    callback.onSuccess(code,"",message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

}
