/*
 * Declares the club contract: details, follow and unfollow, activity lists and chat messages.
 * Local storage operations return RxJava Single or Flowable values. Network loads report through
 * callbacks, each pairing a success method with a failure method that takes a code and a message.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.db.entity.ActNewsResult;
import com.dalvetor.project.model.db.entity.ClubEntry;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.entity.ClubMessageInfo;
import com.dalvetor.project.widget.chat.enity.MessageInfo;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * 俱乐部相关接口
 */
public interface ClubInteractor extends BaseModel {
    /**
     * Marks an activity as read and emits a Long when done.
     */
    Single<Long> readClubActivity(ClubActivityInfo activity);

    /**
     * Returns a raw Flowable, so subscribers get untyped items.
     */
    Flowable updateClubNewsCount(String clubId, int count);

    /**
     * Batch form of saveMessage; it emits an array of Longs for the list rather than a single
     * Long.
     */
    Single<Long[]> saveMessages(List<MessageInfo> messages);

    /**
     * Stores one activity and emits a Long.
     */
    Single<Long> insertClubActivity(ClubActivityInfo activity);
    /**
     * Stores one message and emits a Long.
     */
    Single<Long> saveMessage(MessageInfo message);

    /**
     * Reads stored messages for one club, bounded by the lastMsgTime argument.
     */
    Flowable<List<MessageInfo>> getLocalMessage(String clubId, long lastMsgTime);
    /**
     * Varargs lets the caller pass any number of activity ids, or none.
     */
    Flowable<List<ActNewsResult>> getActivityNews(String... actIds);

    /**
     * Reactive read of new activities, separate from the callback-based list loads.
     */
    Flowable<List<NewActivityResult>> getNewActivities();

    /**
     * 获取俱乐部详情
     */
    ClubDetailInfo.ClubUserDetail getClubDetail(String clubId);

    /**
     * 加载俱乐部徽章
     */
    void loadClubBadge();
    /**
     * Reactive read of club entries, alongside the callback-based loadClubs.
     */
    Flowable<List<ClubEntry>> loadClubEntities();

    /**
     * 加载俱乐部详情
     */
    void loadClubDetail(String clubId, ClubDetailCallback callback);

    /**
     * 加载俱乐部首页详情
     */
    void loadClubIndexDetail(String clubId, ClubIndexDetailCallback callback);

    /**
     * 俱乐部关注
     */
    void attention(String clubId, HandlerCallback callback);

    /**
     * 俱乐部取消关注
     */
    void cancelAttention(String clubId, HandlerCallback callback);

    /**
     * 加载俱乐部列表
     */
    void loadClubs(ClubListCallback callback);

    /**
     * 加载关注俱乐部的活动列表
     */
    void loadAttentionActList(int cursor, ClubActsCallback callback);

    /**
     * 加载筛选后的活动列表
     */
    void loadFilterActList(int cursor, String clubId, String keywords, ClubActsCallback callback);

    /**
     * 加载热门的活动列表
     */
    void loadHotActList(int cursor, ClubActsCallback callback);

    /**
     * 加载我报名的活动列表
     */
    void loadMyActList(int cursor, ClubActsCallback callback);

    /**
     * 加载俱乐部活动信息
     */
    void loadClubActList(String clubId, int cursor, ClubActsCallback callback);

    /**
     * 加载历史俱乐部消息
     */
    void getClubMessageHis(String clubId, long msgId, ClubMsgListCallback callback);

    /**
     * 加载最新的俱乐部消息
     */
    void getClubMessageNew(String clubId, long msgId, ClubMsgListCallback callback);

    /**
     * Reports through ClubMsgSendCallback, which tracks a message by its temporary id from local
     * insert to send result.
     */
    void sendClubMessage(String clubId, MessageInfo messageInfo, ClubMsgSendCallback callback);

    /**
     * 发送俱乐部文本消息
     */
    void sendClubTextMessage(String clubId, String content, HttpCallback<ClubMessageInfo> callback);

    /**
     * 发送图片信息
     */
    void sendClubImgMessage(String clubId, String path, HttpCallback<ClubMessageInfo> callback);

    /************************************************回调************************************************/
    interface ClubMsgListCallback {
        /**
         * Success path for the history and new-message loads.
         */
        void onLoadList(List<MessageInfo> list);

        /**
         * Failure path with an int code and a message.
         */
        void onLoadFail(int code, String msg);
    }

    /**
     * Callback for loadClubs.
     */
    interface ClubListCallback {
        /**
         * Success path with the list of clubs.
         */
        void onLoadList(List<ClubBaseInfo> result);

        /**
         * Failure path with an int code and a message.
         */
        void onLoadFail(int code, String msg);
    }

    /**
     * Callback shared by every activity-list load that takes a cursor.
     */
    interface ClubActsCallback {
        /**
         * Success path with the list of activities.
         */
        void onLoadClubActs(List<ClubActivityInfo> result);

        /**
         * Failure path with an int code and a message.
         */
        void onLoadFail(int code, String msg);
    }

    /**
     * Callback for loadClubDetail.
     */
    interface ClubDetailCallback {
        /**
         * Success path with the club's user detail.
         */
        void onLoadClubDetail(ClubDetailInfo.ClubUserDetail clubDetailInfo);

        /**
         * Failure path with an int code and a message.
         */
        void onLoadFail(int code, String msg);
    }

    /**
     * Callback for sendClubMessage.
     */
    interface ClubMsgSendCallback {
        /**
         * tempId lets the caller match the server's reply to the message it showed before sending.
         */
        void onSentMessage(MessageInfo message, String tempId);

        /**
         * Called when the message is stored locally.
         */
        void onInsetLocal(MessageInfo messageInfo);

        /**
         * Failure also carries tempId, so the matching pending message can be found.
         */
        void onLoadFail(int code, String msg, String tempId);
    }

    /**
     * Inherits the detail and failure methods and adds onLoadNav, so loadClubIndexDetail can
     * report the full ClubDetailInfo as well.
     */
    interface ClubIndexDetailCallback extends ClubDetailCallback {
        /**
         * Receives the full ClubDetailInfo rather than the nested user detail.
         */
        void onLoadNav(ClubDetailInfo clubDetailInfo);
    }
}
