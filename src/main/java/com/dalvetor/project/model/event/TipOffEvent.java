/*
 * BaseEvent subclass signalling a heat change (1) or a like change (2), with a required obj
 * payload.
 */
package com.dalvetor.project.model.event;

/**
 * 热度、点赞的更改事件
 */

public class TipOffEvent extends BaseEvent {
    public TipOffEvent(int what, Object obj) {
        super(what, obj);
    }

    /** 热度更改*/
    public static final int HEAT_CHANGED = 1;
    /** 点赞更改*/
    public static final int LIKE_CHANGED = 2;



}
