/*
 * A badge's type and parent are set once by the constructor and have no setters; only count
 * changes, starting at 0 until setCount runs.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 徽章（角标）数据：type为徽章编号，parent为上级徽章编号（0表示顶级），count为数量
 */
public class BadgeEntity {

    private int type;
    private int parent;
    private int count;

    public BadgeEntity(int type, int parent) {
        this.type = type;
        this.parent = parent;
    }

    public int getType() {
        return type;
    }

    public int getParent() {
        return parent;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
