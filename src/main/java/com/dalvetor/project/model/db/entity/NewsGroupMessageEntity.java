/*
 * Holds only a notice id, null until setId is called.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 播主发布新帖的通知，对应表t_news_group_message；由push消息的customData解析而来
 */
public class NewsGroupMessageEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
