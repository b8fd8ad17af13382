/*
 * BaseEvent subclass for club events: kind 1 is a change in the attention button's state and kind
 * 2 is a read action. The payload goes in status or obj.
 */
package com.dalvetor.project.model.event;

public class ClubEvent extends BaseEvent {


    /**
     *会所关注按钮状态改变
     */
    public static final int WHAT_CLUB_ATTENTION_CHANGE = 1;
    public static final int WHAT_CLUB_READ_ACT = 2;

    public ClubEvent(int what) {
        super(what);
    }

    public ClubEvent(int what, int status) {
        super(what, status);
    }

    public ClubEvent(int what, Object obj) {
        super(what, obj);
    }
}
