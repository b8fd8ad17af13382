/*
 * Stores one club locally. It is either filled field by field through setters or copied in one
 * step from a ClubBaseInfo. Nothing is derived: getters and setters store and return the fields as
 * they are.
 */
package com.dalvetor.project.model.db.entity;

import com.dalvetor.project.model.entity.ClubBaseInfo;

/**
 * 本地存储的Club，对应表t_club；updateCount为未读的新活动数
 */
public class ClubEntry {

    private String id;// club_id
    private String name;
    private boolean attention;
    private String logo;
    /**
     * Starts at 0 with the no-arg constructor, so a fresh entry shows no unread activities until
     * set.
     */
    private int updateCount;
    private int chatsCount;
    private String bgImage;
    private String description;

    /**
     * Leaves every field at its default: null strings, false attention and zero counts.
     */
    public ClubEntry() {
    }

    /**
     * Copies each ClubBaseInfo value once, mapping isFocus to attention. info must be non-null,
     * and later changes to info are not reflected here.
     */
    public ClubEntry(ClubBaseInfo info) {
        this.id = info.getId();
        this.name = info.getName();
        this.attention = info.isFocus();
        this.logo = info.getLogo();
        this.updateCount = info.getUpdateCount();
        this.chatsCount = info.getChatsCount();
        this.bgImage = info.getBgImage();
        this.description = info.getDescription();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getChatsCount() {
        return chatsCount;
    }

    public void setChatsCount(int chatsCount) {
        this.chatsCount = chatsCount;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
