/*
 * Pairs a poster image with the share type and target id it was made for, so a poster can be
 * matched to the object and share type it belongs to.
 */
package com.dalvetor.project.model.entity;

/**
 * 指定对象的分享海报
 */
public class SharePosterBean {

    private int shareType;
    private String targetId;
    private String poster;// 海报图片

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
