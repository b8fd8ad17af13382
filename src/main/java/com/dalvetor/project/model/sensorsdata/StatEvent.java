/*
 * Holds the event names sent to the Sensors Analytics tracker, plus two numeric code tables. One
 * table is for the location_type property of AppClick events, the other for the screen_type
 * property of AppViewScreen events. StatUtils passes these strings as event names, writes the type
 * codes into those properties, and compares click types against two of them. The values here are
 * what reach the analytics server.
 */
package com.dalvetor.project.model.sensorsdata;

/**
 * Interface fields are implicitly public static final. Changing a string value changes the event
 * name that gets recorded.
 */
public interface StatEvent {
    /**
     * StatUtils.iniSensor passes this name to trackInstallation.
     */
    String EVENT_INSTALL = "AppInstall";
    String EVENT_LOGIN = "login";
    String EVENT_SIGNUP = "signUp";
    String EVENT_SHARE = "share";
    String EVENT_VOTE = "vote";
    String EVENT_SHAKEPRIZE = "shakePrize";
    String EVENT_VIEWPRIZEDETAIL = "viewPrizeDetail";
    String EVENT_APPVIEWSCREEN = "AppViewScreen";
    String EVENT_APPCLICK = "AppClick";
    String EVENT_COMMENT = "comment";
    String EVENT_FAVORITE = "favorite";
    String EVENT_LISTVIEWLOADMORE = "ListViewLoadMore";
    String EVENT_LEAVELIVESTUDIO = "leaveLiveStudio";
    String EVENT_VIEWNEWSDETAIL = "viewNewsDetail";
    /**
     * The leading dollar sign is part of these two names and must be kept as is.
     */
    String EVENT_APPSTART = "$AppStart";
    String EVENT_APPEND = "$AppEnd";
    String EVENT_AUDITBROKERNEWS = "auditBrokerNews";
    String EVENT_NODBROKERNEWS = "nodBrokerNews";
    String EVENT_APPLYBROKERNEWSVIEW = "applyBrokerNewsView";
    String EVENT_SUBMITBROKERNEWS = "submitBrokerNews";
    String EVENT_LIVECHATROOMCOMMENT = "liveChatRoomComment";

    /**
     * Codes for the location_type property of AppClick. StatUtils.addAppClickEvent treats
     * TYPE_INDEX_PARMO (7) and TYPE_INDEX_BANNAR (5) specially: it sets the PROMO or BANNER preset
     * before tracking. Renumbering either code would silently stop that.
     */
    interface AppClickEvent {
        /**
         * 开机启动广告
         */
        int TYPE_SPLASH = 1;
        /**
         * 签到积分
         */
        int TYPE_SIGN = 2;

        /**
         * Its value 3 differs from AppViewScreenEvent.TYPE_PUSH_MSG, which is 2. The two tables
         * are separate numberings, and a code from one does not mean the same thing in the other.
         */
        int TYPE_PUSH_MSG = 3;
        /**
         * 我的积分
         */
        int TYPE_COIN = 4;
        /**
         * 首页轮播
         */
        int TYPE_INDEX_BANNAR = 5;
        /**
         * 主导航功能位
         */
        int TYPE_INDEX_NAV = 6;
        /**
         * 首页推广位
         */
        int TYPE_INDEX_PARMO = 7;
        /**
         * 首页浮动窗口
         */
        int TYPE_INDEX_FLOAT = 8;
        /**
         * closeFloatWindow
         */
        int TYPE_INDEX_FLOAT_CLOSE = 9;
        /**
         * 工具栏
         */
        int TYPE_TOOBAR = 10;
        /**
         * 我的页面功能位
         */
        int TYPE_MINE_ITEM = 11;
        /**
         * 直播预告
         */
        int TYPE_LIVE_REMIND = 12;
        /**
         * 签到页面 进入领奖
         */
        int SIGN_IN_GO_LOTTERY = 13;
        /**
         * 进去直播间进行口令观看动态
         */
        int WATCH_TV_SPEAK = 14;
        /**
         * 进去直播间领取PC端密码观看
         */
        int WATCH_TV_PASSWORD = 15;
        /**
         * 进去直播间进行扫码观看动态
         */
        int WATCH_TV_SCAN = 16;
        /**
         * 进去直播间通过看过去的直播
         */
        int WATCH_TV_SEE_THE_PAST = 17;
        /**
         * 首页天气
         */
        int HOME_PAGE_WEATHER = 18;
        /**
         * 首页消息提示
         */
        int HOME_PAGE_TIPS_XXXX = 19;
        /**
         * 俱乐部banner
         */
        int CLUB_BANNAR = 20;
        /**
         * 俱乐部导航
         */
        int CLUB_NAV = 21;
        /**
         * 俱乐部活动推广
         */
        int CLUB_PROMO = 22;
        /**
         * 我的俱乐部点击头像
         */
        int MY_PROFILE_PAGE_AVATAR = 23;
        /**
         * 他的俱乐部点击头像
         */
        int HIS_PROFILE_PAGE_AVATAR = 24;
        /**
         * 编辑资料
         */
        int MY_PROFILE_PAGE_EDIT_PROFILE = 25;
        /**
         * 我的头衔页点击头衔照片
         */
        int MY_TITLE_TITLE_PICTURE = 26;
        /**
         * 我的头衔页点击使用头衔
         */
        int MY_TITLE_USE_TITLE = 27;
        /**
         * 我的头衔页点击头衔规则说明
         */
        int MY_TITLE_RULE_SPECIFICATION = 28;
        /**
         * 他的头衔页点击头衔规则说明
         */
        int HIS_TITLE_RULE_SPECIFICATION = 29;
    }

    /**
     * Codes for the screen_type property of AppViewScreen. StatUtils also accepts them as decimal
     * strings and parses them with Integer.parseInt. The values run from 1 to 30 with no repeats.
     * TIP_OFF_DETAILS (25) is declared after INTERACTIVE_DETAILS (26); only the numbers matter,
     * not the order.
     */
    interface AppViewScreenEvent {
        int TYPE_COIN_RANK = 1;
        int TYPE_PUSH_MSG = 2;
        int TYPE_SHAKE = 3;
        int TYPE_EXCHANGE_INDEX = 4;
        int TYPE_ARTILE_EVERYBODY = 5;
        int TYPE_INDEX_NAV = 6;
        int TYPE_LIST_ALL = 7;
        int TYPE_LIST_LIVE = 8;
        int TYPE_LIST_VIDEO = 9;
        int TYPE_LIST_TOPIC = 10;
        int TYPE_PUBLIC_WELFARE = 11;
        int TYPE_V2_SHOP = 12;
        int TYPE_MINE_INDEX = 13;
        int TYPE_MINE_ITEM = 14;
        int TYPE_TOPIC_INDEX = 15;
        int TYPE_TIPOFF_LIST = 16;
        int TYPE_LIVE_ACCOUNT = 17;
        int TYPE_SEARCH = 18;
        /**
         * 新闻分页面
         */
        int TYPE_NEWS_PAGES = 19;
        /**
         * 俱乐部首页
         */
        int TYPE_CLUB_INDEX = 20;
        /**
         * 俱乐部聊天列表
         */
        int TYPE_CLUB_CHATS = 21;
        /**
         * 俱乐部设置
         */
        int TYPE_CLUB_SETTING = 22;
        /**
         * 俱乐部活动
         */
        int TYPE_CLUB_ACTS = 23;
        /**
         * 点击主页
         */
        int PERSONAL_HOMEPAGE = 24;
        /**
         * 点击资料
         */
        int INTERACTIVE_DETAILS = 26;
        /**
         * 点击爆料
         */
        int TIP_OFF_DETAILS = 25;
        /**
         * 我的头衔页
         */
        int THE_TITLE_OF_MY = 27;
        /**
         * 他的头衔页
         */
        int THE_TITLE_OF_HIS = 28;
        /**
         * 发布爆料
         */
        int PUBLISH_TIP_OFF = 29;
        /**
         * 点击查看我的 > 我的圈子
         */
        int NEWSGROUP = 30;
    }
}
