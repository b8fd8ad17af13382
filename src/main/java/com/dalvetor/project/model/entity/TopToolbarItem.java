package com.dalvetor.project.model.entity;

import com.dalvetor.project.model.domain.ToolInfo;

/**
 * 首页顶部栏目（/welcome/config 的 topToolbars）。与底部标签同样的字段，不使用图标。
 */
public class TopToolbarItem extends ToolInfo {
}
