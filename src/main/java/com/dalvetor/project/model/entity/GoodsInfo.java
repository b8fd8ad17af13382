/*
 * Holds one recommended product with its name, image value and the app link to open; the image is
 * kept as received, with no ImageUrlBuilder getter.
 */
package com.dalvetor.project.model.entity;

/**
 * 推荐商品
 */
public class GoodsInfo {

    private String name;
    private String image;
    private String appLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
