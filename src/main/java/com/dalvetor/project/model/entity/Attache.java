/*
 * Holds one attachment's address, kind and pixel size as plain fields with no conversion.
 */
package com.dalvetor.project.model.entity;

/**
 * 附件：爆料的图片或视频、俱乐部聊天的图片
 */
public class Attache {

    private String url;
    /**
     * Only the two listed values are documented; the setter accepts any int, and an unset value
     * stays 0.
     */
    private int type;// 1 图片，2 视频
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
