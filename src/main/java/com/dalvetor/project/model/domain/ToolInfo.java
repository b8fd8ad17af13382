/*
 * Describes one bottom tab and is stored as a row of the xUtils table tool_info keyed by id.
 * Besides plain accessors it offers a numeric sort key and absolute icon addresses built through
 * ImageUrlBuilder.
 */
package com.dalvetor.project.model.domain;

import android.text.TextUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 底部标签栏的一项（/welcome/config 的 toolbars），也存在 ToolInfoTable 中
 */
@Table(name = "tool_info")
public class ToolInfo {

    @Id
    private String id;
    private String toolName;
    private String toolUrl;// 内链，决定标签页的内容
    /**
     * Kept as a String; getSortNumInt gives the number used for ordering.
     */
    private String sortNum;
    private int contentType;// 内容类型，见 TabMainUI
    private String toolBackImg;// 未选中图标
    private String toolSelectImg;// 选中图标

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getToolUrl() {
        return toolUrl;
    }

    public void setToolUrl(String toolUrl) {
        this.toolUrl = toolUrl;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getToolBackImg() {
        return toolBackImg;
    }

    public void setToolBackImg(String toolBackImg) {
        this.toolBackImg = toolBackImg;
    }

    public String getToolSelectImg() {
        return toolSelectImg;
    }

    public void setToolSelectImg(String toolSelectImg) {
        this.toolSelectImg = toolSelectImg;
    }

    /**
     * sortNum as a number for ordering the tabs; an empty or non-numeric value sorts as 0.
     */
    public int getSortNumInt() {
        // Integer.parseInt does not trim and also throws NumberFormatException on null. For
        // example "3" gives 3, while " 3", "3.0", null or a value beyond int range all give 0.
        try {
            return Integer.parseInt(sortNum);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Absolute address of the unselected icon.
     */
    public String getToolBackImgPath() {
        // An empty or null name yields null instead of calling ImageUrlBuilder, so callers must
        // handle a missing icon.
        return TextUtils.isEmpty(toolBackImg) ? null : ImageUrlBuilder.getAbsUrl(toolBackImg);
    }

    /**
     * Absolute address of the selected icon.
     */
    public String getToolSelectImgPath() {
        // Same rule as the unselected icon: an empty or null name gives null.
        return TextUtils.isEmpty(toolSelectImg) ? null : ImageUrlBuilder.getAbsUrl(toolSelectImg);
    }
}
