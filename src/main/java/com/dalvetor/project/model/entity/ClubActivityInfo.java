/*
 * Data holder for one club feed item, filled by Gson from keys such as "bgImg", "startTime" and
 * "participationNum" that map to differently named fields. The type field is meant to hold one of
 * the codes in the nested Type interface. toActivityEntity turns an instance into a
 * ClubActivityEntity, copying only the identifying fields. localNewsId and stopTime carry no
 * annotation, so Gson matches them by their own field names.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.db.entity.ClubActivityEntity;

public class ClubActivityInfo {

    @SerializedName("id")
    private String id; // 活动的编号
    @SerializedName("type")
    private int type; // 活动的类型: 1活动 2文章 3直播,
    @SerializedName("bgImg")
    private String thumb; // 背景图
    @SerializedName("title")
    private String title; // 活动名称

    /**
     * Filled from the "startTime" key but exposed as getPublishTime, so the JSON name and the Java
     * name differ; the unit is whatever the server sends.
     */
    @SerializedName("startTime")
    private long mPublishTime; // 活动创建的时间/直播开始时间

    @SerializedName("clubId")
    private String clubId; // 俱乐部编号
    @SerializedName("clubName")
    private String clubName;

    @SerializedName("clubIcon")
    private String clubThumb; // 俱乐部头像

    @SerializedName("newestTitle")
    private String latestNewsTitle; // 最新动态

    @SerializedName("newestId")
    private String latestNewsId; // 最新动态

    /**
     * Has no SerializedName, so Gson matches it by field name; it is kept apart from latestNewsId,
     * and nothing here copies one into the other.
     */
    private String localNewsId;

    /**
     * Read from "participationNum", while the getter and setter keep the field's own name.
     */
    @SerializedName("participationNum")
    private int viewpage; // 参与人数

    @SerializedName("status")
    private int status;

    @SerializedName("appLink")
    private String applink; // 点击跳转的链接

    /**
     * Unannotated like localNewsId, so it is read from the key "stopTime" if present and stays 0
     * otherwise.
     */
    private long stopTime;

    private static final long serialVersionUID = 7366832945006386960L;

    /**
     * Fields of an interface are implicitly public static final, so these are compile-time
     * constants to compare against getType(); any other number read from JSON is stored as-is with
     * no check.
     */
    public interface Type {
        public int ACTIVITY = 1; // 活动
        public int ACTICLE = 2; // 文章
        public int LIVE = 3; // 直播
    }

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(long mPublishTime) {
        this.mPublishTime = mPublishTime;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubThumb() {
        return clubThumb;
    }

    public void setClubThumb(String clubThumb) {
        this.clubThumb = clubThumb;
    }

    public String getLatestNewsTitle() {
        return latestNewsTitle;
    }

    public void setLatestNewsTitle(String latestNewsTitle) {
        this.latestNewsTitle = latestNewsTitle;
    }

    public String getLatestNewsId() {
        return latestNewsId;
    }

    public void setLatestNewsId(String latestNewsId) {
        this.latestNewsId = latestNewsId;
    }

    public int getViewpage() {
        return viewpage;
    }

    public void setViewpage(int viewpage) {
        this.viewpage = viewpage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getLocalNewsId() {
        return localNewsId;
    }

    public void setLocalNewsId(String localNewsId) {
        this.localNewsId = localNewsId;
    }

    /**
     * Copies only id, clubId and type into a new entity; title, times, status, club details and
     * links are not passed on from here.
     */
    public ClubActivityEntity toActivityEntity() {
        ClubActivityEntity entity = new ClubActivityEntity();
        entity.setId(this.id);
        entity.setClubId(this.clubId);
        entity.setType(this.type);
        return entity;
    }
}
