/*
 * BaseEvent subclass with one kind, 1, for downloading an image before sharing, with the payload
 * in obj.
 */
package com.dalvetor.project.model.event;

/**
 * 分享相关消息
 */
public class ShareEvent extends BaseEvent {

    public ShareEvent(int what) {
        super(what);
    }

    public ShareEvent(int what, Object obj) {
        super(what, obj);
    }

    /**
     * 分享起图片下载
     */
    public static final int LOAD_IMAGE = 1;

}
