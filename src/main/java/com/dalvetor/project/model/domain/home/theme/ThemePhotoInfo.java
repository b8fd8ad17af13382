/*
 * Represents one entry in a photo collection with its image value, size, description texts,
 * author, like state and the users who liked it. Three getters derive addresses from stored values
 * through ImageUrlBuilder: the full photo via getNewAbsUrl, a photo thumbnail via getThumbUrl and
 * the author's avatar thumbnail via getThumbUrlV6. Everything else is a plain accessor, with no
 * checks on sizes, counts or nulls.
 */
package com.dalvetor.project.model.domain.home.theme;

import com.dalvetor.project.model.utils.ImageUrlBuilder;

import java.util.List;

/**
 * 图片征集活动中的一张作品
 */
public class ThemePhotoInfo {

    private String id;
    /**
     * The accessors keep the field's lower-case t as gettId/settId rather than getTId/setTId.
     */
    private String tId;// 所属图片征集活动
    private String resourceNo;// 作品编号
    private String photoImg;
    /**
     * Width and height stay 0 until set, so layout code dividing by them should check first.
     */
    private int imgWidth;
    private int imgHeight;
    private String photoDescription;
    private String resourceDescription;
    private long resourceUploadTime;
    /**
     * Kept apart from resourceUploadTime; per its note this value drives paging, so loading the
     * next page should pass this one.
     */
    private long timestamp;// 分页游标
    private String fullName;// 作者
    private String headImg;
    private int praiseNum;
    /**
     * praise is the boolean liked flag and praiseNum the count; a local like toggle needs both
     * updated together to stay consistent.
     */
    private boolean praise;// 当前用户是否已点赞
    private String shareAddress;
    private List<ThemePhotoCommandUserInfo> commandUserInfos;// 点赞的用户

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(String photoImg) {
        this.photoImg = photoImg;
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

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public String getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    public long getResourceUploadTime() {
        return resourceUploadTime;
    }

    public void setResourceUploadTime(long resourceUploadTime) {
        this.resourceUploadTime = resourceUploadTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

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

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public List<ThemePhotoCommandUserInfo> getCommandUserInfos() {
        return commandUserInfos;
    }

    public void setCommandUserInfos(List<ThemePhotoCommandUserInfo> commandUserInfos) {
        this.commandUserInfos = commandUserInfos;
    }

    /**
     * The photo itself, unscaled.
     */
    public String getRealPhotoImage() {
        // Full-size address built by ImageUrlBuilder.getNewAbsUrl on every call, the same method
        // Image.getFullImgUrl uses.
        return ImageUrlBuilder.getNewAbsUrl(photoImg);
    }

    public String getThumbialPhotoImage() {
        // Scaled variant of the same photoImg through getThumbUrl, recomputed per call.
        return ImageUrlBuilder.getThumbUrl(photoImg);
    }

    public String getAvatarThumbialUrl() {
        return ImageUrlBuilder.getThumbUrlV6(headImg);
    }
}
