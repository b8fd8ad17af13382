/*
 * Wraps a single report reason name, exposed through one getter and setter.
 */
package com.dalvetor.project.model.domain.home;

/**
 * 举报原因（/base/params/selectValueByUnicode 的一项）
 */
public class CommentReportType {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
