/*
 * Declares general app services: version and configuration checks, server time, and upload tokens
 * for images, voice and video. It also covers notice history, home index data, share
 * configuration, links and logging, a script bridge whitelist, a script call, and ads by type.
 * Most methods use HttpCallback, but getAdListByType returns an RxJava Observable instead.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.IndexInfo;
import com.dalvetor.project.model.domain.PushInfo;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public interface CommonApi extends HttpApi {


    public static final String API_NEW_VERSION = "/welcome/getNowVersion";
    public static final String API_CONFIG = "/welcome/config";
    public static final String API_SERVER_TIME = "/common/serverTime";
    public static final String API_IMG_TOKEN = "/common/getUploadImgToken";
    public static final String API_VOICE_TOKEN = "/common/getUploadVoiceToken";
    public static final String API_NOTICE_LIST = "/pushMessage/list";
    public static final String API_INDEX_DATA = "/home/homeData";


    /**
     * API_SHARE_ADD and API_SHARE_LOG_SAVE are separate paths; shareLogSave takes the target,
     * config id, title, type and state of one share.
     */
    public static final String API_SHARE_ADD = "/common/share";
    /**
     * 获取分享平台配置
     */
    public static final String API_SHARE_CONFIG = "/share/getConfigList";
    /**
     * 保存分享记录
     */
    public static final String API_SHARE_LOG_SAVE = "/share/shareRecords/save";

    public static final String API_VIDEOTOKEN = "/common/getUploadVideoToken";

    public static final String API_GET_SHARE_LINK = "/share/getShareLink";

    public static final String API_GET_JS_FILTER = "/common/jsBridgeWhiteList";
    public static final String API_GET_AD_LIST_BY_TYPE ="/base/advertize/getListByType";

    /*获取最新版本*/
    void getNewVersion(HttpCallback<VersionInfo> callback);

    /**
     * The raw callbacks here and on the token and filter methods leave the result type open to the
     * implementation.
     */
    void getConfig(HttpCallback callback);

    /*获取服务器时间*/
    void getServerVersion(HttpCallback<String> callback);

    void getImageUploadToken(final HttpCallback callback);
    void getImageVoiceToken(final HttpCallback callback);
    void getImageVideoToken(final HttpCallback callback);
    /**
     * The callback receives the notice history as a list of PushInfo.
     */
    void getNoticeHistory(HttpCallback<List<PushInfo>> callback);

    /**
     * Home index data arrives already parsed as IndexInfo.
     */
    void getIndexData(HttpCallback<IndexInfo> callback);
    /*记录分享*/
    void shareLogSave(String targetId, String shareConfigId, String shareTitle, int shareType, int shareState, HttpCallback<JSONObject> callback);

    /**
     * 获取配置
     * @param callback
     */
    void getShareConfig(HttpCallback<JSONObject> callback);

    /*获取分享海报配置*/
    void getSharePosterConfig(HttpCallback<JSONObject> callback);

    /*获取分享链接*/
    void getShareLink(int type, HttpCallback<String> callback);
    /* 获取安全过滤列表*/
    void getJsFilter(HttpCallback callback);

    /**
     * Takes a function name and a JSONObject and yields a JSONObject; no path constant in this
     * interface names it.
     */
    void jsSecretPost(String functionName, JSONObject jsonObject, HttpCallback<JSONObject> callback);



    /*根据类型获取广告*/
    Observable<List<AdInfo>>getAdListByType(String adType);

}
