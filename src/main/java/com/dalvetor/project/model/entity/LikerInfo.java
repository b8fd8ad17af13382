/*
 * Carries a liker's display name and avatar image through plain getters and setters, with no logic
 * of its own.
 */
package com.dalvetor.project.model.entity;

/**
 * 给图片点赞的用户
 */
public class LikerInfo {

    private String fullName;
    private String headImg;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
