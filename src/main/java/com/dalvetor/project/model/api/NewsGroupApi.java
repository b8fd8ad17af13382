/*
 * Declares the news-group and followed-club paths and the calls that read or change a user's
 * news-group subscriptions, each reporting back through an HttpCallback. Every call takes a
 * masterId first, and the detail, subscribe and unsubscribe calls also take a newsGroupId.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.NewsGroupInfo;

import java.util.List;

import org.json.JSONObject;

public interface NewsGroupApi extends HttpApi {
    String API_SUBSCRIBE_CLUB_LIST = "/userConcern/clubList";

    String API_NEWS_GROUP_INFO = "/bxgz/newsGroup/detail";

    String API_NEWS_GROUP_ONW = "/bxgz/newsGroup/own";

    String API_NEWS_GROUP_SUBSCRIBE = "/bxgz/newsGroup/subscribe";

    String API_NEWS_GROUP_UNSUBSCRIBE = "/bxgz/newsGroup/unsubscribe";

    /**
     * The special-follow and club lists come back as raw JSONObject values, so the caller reads
     * their fields by name.
     */
    void getSpecialFollowList(String masterId, int pageNo, HttpCallback<JSONObject> callback);

    void getSubscribedNewsGroupList(String masterId, int page, HttpCallback<List<NewsGroupInfo>> callback);

    void getSubscribedClubList(String masterId, int page, HttpCallback<JSONObject> callback);

    void getNewsGroupInfo(String masterId, String newsGroupId, HttpCallback<NewsGroupInfo> callback);

    /**
     * Subscribe and unsubscribe share one signature and use a raw HttpCallback, so the response
     * has no declared type.
     */
    void subscribeNewsGroup(String masterId, String newsGroupId, HttpCallback callback);

    void unsubscribeNewsGroup(String masterId, String newsGroupId, HttpCallback callback);
}
