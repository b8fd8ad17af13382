/*
 * Carries one article as decoded from JSON with Gson, which fills each field from the key of the
 * same name unless an annotation renames it. Apart from the cover-thumbnail getter, every accessor
 * only reads or writes its own field, with no validation and no shared state. Integer flags such
 * as video, isCom and iscomUpload hold numeric 0/1 values rather than booleans. A key absent from
 * the JSON leaves its field at the Java default of 0, false or null. One field is kept only
 * locally and never crosses JSON.
 */
package com.dalvetor.project.model.domain.home;

import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * 文章
 */
public class ArticleInfo {

    private String id;
    private String title;
    private String description;
    private String content;// 正文 html
    private String href;// 网页地址（相对）
    private String appLink;
    private String thumb;// 封面图
    private String icon;
    private String customLabel;
    private String typelabel;
    private int type;
    private int video;// 1 视频文章
    private String videoPath;
    private String videoCoverPath;
    private VideoInfo videoObject;
    /**
     * Whole seconds as an int, so a clip of 1 minute 30 seconds arrives as 90; any
     * minutes-and-seconds formatting is left to callers.
     */
    private int time;// 视频时长（秒）
    /**
     * Gson maps the JSON key "browser" onto this field, so the field name does not affect parsing,
     * but the accessors keep the spelling brower (getBrower/setBrower).
     */
    @SerializedName("browser")
    private int brower;// 浏览数
    private int commentNum;
    /**
     * A long, so values beyond the int range of about 2.1 billion fit without overflow.
     */
    private long publishTime;
    private String specialId;
    private String specialName;
    private String newsGroupId;
    private String newsGroupName;
    /**
     * Kept as int so it holds the 0/1 value as sent; the same holds for iscomUpload below.
     */
    private int isCom;// 1 可评论
    private int iscomUpload;// 1 评论可上传图片
    /**
     * The accessors are isCollect() and setCollect(), but Gson binds by field, so the JSON key is
     * still "isCollect".
     */
    private boolean isCollect;// 是否已收藏
    private int likeNum;// 点赞数（我的发布）
    private int status;// 我的发布：0 可删除
    /**
     * Being transient, Gson skips this field in both directions, so a freshly parsed article
     * always has it false until list code sets it, and it is never serialized back.
     */
    private transient boolean showDate;// 列表中是否显示日期，本地使用

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public String getTypelabel() {
        return typelabel;
    }

    public void setTypelabel(String typelabel) {
        this.typelabel = typelabel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public VideoInfo getVideoObject() {
        return videoObject;
    }

    public void setVideoObject(VideoInfo videoObject) {
        this.videoObject = videoObject;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getBrower() {
        return brower;
    }

    public void setBrower(int brower) {
        this.brower = brower;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getNewsGroupId() {
        return newsGroupId;
    }

    public void setNewsGroupId(String newsGroupId) {
        this.newsGroupId = newsGroupId;
    }

    public String getNewsGroupName() {
        return newsGroupName;
    }

    public void setNewsGroupName(String newsGroupName) {
        this.newsGroupName = newsGroupName;
    }

    public int getIsCom() {
        return isCom;
    }

    public void setIsCom(int isCom) {
        this.isCom = isCom;
    }

    public int getIscomUpload() {
        return iscomUpload;
    }

    public void setIscomUpload(int iscomUpload) {
        this.iscomUpload = iscomUpload;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Thumbnail address of the cover image.
     */
    public String getThumbialUrl() {
        // Derived on every call by passing thumb to ImageUrlBuilder.getThumbUrl; nothing is
        // cached, so a later setThumb changes the next result, and the raw value stays available
        // from getThumb.
        return ImageUrlBuilder.getThumbUrl(thumb);
    }
}
