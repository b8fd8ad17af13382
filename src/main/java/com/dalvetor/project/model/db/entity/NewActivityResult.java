/*
 * Holds just the two ids of an unread activity, a narrow result rather than a full
 * ClubActivityEntity; both start null.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 封装本地未读（isNew = 0）的活动：活动id与所属Club的id
 */
public class NewActivityResult {

    private String id;
    private String clubId;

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
}
