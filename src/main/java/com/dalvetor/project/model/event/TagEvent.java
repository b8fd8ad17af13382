/*
 * Event that carries one Tag enum value instead of BaseEvent fields. The tag is set in the
 * constructor and has no setter.
 */
package com.dalvetor.project.model.event;

/**
 * 标签更改相关的
 * */
public class TagEvent {
    public TagEvent(Tag tag){
        this.tag = tag;
    }
    Tag tag;
    public Tag getTag(){
        return tag;
    }

    public enum Tag{
        /**
         * 退出登录的标签
         * */
        LOG_OUT
    }
}
