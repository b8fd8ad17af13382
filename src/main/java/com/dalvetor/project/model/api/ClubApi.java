/*
 * Declares the club service as endpoint path constants plus methods. The methods follow and leave
 * clubs, list activities, fetch club details and chat messages, and send text or image chat
 * messages. Most methods report through an HttpCallback, but getClubInformationList returns an
 * RxJava Observable of raw JSON instead.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.ClubMessageInfo;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public interface ClubApi extends HttpApi {

    /**
     * As interface fields, these constants are implicitly public static final.
     */
    String API_AUTH_ATTENTION = "/club/attention";
    String API_AUTH_CANCEL_ATTENTION = "/club/cancelAttention";
    String API_AUTH_GET_NEW_MESSAGES = "/clubChatRecord/getClubChatRecordsByUp";
    String API_AUTH_GET_HISTORY_MESSAGES = "/clubChatRecord/getClubChatRecordsByDown";
    String API_AUTH_GET_CHAT_UPLOAD_TOKEN = "/clubChatRecord/getUploadToken";
    String API_AUTH_CLUB_SEND_TEXT = "/clubChatRecord/saveClubChatRecord";


    String API_GET_CLUB_LIST = "/club/clubs";
    String API_GET_CLUB_DETAIL = "/club/club";
    String API_GET_CLUB_INDEX_DETAIL = "/club/clubAndNavBar";
    String API_GET_MY_ACT = "/activity/myActivities";
    String API_GET_ATTENTION_ACT_LIST = "/activity/myClubNewestActivitiesByPage";
    String API_GET_ACT_LIST_KEYS = "/activity/getActivitiesByKeywords";
    String API_GET_ACTS_BY_CLUB = "/activity/getActivitiesByClubId";
    String API_GET_HOT_ACT_LIST = "/activity/getHotActivitiesByPage";

    String API_GET_CLUB_INFORMATION_LIST = "/club/information/list";



    /**
     * 加入战队/关注
     * @param clubId
     * @param callback
     */
    void attention(String clubId, HttpCallback<Object> callback);

    /**
     * 退出战队/关注
     * @param clubId
     * @param callback
     */
    void cancelAttention(String clubId, HttpCallback<Object> callback);

    /**
     * 我的关注活动列表
     * @param pageNum
     * @param callback
     */
    void getAttentionActList(int pageNum, HttpCallback<List<ClubActivityInfo>> callback);

    /**
     * 根据战队获取
     * @param clubId
     * @param pageNum
     * @param callback
     */
    void getClubActList(String clubId, int pageNum, HttpCallback<List<ClubActivityInfo>> callback);



    /**
     * The argument order is pageNum, clubId, keywords, whereas getClubActList takes clubId before
     * pageNum.
     */
    void getFilterActList(int pageNum, String clubId, String keywords, HttpCallback<List<ClubActivityInfo>> callback);

    /**
     * 我加入的活动列表
     * @param pageNum
     * @param callback
     */
    void getMyActList(int pageNum, HttpCallback<List<ClubActivityInfo>> callback);

    /**
     * 活动精彩
     * @param pageNum
     * @param callback
     */
    void getHotActList(int pageNum, HttpCallback<List<ClubActivityInfo>> callback);


    /**
     * Returns the list of clubs without any paging parameter.
     */
    void getClubs(HttpCallback<List<ClubBaseInfo>> callback);

    /**
     * The only method here that returns an Observable; it pages by pageNum and pageSize and yields
     * an unparsed JSONObject.
     */
    Observable<JSONObject> getClubInformationList(String ClubId,int pageNum,int pageSize);
    /**
     *
     * @param clubId 战队id
     * @param lastTime 时间戳
     * @param callback
     */
    void getClubMessageNew(String clubId, long lastTime, HttpCallback<List<ClubMessageInfo>> callback);
    /**
     * Takes the same clubId and timestamp arguments as getClubMessageNew, and both yield
     * ClubMessageInfo lists.
     */
    void getClubMessageHis(String clubId, long lastTime, HttpCallback<List<ClubMessageInfo>> callback);

    /**
     * getClubDetail yields only the nested ClubUserDetail, while getClubIndexDetail yields the
     * full ClubDetailInfo.
     */
    void getClubDetail(String clubId, HttpCallback<ClubDetailInfo.ClubUserDetail> callback);
    void getClubIndexDetail(String clubId, HttpCallback<ClubDetailInfo> callback);
    /**
     * Uses a raw HttpCallback, so this interface does not fix the token's result type.
     */
    void getChatUploadToken(HttpCallback callback);
    /**
     * Text and image messages take the same clubId and yield a ClubMessageInfo; the image variant
     * takes an image URL in place of text content.
     */
    void sendClubTextMessage(String clubId, String content, HttpCallback<ClubMessageInfo> callback);
    void sendClubImgMessage(String clubId, String imgUrl, HttpCallback<ClubMessageInfo> callback);



}
