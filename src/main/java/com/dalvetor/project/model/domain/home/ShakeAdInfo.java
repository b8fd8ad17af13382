/*
 * Holds one shake resource: a numeric type, an image value and a link, all set and read without
 * checks. The image is stored as received; unlike some models here, no ImageUrlBuilder getter
 * converts it.
 */
package com.dalvetor.project.model.domain.home;

/**
 * 摇一摇的广告和资源图片
 */
public class ShakeAdInfo {

    private int type;// 资源类型
    private String img;
    private String url;// 点击跳转的链接

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
