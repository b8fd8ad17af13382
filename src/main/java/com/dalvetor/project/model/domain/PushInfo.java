/*
 * Holds one push message read by Gson from the server's JSON: an id, a type matching one of the
 * eight constants, custom data, title, content, an app link and a creation time. Two messages are
 * equal when all fields but createTime match, and hashCode mixes the same six fields, so messages
 * that differ only in time count as one key in a hash set or map.
 */
package com.dalvetor.project.model.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushInfo implements Serializable {

    /**
     * Fixed value, so stored serialized copies stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -5022101536158288690L;

    //1-开播通知，2-升级提醒，3-踢人，4-新活动，5-任务更新，6-金币变化，7-消息通知，8-中奖
    public static final int PUSH_TYPE_NOTICE = 1;
    public static final int PUSH_TYPE_UPGRAD = 2;
    public static final int PUSH_TYPE_KICK = 3;
    public static final int PUSH_TYPE_NEW_ACTIVITY = 4;
    public static final int PUSH_TYPE_TASK = 5;
    public static final int PUSH_TYPE_COIN_CHANGE = 6;
    public static final int PUSH_TYPE_NEWS_GROUP = 7;
    public static final int PUSH_TYPE_LIVE_LOTTERY = 8;

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private int type;// 1-开播通知，2-升级提醒，3-踢人，4-新活动，5-任务更新，6-金币变化，7-消息通知，8-中奖

    /**
     * The JSON key customData fills the field named data.
     */
    @SerializedName("customData")
    private String data;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * With no SerializedName, Gson matches appLink and createTime by their field names.
     */
    private String appLink;

    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushInfo pushInfo = (PushInfo) o;

        // Checks type first, then each nullable string; two nulls count as equal.
        if (type != pushInfo.type) return false;
        if (id != null ? !id.equals(pushInfo.id) : pushInfo.id != null) return false;
        if (data != null ? !data.equals(pushInfo.data) : pushInfo.data != null) return false;
        if (title != null ? !title.equals(pushInfo.title) : pushInfo.title != null) return false;
        if (content != null ? !content.equals(pushInfo.content) : pushInfo.content != null) return false;
        return appLink != null ? appLink.equals(pushInfo.appLink) : pushInfo.appLink == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Each step is 31 times the running result plus the next field's hash, and a null field
        // adds 0; with a null id and type 3, the result here is 31*0+3=3.
        result = 31 * result + type;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (appLink != null ? appLink.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints data under the label href and leaves out appLink and createTime.
        return "PushInfo [id=" + id + ", type=" + type + ", href=" + data + ", title=" + title + ", content=" + content + "]";
    }
}
