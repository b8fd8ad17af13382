/*
 * Holds the share settings for one share type as received data. The type and mode pick what kind
 * of share is produced, the title and content hold text templates, and the remaining strings give
 * the images and the mini program target. The class only stores values: it neither fills the
 * templates nor checks that the mode and the other fields agree.
 */
package com.dalvetor.project.model.entity;

/**
 * 一种分享类型的分享配置
 */
public class ShareConfigBean {

    private String id;
    private int shareType;// 分享类型，即 SHARE_TYPE.index
    private int shareMode;// 1、3 海报，2 链接
    private String shareTitle;// 标题模板
    private String content;// 描述模板
    private String imgUrl;// 小程序码地址
    private String background;// 海报背景
    private String originId;// 小程序原始 id
    private String miniProgramPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Returns the raw int, and the setter accepts any int, so values other than 1, 2 and 3 pass
     * through unchanged.
     */
    public int getShareMode() {
        return shareMode;
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }
}
