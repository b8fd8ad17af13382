/*
 * Describes the floating button, its name and icon, and the menu entries it opens, each a
 * FloatMenuItem.
 */
package com.dalvetor.project.model.entity;

import java.util.List;

/**
 * 首页浮动按钮（/welcome/config 的 buoy）及其菜单项
 */
public class FloatMenu {

    private String name;
    private String icon;
    /**
     * Kept as received and null when never set, so callers check before building the menu.
     */
    private List<FloatMenuItem> list;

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

    public List<FloatMenuItem> getList() {
        return list;
    }

    public void setList(List<FloatMenuItem> list) {
        this.list = list;
    }
}
