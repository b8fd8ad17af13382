/*
 * Models a single comment with plain field accessors plus a few derived getters that turn stored
 * values into what the lists show. The creation time is exposed three ways: twice as the raw long
 * and once formatted through DateUtil.formatArticleTime. Image-related getters run stored values
 * through ImageUrlBuilder, and getRealImageUrls maps the newImages list to full addresses via
 * Image.getFullImgUrl. Nested data, the reply list and the commenter's achievement, are held as
 * references only.
 */
package com.dalvetor.project.model.domain.home;

import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论（文章、爆料、直播、互动、图片等的评论都用它）
 */
public class CommentInfo {

    private String id;
    private String userid;// 评论者
    private String username;
    private String avatar;
    private AchievementInfo achievement;// 评论者佩戴的成就
    private String auditSysUserId;// 管理员评论时的管理员 id
    /**
     * Boxed Integer, unlike the int fields, so it can be null and an unset tag can be told apart
     * from a tag of 0.
     */
    private Integer auditSysUserTag;// 管理员标签 1、2
    private String content;
    private List<Image> newImages;// 评论图片
    /**
     * No plain getCreateTime/setCreateTime exists; the value is read through getCreateTimestamp,
     * getCreatetime or getCommentTime, and no setter is declared here.
     */
    private long createTime;
    private int praise;// 点赞数
    private boolean praised;// 当前用户是否已点赞
    private String srcid;// 被评论对象的 id
    private String srccont;// 回复时被回复的内容
    private int srcType;// 被评论对象的类型
    private String targetId;
    private String sourceTitle;// 被评论对象的标题
    private String sourcePath;// 被评论对象的链接
    /**
     * Held as given and may be null, so callers check before iterating.
     */
    private List<CommentReplyInfo> commentReplyInfos;
    private int onTheList;// 1 上榜
    private int isTop;// 1 置顶

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public AchievementInfo getAchievement() {
        return achievement;
    }

    public void setAchievement(AchievementInfo achievement) {
        this.achievement = achievement;
    }

    public String getAuditSysUserId() {
        return auditSysUserId;
    }

    public void setAuditSysUserId(String auditSysUserId) {
        this.auditSysUserId = auditSysUserId;
    }

    public Integer getAuditSysUserTag() {
        return auditSysUserTag;
    }

    public void setAuditSysUserTag(Integer auditSysUserTag) {
        this.auditSysUserTag = auditSysUserTag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Image> getNewImages() {
        return newImages;
    }

    public void setNewImages(List<Image> newImages) {
        this.newImages = newImages;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public String getSrcid() {
        return srcid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public String getSrccont() {
        return srccont;
    }

    public void setSrccont(String srccont) {
        this.srccont = srccont;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public List<CommentReplyInfo> getCommentReplyInfos() {
        return commentReplyInfos;
    }

    public void setCommentReplyInfos(List<CommentReplyInfo> commentReplyInfos) {
        this.commentReplyInfos = commentReplyInfos;
    }

    public int getOnTheList() {
        return onTheList;
    }

    public void setOnTheList(int onTheList) {
        this.onTheList = onTheList;
    }

    /**
     * Returns the int flag, not a boolean, despite the is prefix, so callers compare it with 1.
     */
    public int isTop() {
        return isTop;
    }

    public void setTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Creation time in milliseconds, the paging cursor of the comment lists.
     */
    public long getCreateTimestamp() {
        return createTime;
    }

    /**
     * Same value as getCreateTimestamp().
     */
    public long getCreatetime() {
        return createTime;
    }

    /**
     * Creation time as shown in the lists, e.g. "5分钟前".
     */
    public String getCommentTime() {
        // Formatted on every call from createTime; the text is not stored on the object.
        return DateUtil.formatArticleTime(createTime);
    }

    public String getThumibalAvatar() {
        // Uses getThumbUrlV6, a different builder method from the getThumbUrl used for article
        // covers.
        return ImageUrlBuilder.getThumbUrlV6(avatar);
    }

    /**
     * Absolute addresses of newImages, in the same order, for the photo viewer.
     */
    public List<String> getRealImageUrls() {
        // A new list is built on each call, so callers may modify it without touching newImages.
        List<String> urls = new ArrayList<>();
        // A null newImages yields an empty list rather than null; each element must be non-null,
        // since getFullImgUrl is called on it.
        if (newImages != null) {
            for (Image image : newImages) {
                urls.add(image.getFullImgUrl());
            }
        }
        return urls;
    }
}
