/*
 * BaseEvent subclass for the live room. Its only kind constant, 1, is for live-studio information,
 * and its constructors accept an obj payload and an optional status.
 */
package com.dalvetor.project.model.event;

/**
 * 直播间事件
 */

public class LiveEvent extends BaseEvent {

    public LiveEvent(int what) {
        super(what);
    }

    public static final int WHAT_GET_LIVE_STUDIO = 1; // 直播的信息
    public LiveEvent(int what, Object obj) {
        super(what, obj);
    }

    public LiveEvent(int what, int status, Object obj) {
        super(what, status, obj);
    }

}
