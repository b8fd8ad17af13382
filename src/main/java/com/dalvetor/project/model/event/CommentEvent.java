/*
 * BaseEvent subclass for comment messages. Kinds 1 to 4 are adding a text comment, adding an image
 * comment, removing a comment and liking one. Details travel in obj, optionally with a status.
 */
package com.dalvetor.project.model.event;

/**
 * 评论相关消息
 * 包括：评论添加、删除、点赞
 */

public class CommentEvent extends BaseEvent {

    public static final int WHAT_ADD_TEXT_COMMENT = 0x01;
    public static final int WHAT_ADD_IMAGE_COMMENT = 0x02;
    public static final int WHAT_REMOVE_COMMENT = 0x03;
    public static final int WHAT_COMMENT_LIKE = 0x04;
    public CommentEvent(int what, Object obj) {
        super(what, obj);
    }

    public CommentEvent(int what) {
        super(what);
    }

    public CommentEvent(int what, int status, Object obj) {
        super(what, status, obj);
    }
}
