package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.callback.LiveCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.http.ResponseCallback;

import io.reactivex.Observable;

import java.util.List;

public interface LiveModel extends BaseModel {
    /**
     * 加载直播间列表的顶部轮播列表
     *
     * @param callback
     */
    void getLiveListHeaderData(LivesHeaderCallback callback);

    /**
     * 获取直播列表
     *
     * @param colunmId 栏目id
     * @param callback 回调
     */
    void getLiveList(String colunmId, LiveCallback callback);


    /**
     * 拉取弹幕信息
     * @param type
     * @param liveId
     * @param cursor
     * @param callback
     */
    void getLiveChatPreMsg(int type, String liveId, long cursor, LiveCommentCallback callback);

    /**
     * 拉取弹幕信息
     * @param type
     * @param liveId
     * @param cursor
     * @param callback
     */
    void getLiveChatNewMsg(int type, String liveId, long cursor, LiveCommentCallback callback);

    /**
     * 拉取直播间最新评论
     * @param liveId
     * @param callback
     */
    void getLiveRoomNewMsg(String liveId, long cursor, LiveCommentCallback callback);
    /**
     * 拉取直播间历史评论
     * @param lastCursor
     * @param callback
     */
    void getLiveRoomPreMsg(String liveId, long lastCursor, LiveCommentCallback callback);
    /**
     * 拉取直播间历史评论
     * @param lastCursor
     * @param callback
     */
    void getLiveRoomPreMsgNew(String liveId, long lastCursor, LiveCommentCallback callback);
    /**
     * 贡献筹
     *
     * @param liveTopicId 直播id
     * @param callback    回调
     */
    void raiseCoinLive(String liveTopicId, LiveCallback callback);

    /**
     * 订阅
     *
     * @param liveChannelId 直播间id
     * @param callback      回调
     */
    void subscribeLive(String liveChannelId, LiveCallback callback);

    /**
     * 取消订阅
     *
     * @param liveChannelId 直播间id
     * @param callback      回调
     */
    void cancelSubscibeLive(String liveChannelId, LiveCallback callback);

    /**
     * 点赞
     *
     * @param liveId
     * @param callback
     */
    void addLove(String liveId, ResponseCallback callback);

    /**
     * 加载直播列表
     *
     * @param lastId
     * @param callback
     */
    void loadLives(int lastId, LiveCallback callback);


    /**
     * 加载直播列表
     *
     * @param lastId
     * @param callback
     */
    void loadLivesByAccountId(String accountId, int lastId, LiveCallback callback);

    void getBaseLiveStudio(String liveId, LiveCallback callback);

    void getLiveStudio(String liveId, boolean enableAddCount, LiveCallback callback);

    void getLiveLines(String liveId, LiveCallback callback);

    /**
     * 加载新闻主播信息
     *
     * @param accountId
     * @param callback
     */
    void getLiveAccountInfo(String accountId, AccountInfoCallback callback);

    void getLiveNoLeBo(LiveCallback callback);

    Observable<InteractionInfo> getInteractionDetail(String id);

    Observable<List<InteractionInfo>> getInteractionList(String tvId);

    InteractionInfo getCurrentTvInteractionLocal();

    void setCurrentTvInteraction(InteractionInfo interactionInfo);

    Observable<InteractionInfo> getTvActiveInteractionInfo();

    Observable<List<IndexItem>> getTvActivities(String tvId);

    Observable<Object> interactionVote(InteractionOptionInfo option);

    Observable<List<CommentInfo>> getTvCommentList(String tvId, boolean refresh, boolean fetchTop, long currentCommNewTime);

    Observable<List<InteractionInfo>> getTvInteractionList(int pageNo);

    LiveAccountBean getLiveAccountInfoFromCache(String accountId);

    void cleanCommentRequest();

    void cleanLiveRequest();
    /**
     * 直播间头部回调
     */
    interface LivesHeaderCallback {
        void onLoadHeaderSuccess(List<LiveInfoBean> liveSlider, List<LiveAccountBean> liveAccounts);

        void onLoadHeaderFail(int code, String failMsg);
    }

    /**
     * 新闻主播相关接口回调
     */
    interface AccountInfoCallback {
        void onLoadAccountInfoSuccess(LiveAccountBean liveAccountBean);

        void onLoadFail(int code, String failMsg);
    }

    interface LiveCommentCallback {
        void onGetLiveComment(int code,List<CommentInfo> comments,String cursor);
    }

    //定义直播间几种状态
    /**
     * 直播间普通状态
     * 直播前也算
     */
    int LIVE_ROOM_TYPE_NORMAL = 1;
    /**
     * 直播间筹模式
     */
    int LIVE_ROOM_TYPE_RAISE = 2;

    /**
     * 状态：直播播放前
     */
    int LIVE_PLAY_STATUS_PRE = 1;
    /**
     * 状态：直播播放中
     */
    int LIVE_PLAY_STATUS_PLAYING = 2;
    /**
     * 状态：直播播放结束
     */
    int LIVE_PLAY_STATUS_END = 3;
}
