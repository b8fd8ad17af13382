package com.dalvetor.project.model.entity;

import com.dalvetor.project.model.utils.ImageUrlBuilder;

/**
 * 一张图片及其尺寸（评论、爆料的图片）
 */
public class Image {

    private String imgUrl;
    private int imgWidth;
    private int imgHeight;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * The original file (a GIF stays animated).
     */
    public String getFullImgUrl() {
        return ImageUrlBuilder.getNewAbsUrl(imgUrl);
    }

    /**
     * Goes through the image service, which returns a still image (the first frame of a GIF).
     */
    public String getFirstFrameUrl() {
        return ImageUrlBuilder.getAbsUrl(imgUrl);
    }

    public boolean isGif() {
        return imgUrl != null && imgUrl.toLowerCase().endsWith(".gif");
    }
}
