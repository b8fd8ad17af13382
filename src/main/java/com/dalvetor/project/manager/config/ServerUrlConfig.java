/*
 * Gathers the client's server endpoint addresses as string constants, each built by appending a
 * fixed path to the single base address SERVER_URL. Nothing is computed at run time, and no state
 * or call order is involved. Callers just read a field and send their request to it. Because the
 * base and every path are literals, each field is a compile-time constant that the Java compiler
 * copies into the classes that use it, so a changed base or path only takes effect in callers that
 * are recompiled.
 */
package com.dalvetor.project.manager.config;

/**
 * Every field is a public static final String formed by plain concatenation with no separator
 * added. The base ends without a slash and each path starts with one, so, for example, LOGIN_URL
 * is the base followed directly by "/userapp/login", with exactly one slash between them. A new
 * path written without its leading slash would run into the host name. Paths sharing a first
 * segment are served under the same path prefix: "/userapp" holds checkfullname, regist, login,
 * logout, the password and code-check calls and both user updates, and "/prizepaperapp" holds
 * publist, getprizeinfo, convertprizepaper and getnoshakepapers.
 */
public class ServerUrlConfig {

	/** 服务器地址 */
	public static final String SERVER_URL = "http://app.portal.example";
	/** 启动界面 */
	public static final String LOADING_URL = SERVER_URL + "/welcomeapp/getwelcome"; 
	/** 首页数据*/
	public static final String HOME_URL = SERVER_URL + "/homeapp/homedata";
	/** 发布话题 */
	public static final String PUBLISH_TOPIC_URL = SERVER_URL + "/userpubinfoapp/userpubinfo";
	/** 话题列表 */
	public static final String TOPIC_LIST_URL = SERVER_URL + "/infomationapp/topiclist";
	/** 话题详情 */
	public static final String ARTICE_DETAILS_URL = SERVER_URL + "/infomationapp/getinfo";
	/** 摇一摇 */
	public static final String SHAKE_URL = SERVER_URL + "/shakeapp/shake";
	/** 购物车列表*/
	public static final String CART_URL = SERVER_URL+ "/shopcarapp/getshopcar";
	/** 前三 */
	public static final String DALVETOR_THREE_URL = SERVER_URL+ "/prizepaperapp/getnoshakepapers";
	/** 评论列表*/
	public static final String COMMENT_URL_LIST = SERVER_URL+ "/vcommentsapp/getcommentsbyid";
	/**发布评论*/
	public static final String PUBLISH_COMMENT_URL = SERVER_URL+ "/vcommentsapp/addcommentimg";
	/** top 50*/
	public static final String TOP_50_URL = SERVER_URL+ "/usercointopapp/getcointop";
	/** 积分兑换列表*/
	public static final String EXCHANGE_LIST_URL = SERVER_URL + "/prizepaperapp/publist";
	/** 积分兑换详情*/
	public static final String EXCHANGE_DETAIL_URL = SERVER_URL + "/prizepaperapp/getprizeinfo";
	/** 个人中心-收藏列表 */
	public static final String PROFILE_COLLECTIONS_URL = SERVER_URL + "/usercollectionapp/list";
	/** 个人中心-评论列表 */
	public static final String PROFILE_COMMENT_URL = SERVER_URL + "/usercommentsapp/list";
	/** 个人中心-消息列表 */
	public static final String PROFILE_MESSAGE_URL = SERVER_URL + "/vusermessageapp/msglist";
	/** 个人中心-删除评论 */
	public static final String PROFILE_DELETE_COMMENT_URL = SERVER_URL + "/usercommentsapp/delete";
	/** 个人中心-取消收藏 */
	public static final String PROFILE_CANCEL_COLLECTIONS_URL = SERVER_URL + "/usercollectionapp/delete";
	/** 个人中心-添加收藏 */
	public static final String PROFILE_ADD_COLLECTIONS_URL = SERVER_URL + "/usercollectionapp/add";
	/** 是否可签到 */
	public static final String CAN_SIGN_TODAY_URL = SERVER_URL + "/userasigninapp/checktodaysign";
	/** 签到得金币 */
	public static final String SIGN_GET_COIN = SERVER_URL + "/userasigninapp/addsign";
	/** 兑换奖品券*/
	public static final String EXCHANGE_URL = SERVER_URL + "/prizepaperapp/convertprizepaper";
	/** 评论点赞 */ 
	public static final String COMMAND_URL = SERVER_URL + "/usercommentsapp/praise";
	/** 发送验证码 */
	public static final String CHECK_CODE_URL = SERVER_URL + "/massageapp/sendmsg";
	/** 校验昵称 */
	public static final String CHECK_NICKNAME_URL = SERVER_URL + "/userapp/checkfullname";
	/** 注册 */
	public static final String REGISTER_URL = SERVER_URL + "/userapp/regist";
	/** 登陆 */
	public static final String LOGIN_URL = SERVER_URL + "/userapp/login";
	/** 退出 */
	public static final String LOGOUT_URL = SERVER_URL + "/userapp/logout";
	/** 获取忘记密码验证码 */
	public static final String FORGET_ACCOUNT_PWD_CHECK_CODE_URL = SERVER_URL + "/userapp/getforgotpassmsg";
	/** 检验验证码 */
	public static final String CHECK_CHECK_CODE_URL = SERVER_URL + "/userapp/nosessioncheckcode";
	/** 忘记密码 */
	public static final String FORGET_AAOUNT_PWD_URL = SERVER_URL + "/userapp/resetuserpass";
	/** 修改密码*/
	public static final String MODIFY_AAOUNT_PWD_URL = SERVER_URL + "/userapp/updateuserpass";
	/** 反馈*/
	public static final String FEEDBACK_URL = SERVER_URL + "/vuserideaapp/adduseridea";
	/** 修改头像*/
	public static final String MODIFY_AVATAR_URL = SERVER_URL + "/userapp/updateuser";
	/** 修改个人信息*/
	public static final String MODIFY_ACCOUNT_INFO_URL = SERVER_URL + "/userapp/androidupdateuser";
	/** 上传图片*/
	public static final String UPLOAD_URL = SERVER_URL + "/massageapp/upload";
	/** 互动主页*/
	public static final String INTERACTION_MAIN_URL = SERVER_URL + "/portalinteractiveapp/getportalinteractive";
	/** 互动投票*/
	public static final String INTERACTION_VOTE_URL = SERVER_URL + "/portalinteractiveapp/portalvoteoption";
	/** 文章列表*/
	public static final String DALVETOR_ARTICE_LIST = SERVER_URL + "/portalinfomationapp/portallist";
}
