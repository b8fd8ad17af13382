/*
 * Holds one chat message with its text, an optional image attachment, the sender's id, name and
 * avatar, and the creation time, all as plain fields.
 */
package com.dalvetor.project.model.entity;

/**
 * 俱乐部聊天记录中的一条消息
 */
public class ClubMessageInfo {

    private String id;
    private String content;
    /**
     * Reuses Attache, so an image message also carries its width and height for layout without a
     * second lookup.
     */
    private Attache image;// 图片消息的图片，文字消息为 null
    private String sentUserId;
    private String fullName;
    private String headImgUrl;
    /**
     * A long, so values beyond the int range fit without overflow.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Attache getImage() {
        return image;
    }

    public void setImage(Attache image) {
        this.image = image;
    }

    public String getSentUserId() {
        return sentUserId;
    }

    public void setSentUserId(String sentUserId) {
        this.sentUserId = sentUserId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
