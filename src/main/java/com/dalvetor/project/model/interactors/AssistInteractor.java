/*
 * Declares the app-assist contract: loading remote configuration into a cache, checking versions,
 * and reading the cached ads, toolbars and float menu.
 */
package com.dalvetor.project.model.interactors;

import android.content.Context;

import com.dalvetor.project.model.domain.ToolInfo;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.domain.WelcomeItemInfo;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.FloatMenu;
import com.dalvetor.project.model.entity.TopToolbarItem;

import java.util.List;

/**
 * 辅助维护相关接口
 */
public interface AssistInteractor extends BaseModel {
    /**
     * 加载配置到缓存
     */
    void loadConfig(Context context);

    /**
     * 获取最新版本
     */
    VersionInfo getVersionInfo();

    /**
     * 版本检测
     */
    void checkNewVersion();

    /**
     * List form of the video ads, next to the single-item getter below.
     */
    List<AdInfo> getVideoAdInfos();

    /**
     * Single video ad, as opposed to the full list above.
     */
    AdInfo getVideoAdInfo();

    /**
     * Ads for the sign screen, returned synchronously.
     */
    List<AdInfo> getSignAdInfos();

    /**
     * 获取欢迎页广告
     */
    List<WelcomeItemInfo> getWelcomeAds();

    /**
     * Plain yes/no query about ads, with no callback.
     */
    boolean hasAds();

    /**
     * Returns ToolInfo entries, a different type from the TopToolbarItem list returned by
     * getTopToolbars.
     */
    List<ToolInfo> getToolbars();

    /**
     * 获取顶部工具条
     *
     * @return
     */
    List<TopToolbarItem> getTopToolbars();


    /**
     * 是否有商城标签
     *
     * @return
     */
    boolean hasShopTab();

    /**
     * 获取右下侧菜单配置
     * @return
     */
    FloatMenu getFloatMenu();

    /**
     * 加载服务器版本信息
     */
    void loadServerVersion();

    /**
     * 预加载工具条图标
     * @param context
     */
    void preLoadToolbar(Context context);
}
