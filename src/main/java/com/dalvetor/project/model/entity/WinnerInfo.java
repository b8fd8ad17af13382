/*
 * Holds a prize winner's display name, avatar and phone number as plain strings. Each is set and
 * read without checks, so any of them may be null.
 */
package com.dalvetor.project.model.entity;

/**
 * 大家评中奖的用户
 */
public class WinnerInfo {

    private String fullName;
    private String headImg;
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
