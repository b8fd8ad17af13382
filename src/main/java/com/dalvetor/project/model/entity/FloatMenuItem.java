/*
 * Holds one floating-menu entry: a label, an icon value and the app link it opens, all plain
 * fields set and read without checks or conversion.
 */
package com.dalvetor.project.model.entity;

/**
 * 浮动按钮菜单中的一项
 */
public class FloatMenuItem {

    private String name;
    private String icon;
    private String appLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
