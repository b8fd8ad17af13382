/*
 * Plain data holder for one day entry: a day string, a flag for whether it is the current day, a
 * flag for whether a live item is shown, and an id.
 */
package com.dalvetor.project.news.article.view;

public class BaiXingItemBean {
    private String  day;
    private boolean isNowDay = false;
    private boolean isShowLive = false;
    private String  id;

    /**
     * The id is not set here and stays null until setId is called.
     */
    public BaiXingItemBean(String day, boolean isNowDay, boolean showLiveRoom) {
        this.day = day;
        this.isNowDay = isNowDay;
        isShowLive = showLiveRoom;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isNowDay() {
        return isNowDay;
    }

    public void setNowDay(boolean nowDay) {
        isNowDay = nowDay;
    }

    public boolean isShowLive() {
        return isShowLive;
    }

    public void setShowLive(boolean showLive) {
        isShowLive = showLive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
