package com.dalvetor.project.model.manager.config;

/**
 * Settings that the server's config answer gives, each stored in SharedPreferences under its
 * key. defaultValue is what SystemConfigManager.getConfig answers before anything is stored, and
 * its type is the stored value's type.
 */
public enum SystemConfig {
	/** 主界面默认选中的底部tab */
	APP_TAB_DEFAULT_INDEX("app_tab_default_index", 0),
	/** 新闻界面默认选中的顶部tab */
	NEWS_DEFAULT_INDEX("news_default_index", 0),
	/** 底部toolbar背景图 */
	TOOLBAR_BACKGROUND("toolbar_background", ""),
	/** 视频广告(json) */
	VIDEO_AD("video_ad", ""),
	/** 签到广告(json) */
	SIGN_AD("sign_ad", ""),
	/** 服务器版本 */
	SERVER_VERSION("server_version", ""),
	/** 启动广告显示时间(秒) */
	SHOW_BOOT_TIME("show_boot_time", 3),
	/** 客服电话 */
	SERVICE_PHONE("service_phone", ""),
	/** 微兔加电话 */
	V2_PLUS_PHONE("v2_plus_phone", "");

	private final String lKey;
	public final Object defaultValue;

	SystemConfig(String key, Object defaultValue) {
		this.lKey = key;
		this.defaultValue = defaultValue;
	}

	public String getlKey() {
		return lKey;
	}
}
