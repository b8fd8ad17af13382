/*
 * BaseEvent subclass with one kind, 1, for jumps between Cordova pages and internal links, with a
 * payload in status or obj.
 */
package com.dalvetor.project.model.event;

/**
 * cordova 和 V2 内部链接互跳事件
 */

public class CordovaEvent extends BaseEvent {

    public static final int V2_INTERNAL_LINK = 1;

    public CordovaEvent(int what) {
        super(what);

    }

    public CordovaEvent(int what, int status) {
        super(what, status);

    }


    public CordovaEvent(int what, Object obj) {
        super(what, obj);
    }

}
