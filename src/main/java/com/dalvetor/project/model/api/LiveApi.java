package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.LiveLineBean;
import com.dalvetor.project.model.http.ResponseCallback;
import com.dalvetor.project.model.interactors.ArticleModel;

import java.util.List;

/**
 * Every path below is relative and starts with a slash. Interface fields are implicitly public
 * static final, so implementations and callers read the same strings.
 */
public interface LiveApi extends HttpApi {
    String REQUEST_TAG = "LiveStudio";
    String COMMENT_REQUEST_TAG = "live.comment.request";

    String API_GET_LIVE_LIST = "/watchTV/getWatchTV";//iv5直播列表

    String API_LIVE_LIST_HEADER = "/liveStudio/getLiveCodeNavBarAndNotStartLiveStudios";//直播列表头部数据
    String API_LIVE_LIST = "/liveStudio/getStartAndEndLiveStudioList";//直播列表

    /**
     * 账户信息-账户信息
     */
    String API_LIVE_ACCOUNT_INFO = "/liveCode/getLiveCode";
    /**
     * 账户信息-直播信息
     */
    String API_LIVE_ACCOUNT_LIVES = "/liveStudio/getLiveStudiosByLiveCodeId";
    /**
     * 获取lebo插件开启状态
     */
    String API_NO_LEBO = "/base/params/selectValueByUnicode";
    /*------活动start----*/
    /*TV活动*/
    String API_TV_ACTIVITY = "/watchTV/getWatchTVExtensionType";
    /*TV活动交互列表*/
    String API_TV_INTERACTION_LIST = "/vote/getVoteNewsgroupList";
    /*TV主题下投票列表*/
    String API_TV_ACTIVE_INTERACTION = "/vote/getVoteNewsgroup";
    /*交互活动列表*/
    String API_LIVE_INTERACTION_LIST = "/vote/getVoteList";
    /*投票详情*/
    String API_LIVE_INTERACTION_DETAIL = "/vote/getVoteByVoteId";
    /*投票选项结果*/
    String API_LIVE_VOTE_INTERACTION_OPTION = "/vote/setVoteRlevance";
    /*TV活动评论列表*/
    String API_TV_COMMENT = "/voteComments/getNewComments";
    /*------活动end------*/


    /*------直播间start----*/
    /*获取直播间基本信息*/
    String API_STUDIO_BASE_INFO = "/liveStudio/refreshLiveStudioInfo";
    /*获取直播间线路List*/
    String API_STUDIO_LINES = "/liveStudioLine/getLiveStudioLines";
    /*获取直播间信息*/
    String API_LIVE_STUDIO_INFO = "/liveStudio/getLiveStudio";

    /*点赞*/
    String API_LIVE_ADD_LOVE = "/liveStudioPraisePraise/savePraise";
    /*获取到文字直播评论前五条*/
    String API_LIVE_STUDIO_COMMENT_TOP_NEW = "/liveStudioComment/getLiveStudioCommentsByTop";
    /*上拉获取文字直播评论*/
    String API_LIVE_STUDIO_COMMENT_UP = "/liveStudioComment/getLiveStudioCommentsByUp";
    /*下拉获取文字直播评论*/
    String API_LIVE_STUDIO_COMMENT_DOWN = "/liveStudioComment/getLiveStudioCommentsByDown";
    /*获取直播Id下进行的视频*/
    String API_LIVE_GET_ING = "/liveStudio/liveStartList";

    /*直播间ID查询上拉评论数据*/
    String API_LIVE_CHAT_COMMENT_UP = "/liveChatRoom/getLiveChatRoomCommentsByUp";
    /*直播间ID查询下拉评论数据*/
    String API_LIVE_CHAT_COMMENT_DOWN = "/liveChatRoom/getLiveChatRoomCommentsByDown";
    /*取消订阅直播*/
    String API_LIVE_CANCEL_SUBSCRIBE = "/liveStudio/cancelSubscribe";
    /*订阅直播*/
    String API_LIVE_SUBSCRIBE = "/liveStudio/subscribe";

    /*------直播间啊end------*/
    void getLiveListHeaderData(HttpCallback<List<LiveInfoBean>> callback);

    /**
     * This overloads getLiveList(String, ...). Here the int is a page number, and the result is a
     * list. The other overload returns a single LiveInfoBean.
     */
    void getLiveList(int page, HttpCallback<List<LiveInfoBean>> callback);

    /**
     * Pages by page number. The account is chosen by liveCodeId.
     */
    void getLiveListByAccount(String liveCodeId, int page, HttpCallback<List<LiveInfoBean>> callback);

    void getLiveNoLeBo(HttpCallback<String> callback);

    void getTvActivities(String videoId, HttpCallback<List<IndexItem>> callback);

    void getTvInteractionList(int pageNo, HttpCallback<List<InteractionInfo>> callback);

    void getTvActiveInteraction(HttpCallback<InteractionInfo> callback);

    void getInteractionList(String relevanceId, HttpCallback<List<InteractionInfo>> callback);

    void getInteractionDetail(String voteId, HttpCallback<InteractionInfo> callback);

    /**
     * The raw HttpCallback carries no result type, so the caller must know the response shape.
     */
    void voteInteractionOption(String voteOptionId, int voteOptionType, HttpCallback callback);

    /**
     * Both page and time are passed. Here time is a long.
     */
    void getTvCommentList(String voteId, int page, boolean isHot, long time, HttpCallback<List<CommentInfo>> callback);

    void getLiveAccountInfo(String liveCodeId, HttpCallback<LiveAccountBean> callback);

    void getLiveStudioBase(String studioId, HttpCallback<LiveInfoBean> callback);

    void getLiveLines(String studioId, HttpCallback<List<LiveLineBean>> callback);

    void getLiveStudio(String studioId, boolean enableAddCount, HttpCallback<LiveInfoBean> callback);

    /**
     * Takes a ResponseCallback, not the HttpCallback used by the rest of this interface.
     */
    void addLove(String studioId, ResponseCallback callback);

    /**
     * The three studio comment loaders share one signature: a String studioId and a long time.
     * Only the method name tells them apart.
     */
    void getLiveStudioCommentsByUpNew(String studioId, long time, HttpCallback callback);

    void getLiveStudioCommentsByUp(String studioId, long time, HttpCallback callback);

    void getLiveStudioCommentsByDown(String studioId, long time, HttpCallback callback);

    /**
     * The result arrives through ArticleModel.PromoItemDataCallback rather than HttpCallback, and
     * no studio id is passed.
     */
    void getLiveIng(ArticleModel.PromoItemDataCallback callback);

    /**
     * The room is selected by roomId; pageSize is not sent.
     */
    void getLiveChatRoomCommentsByUp(int pageSize, String roomId, long time, HttpCallback callback);

    void getLiveChatRoomCommentsByDown(int pageSize, String roomId, long time, HttpCallback callback);

    /**
     * Subscribe and cancel take the same studioId and both return a String.
     */
    void cancelSubscribe(String studioId, HttpCallback<String> callback);

    void subscribe(String studioId, HttpCallback<String> callback);

    /**
     * This overload of getLiveList(int, ...) is keyed by the live id. It yields one LiveInfoBean,
     * not a list.
     */
    void getLiveList(String liveId, HttpCallback<LiveInfoBean> callback);

    void raiseCoinLive(String studioId, HttpCallback<String> callback);
}
