/*
 * BaseEvent subclass with one kind, 1, for lighting up a photo, plus an optional status.
 */
package com.dalvetor.project.model.event;

public class PhotoEvent extends BaseEvent {

    public PhotoEvent(int what) {
        super(what);

    }

    public PhotoEvent(int what, int status) {
        super(what, status);
    }

    /**
     * 图片点亮
     */
    public static final int WHAT_LIKE_PHOTO = 1;
}
