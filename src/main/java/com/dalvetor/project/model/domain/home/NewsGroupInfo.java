/*
 * Holds one group entry that Gson fills from JSON and the app reads through plain getters and
 * setters. Two fields accept either of two JSON key names, and updateTime is converted by
 * LongDateAdapter. isNew is kept out of JSON, so it only holds what local code sets. The three int
 * constants are the candidate values for listType.
 */
package com.dalvetor.project.model.domain.home;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.entity.PosterMomentBean;
import com.dalvetor.project.model.utils.json.LongDateAdapter;

import java.util.Date;
import java.util.List;

/**
 * 栏目
 */
public class NewsGroupInfo {
    /**
     * Static, so Gson neither reads nor writes these constants; only the instance field listType
     * travels with the object.
     */
    public static final int ITEM = -1;// 普通列表类型
    public static final int CLUB_LIST_TYPE = 0;// 本地活动栏目列表类型 0
    public static final int NEWS_GROUP_LIST_TYPE = 1;// 本地新闻栏目列表类型 1

    private String id;// 156,
    private int browserAmount;// 3155,
    private String description;

    private String icon;

    private ArticleInfo latestInfo;// "lastest":null,
    private String name;
    private int newsAmount;// 4,
    private String homeImg;// "",
    /**
     * Gson fills this list from either "momentBeanList" or "articalArray" and writes it back under
     * "momentBeanList"; if neither key is present it stays null.
     */
    @SerializedName(alternate = "articalArray", value = "momentBeanList")
    private List<PosterMomentBean> momentBeanList;// 动态list
    /**
     * The count is read from "subscribe" or "attentionNum"; if both keys are absent it stays 0.
     */
    @SerializedName(alternate = "attentionNum", value = "subscribe")// 2216,
    private int subscribe;

    /**
     * 是否订阅
     * 1为添加
     */
    private int subscribeOrNot;

    /**
     * Gson hands this field to LongDateAdapter instead of its built-in Date handling, in both
     * directions.
     */
    @JsonAdapter(LongDateAdapter.class)
    private Date updateTime;// 1447833420000

    /**
     * Gson skips transient fields by default, so the flag is false after parsing until setNew is
     * called.
     */
    private transient boolean isNew;// 该栏目下的内容是否是最新的

    /**
     * Stays 0 unless set, and 0 equals CLUB_LIST_TYPE, not ITEM, so a plain row needs an explicit
     * setListType(ITEM).
     */
    private int listType;// Item类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getNewsAmount() {
        return newsAmount;
    }

    public void setNewsAmount(int newsAmount) {
        this.newsAmount = newsAmount;
    }

    public int getBrowserAmount() {
        return browserAmount;
    }

    public void setBrowserAmount(int browserAmount) {
        this.browserAmount = browserAmount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public int getSubscribeOrNot() {
        return subscribeOrNot;
    }

    public void setSubscribeOrNot(int subscribeOrNot) {
        this.subscribeOrNot = subscribeOrNot;
    }

    /**
     * True only for exactly 1. Both 0, which is also the value when the key is missing, and any
     * other number give false.
     */
    public boolean isSubscribed() {
        return subscribeOrNot == 1 ? true : false;
    }

    public ArticleInfo getLatestInfo() {
        return latestInfo;
    }

    public void setLatestInfo(ArticleInfo latestInfo) {
        this.latestInfo = latestInfo;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public List<PosterMomentBean> getMomentBeanList() {
        return momentBeanList;
    }

    public void setMomentBeanList(List<PosterMomentBean> momentBeanList) {
        this.momentBeanList = momentBeanList;
    }

    /**
     * Covers only the scalar text and count fields and leaves out latestInfo, momentBeanList,
     * updateTime, isNew and listType; a null string prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "NewsGroupInfo{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", description='" + description
                + '\'' + ", subscribe=" + subscribe + ", newsAmount=" + newsAmount + ", browserAmount="
                + browserAmount + ", icon='" + icon + '\'' + ", homeImg='" + homeImg + '\'' + ", subscribeOrNot="
                + subscribeOrNot + '}';
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
