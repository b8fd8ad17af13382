/*
 * Collects what one share needs in plain fields: text, link and image, plus the shared object
 * itself, its id, its name and its ShareContract.SHARE_TYPE. Nothing is validated or derived, so
 * callers must set each field they rely on.
 */
package com.dalvetor.project.model.domain;

import com.dalvetor.project.ui.share.ShareContract;

/**
 * 一次分享的内容：标题、描述、链接、图片，以及被分享的对象（target）和它的类型（srcType）
 */
public class ShareInfo {

    /**
     * 没有图片时使用的分享图标（相对图片服务器的路径）
     */
    public static final String DEFAULT_IMAGE_URL = "/img/share-default.png";
    /**
     * 分享爆料时使用的分享图标（相对图片服务器的路径）
     */
    public static final String TIP_OFF_IMAGE_URL = "/img/share-tipoff.png";

    private String title;
    private String description;
    private String href;// 分享链接
    /**
     * May be left null; this class does not fall back to DEFAULT_IMAGE_URL.
     */
    private String imageUrl;
    /**
     * Defaults to false, so a share carries text and link unless this is set.
     */
    private boolean shareImage;// true 时只分享图片
    private String srcName;// 被分享对象的名称，用于统计
    /**
     * Null until set; no default type is chosen.
     */
    private ShareContract.SHARE_TYPE srcType;
    private String targedId;// 被分享对象的 id
    /**
     * Typed Object, so any shared item fits; readers must cast it back to its real class.
     */
    private Object target;// 被分享的对象，用于绘制海报

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShareImage() {
        return shareImage;
    }

    public void setShareImage(boolean shareImage) {
        this.shareImage = shareImage;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public ShareContract.SHARE_TYPE getSrcType() {
        return srcType;
    }

    public void setSrcType(ShareContract.SHARE_TYPE srcType) {
        this.srcType = srcType;
    }

    public String getTargedId() {
        return targedId;
    }

    public void setTargedId(String targedId) {
        this.targedId = targedId;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
