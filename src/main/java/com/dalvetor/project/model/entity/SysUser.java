/*
 * Holds an admin's display name, avatar and label tag. tag is a boxed Integer, so it stays null
 * when no tag was given, where a primitive would read 0.
 */
package com.dalvetor.project.model.entity;

/**
 * 管理员（系统用户）
 */
public class SysUser {

    private String fullname;
    private String headImg;
    private Integer tag;// 1、2 为不同的管理员标签

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }
}
