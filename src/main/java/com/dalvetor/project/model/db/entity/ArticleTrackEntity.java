/*
 * Holds one browsing record as plain fields with accessors, plus getSrcTypeName, which turns the
 * numeric source type into a display label.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 文章浏览记录，对应表t_article_track
 * scrType: 1 文章，2 直播，3 爆料；status: 0 未读，1 已读
 */
public class ArticleTrackEntity {

    private String id;
    private String title;
    /**
     * Defaults to 0, which is no known type, so a record whose type was never set shows an empty
     * label.
     */
    private int scrType;
    private String img;
    /**
     * Defaults to 0, so a new record reads as unread until set.
     */
    private int status;
    private long insertData;// 插入时间（毫秒）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScrType() {
        return scrType;
    }

    public void setScrType(int scrType) {
        this.scrType = scrType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getInsertData() {
        return insertData;
    }

    public void setInsertData(long insertData) {
        this.insertData = insertData;
    }

    /**
     * 来源类型的标签，未知类型为空串
     */
    public String getSrcTypeName() {
        // Switches on scrType; for example scrType 3 returns the tip-off label, while 0 or 4 reach
        // default.
        switch (scrType) {
            case 1:
                return "文章";
            case 2:
                return "直播";
            case 3:
                return "爆料";
            default:
                return "";
        }
    }
}
