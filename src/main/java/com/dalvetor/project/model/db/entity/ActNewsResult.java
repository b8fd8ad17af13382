/*
 * Mutable holder of three strings with no logic: an id, a newest id and a newest title, each null
 * until its setter runs.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 封装返回的本地活动是否是最新可浏览的数据
 */

public class ActNewsResult {

    /**
     * id and newestId have package-private access, so code in the same package can read or write
     * them without the accessors.
     */
    String id;
    String newestId;
    private String newestTitle;// 标题

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewestId() {
        return newestId;
    }

    public void setNewestId(String newestId) {
        this.newestId = newestId;
    }

    public String getNewestTitle() {
        return newestTitle;
    }

    public void setNewestTitle(String newestTitle) {
        this.newestTitle = newestTitle;
    }
}
