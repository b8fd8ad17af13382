/*
 * Extends PromoItem with only the live room's id, kept as a string.
 */
package com.dalvetor.project.model.entity;

/**
 * 正在直播的直播间
 */
public class LiveAcountVo extends PromoItem {

    private String id;// 直播间 id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
