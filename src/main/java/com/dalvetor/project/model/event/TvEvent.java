/*
 * BaseEvent subclass holding only a kind code; its one kind, interaction changed, is 0.
 */
package com.dalvetor.project.model.event;

/**
 * 分发到TV页面的互动状态变化
 */

public class TvEvent extends BaseEvent{

    public static final int INTERACTION_CHANGED = 0;

    public TvEvent(int what) {
        super(what);
    }
}
