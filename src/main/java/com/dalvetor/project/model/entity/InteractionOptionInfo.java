/*
 * Holds one option of a vote or PK as a plain bean: its id, text, type, vote count, whether the
 * current user picked it and the object it points to. Its natural order puts higher counts first,
 * so sorting a list of options ranks them by votes.
 */
package com.dalvetor.project.model.entity;

/**
 * 互动（投票、PK）的一个选项
 */
public class InteractionOptionInfo implements Comparable<InteractionOptionInfo> {

    private String id;
    private String content;
    private int type;
    private int count;// 票数
    private int status;// 1 当前用户已选
    private String targetId;// 选项关联的对象

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * More votes first.
     */
    @Override
    public int compareTo(InteractionOptionInfo another) {
        // The arguments are swapped to give descending order: counts 5 and 9 make
        // Integer.compare(9, 5) return 1, so the 9-vote option sorts first. Equal counts compare
        // as 0, so a stable sort keeps their order.
        return Integer.compare(another.count, count);
    }
}
