/*
 * Holds the preference and database file names, plus the integer message codes for asynchronous
 * handling. Codes are grouped by feature: each group has a private base (100000, 101000, up to
 * 105000), and each code is that base plus a small offset. A new code should stay inside its own
 * group's block of 1000 so it cannot collide with a neighbouring group.
 */
package com.dalvetor.project.model.utils;

public class MsgConstants {
	public static String SP_NAME = "admin_spf";
	public static String DB_NAME = "admin.db";

	/**
	 * 异步Msg处理
	 */
	public static class Message {
		/**
		 * Group bases are private, so only the derived codes are visible outside this class.
		 */
		private static final int BASE = 100000;

		public static final int COMMON_TYPE = BASE + 1;

		public static final int COMMON_GET_DATE_RESULT = BASE + 2;

		private static final int LOGIN_BASE = 101000;

		public static final int LOGIN_COMPLETE_RESULT = LOGIN_BASE + 1;

		public static final int LOGIN_FAIL_RESULT = LOGIN_BASE + 2;

		private static final int MY_PROFILE_BASE = 102000;

		// 用户信息【业务清单】信息获取
		public static final int PROFILE_GET_USER_NEWS_STATUS = MY_PROFILE_BASE + 1;

		// 资讯【业务清单】信息获取
		public static final int PROFILE_RECEIVE_NEWS = MY_PROFILE_BASE + 2;

		// 奖品【业务清单】信息获取
		public static final int PROFILE_RECEIVE_PRIZE = MY_PROFILE_BASE + 3;

		// 订单【业务清单】信息获取
		public static final int PROFILE_RECEIVE_ORDER = MY_PROFILE_BASE + 4;
		//隐藏红点提示
		public static final int PROFILE_GONE_RED_DOT = MY_PROFILE_BASE + 5;
		// 微信支付
		public static final int PROFILE_WEIXIN_PAY_RESPONSE = MY_PROFILE_BASE + 6;

		private static final int HOME_BASE = 103000;
		//刷新web-view
		public static final int HOME_REFRESH_V2_BROSER = HOME_BASE +1 ;
		private static final int CORDOVA_BASE = 104000;
		//Cordova设置页面监听器
		public static final int CORDOVA_START_URL_LISTENER = CORDOVA_BASE + 1;

		private static final int WEBVIEW_BASE = 105000;

		public static final int WEBVIEW_LISTENER_REDIECTURL = WEBVIEW_BASE + 1;
	};
}
