/*
 * Plain bean for one stored club activity, carrying the activity's own details, its club's name
 * and icon, and read-tracking fields. Every field has a matching getter and setter, and no method
 * validates, converts or derives a value.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 本地存储的Club活动，对应表t_club_activity；isNew为0表示有未读的新内容，newestId为已读到的最新新闻id
 */
public class ClubActivityEntity {

    private String id;
    private String clubId;// club_id
    private String title;
    private String intro;
    private String bgImg;
    private int type;
    private int participationNum;
    /**
     * Both times are raw longs; this class does not check that stopTime comes after startTime.
     */
    private long startTime;
    private long stopTime;
    /**
     * Set separately from newestTitle; this class does not link the two, so updating one leaves
     * the other as it was.
     */
    private String newestId;
    private String newestTitle;
    private String appLink;
    /**
     * Club name and icon are held as plain copies beside clubId; only their setters change them
     * here.
     */
    private String clubName;
    private String clubIcon;
    /**
     * An int rather than a boolean; because it defaults to 0, a newly constructed activity counts
     * as having unread content until setIsNew gives another value.
     */
    private int isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParticipationNum() {
        return participationNum;
    }

    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getNewestId() {
        return newestId;
    }

    public void setNewestId(String newestId) {
        this.newestId = newestId;
    }

    public String getNewestTitle() {
        return newestTitle;
    }

    public void setNewestTitle(String newestTitle) {
        this.newestTitle = newestTitle;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubIcon() {
        return clubIcon;
    }

    public void setClubIcon(String clubIcon) {
        this.clubIcon = clubIcon;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
