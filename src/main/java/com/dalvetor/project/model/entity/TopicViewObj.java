/*
 * Wraps one row as a pair of a row type and untyped data that cannot change after construction;
 * readers cast data according to type.
 */
package com.dalvetor.project.model.entity;

/**
 * 专题页列表中的一行：类型和数据
 */
public class TopicViewObj {

    private int type;// 行类型
    private Object data;

    public TopicViewObj(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
