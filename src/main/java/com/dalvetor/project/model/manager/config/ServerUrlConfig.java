package com.dalvetor.project.model.manager.config;

import com.dalvetor.project.model.utils.common.LogUtil;

/**
 * Addresses of the app's server. The root is read from the Java system property
 * "dalvetor.server" (for example http://127.0.0.1:8080); api paths live under SERVER_URL, and
 * images, videos and web pages are paths on the same server.
 */
public class ServerUrlConfig {

    /** 服务器地址 */
    public static final String BASE_SERVER_URL = System.getProperty("dalvetor.server", "http://app.portal.example");
    /** 接口地址 */
    public static final String SERVER_URL = BASE_SERVER_URL + "/api";
    /** 请求超时（毫秒） */
    public static final int TIME_OUT = 10 * 1000;

    /** 用户协议 */
    public static final String USER_AGREEMENT_URL = BASE_SERVER_URL + "/h5/agreement";
    /** 隐私政策 */
    public static final String PRIVACY_POLICY_URL = BASE_SERVER_URL + "/h5/privacy";
    /** 爆料规则 */
    public static final String RULE_TIPPOF = BASE_SERVER_URL + "/h5/tipoff-rule";
    /** 我的奖品 */
    public static final String PRIZE_URL = BASE_SERVER_URL + "/h5/my-prize";
    /** 提现 */
    public static final String WITHDRAWAL_URL = BASE_SERVER_URL + "/h5/withdrawal";

    /** 统计数据接收地址 */
    public static final String SA_SERVER_URL = BASE_SERVER_URL + "/sa";
    /** 统计配置地址 */
    public static final String SA_CONFIGURE_URL = BASE_SERVER_URL + "/sa/config";

    public static String getPhotoServerUrl() {
        return BASE_SERVER_URL;
    }

    public static String getVideoServerUrl() {
        return BASE_SERVER_URL;
    }

    /**
     * Called when the server reports a new version (stored under SystemConfig.SERVER_VERSION).
     * Every address here follows BASE_SERVER_URL, so a new server version changes none of them.
     */
    public static void updateVersion() {
        LogUtil.d("ServerUrlConfig", "server version changed: " + SystemConfigManager.getConfig(SystemConfig.SERVER_VERSION));
    }
}
