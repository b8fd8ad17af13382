/*
 * Holds one message's title, text, unread flag and creation time as plain fields, with no derived
 * values.
 */
package com.dalvetor.project.model.domain.profile;

/**
 * 我的消息中的一条
 */
public class MessageInfo {

    private String title;
    private String msg;
    /**
     * An int flag rather than a boolean, so callers compare it with 1 instead of testing it
     * directly.
     */
    private int isNew;// 1 未读
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
