/*
 * Holds one reply's author nickname and text as two plain fields, each readable and writable
 * without checks.
 */
package com.dalvetor.project.model.domain.home;

/**
 * 评论下的一条回复
 */
public class CommentReplyInfo {

    private String name;// 回复者昵称
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
