/*
 * BaseEvent subclass for collection updates, with one kind constant, 1, and constructors that fill
 * status and an integer argument.
 */
package com.dalvetor.project.model.event;

public class CollectionEvent extends BaseEvent {
    /** 收藏更新*/
    public static final int WHAT_UPDATE_COLLECTIONS = 0x01;


    public CollectionEvent(int what) {
        super(what);
    }

    public CollectionEvent(int what, int status) {
        super(what, status);
    }

    public CollectionEvent(int what, int status, int intArg) {
        super(what, status, intArg);
    }
}
