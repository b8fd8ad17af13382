/*
 * Extends PromoItem with a nav bar item's display name and background image, both plain strings
 * set and read without checks.
 */
package com.dalvetor.project.model.entity;

/**
 * 导航栏的一项
 */
public class NavBarViewObj extends PromoItem {

    private String name;
    private String bgImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
