/*
 * Declares the account paths and the calls that use them. They cover registration, login by phone
 * or by third-party accounts such as WeChat, phone and password changes, verification codes,
 * profile data, favourites, comments, messages, tasks, coins, sign-in and achievements. Each call
 * returns void and passes its result to an HttpCallback. Some callbacks fix the result type, while
 * others are raw and leave parsing to the caller.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.SysUser;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.entity.UserCenterNewMsgCount;

import java.util.List;

import org.json.JSONObject;

public interface UserApi extends HttpApi {

    String API_USER_REGISTER = "/user/register";//注册

    String API_WX_BIND_PHONE = "/weixinAccount/bindingPhone";//微信解绑手机号并绑定新手机号

    String API_USER_UNBIND_WX = "/weixinAccount/unbundling";//微信取消绑定

    String API_USER_BIND_WX = "/weixinAccount/bindingWeixin";//微信绑定

    /**
     * This is one of several verification-code paths under /validateCode. WeChat binding, phone
     * change, password reset and registration each have their own path.
     */
    String API_AUTH_WX_BIND_PHONE = "/validateCode/getBindingWeixinCode";//微信绑定验证码获取

    String API_AUTH_CODE_MODIFY_PHONE = "/validateCode/modifyPhoneValidateCode";//验证手机短信(新手机)

    String API_USER_MODIFY_PHONE = "/user/updatePhone";//修改绑定手机号

    String API_AUTH_CODE_RESET_PWD = "/validateCode/getLosePassValidateCode";//重置密码验证码

    /**
     * It is paired with API_AUTH_CODE_MODIFY_PHONE: this path concerns the old phone and that one
     * the new phone. This matches the oldPhone arguments of checkValidateCode and the isNewPhone
     * flag of getModifyPhoneValidateCode.
     */
    String API_CHECK_AUTH_CODE_PHONE = "/user/checkValidateCodeByOldPhone";//验证手机短信(老手机)

    String API_USER_RES_PWD = "/user/resetPassword";//重置密码

    String API_USER_LOGIN = "/user/login";//登录

    String API_USER_UPDATE_PASS = "/user/updatePassword";//修改密码

    String API_WX_LOGIN = "/weixinAccount/appLogin";//微信登录

    String API_YZ_LOGIN = "/youzan/login";//有赞登录

    String API_USER_AVATAR_TOKEN = "/user/getUploadToken";//上传Token

    String API_USER_UPDATE_INFO = "/user/updateUser";//用户信息提交修改

    String API_USER_LOGOUT = "/user/logout";//退出登录

    String API_USER_GET_INFO = "/user/getUser";//获取用户信息

    String API_USER_GET_INFO_NO_SIGN = "/user/getById";//获取作者主页

    /**
     * API_USER_GET_COIN and API_GET_USER_COIN hold the same path, so either constant names one
     * endpoint.
     */
    String API_USER_GET_COIN = "/user/getUserCoin";//获取积分

    String API_GET_USER_COIN = "/user/getUserCoin";//获取积分

    /**
     * There are three password calls. setPassword takes only the new password, resetPwd needs a
     * phone and an auth code, and modifyPwd needs the old password.
     */
    String API_USER_SET_PASS = "/user/setPassword";//设置密码

    String API_AUTH_CODE_REGISTER = "/validateCode/getRegisterValidateCode";

    String API_USER_SIGN = "/userSignIn/signIn";//用户签到

    String API_MY_FAVORITE = "/userCollection/getUserCollectionList";//获取用户收藏列表

    /**
     * A favourite can be removed in two ways: by its own id, or by its source id plus an int type.
     * removeFavoriteById and removeFavoriteBySrcId mirror these two paths.
     */
    String API_REMOVE_FAVORITE_BY_ID = "/userCollection/cancelCollectById";//取消收藏

    String API_REMOVE_FAVORITE_SRC_ID = "/userCollection/cancelBySrcId";//取消收藏

    String API_ADD_FAVORITE = "/userCollection/addCollection";//添加收藏

    String API_MY_COMMENTS = "/userComments/getMyCommentList";//我的评论

    String API_SEND_FEEDBCAK = "/user/addUserIdea";//发送反馈信息

    String API_USER_GET_MY_MSG_LIST = "/userMessage/getMyMsgList";//获取我的消息

    String API_USER_CENTER_NEW_MSG = "/userCenter/getUserUnreadMsg";//获取我的消息数目

    String API_GET_USER_TASKS = "/userTask/getUserTasks";//获取任务列表

    String API_FINISH_USER_TASKS = "/userTask/mysteriousTaskComplete";//完成任务

    String API_GET_USER_COIN_LOGS = "/userCoin/getCoinRecords";// 获取积分日志

    String API_CHECK_USER_SIGNIN = "/userSignIn/checkUserSignIn";//检查用户是否签到

    String API_REPLY_COMMENTS = "/userComments/getOthersReplyMeComments";//获取回复我评论的列表

    String API_GET_SYS_USER = "/user/getSysUserById";//获取系统消息

    String API_LOVE_PLAY = "/pay/lovePay";

    String API_GET_ALL_ACHIEVEMENT = "/achievementAction/list";

    String API_SET_USER_ACHIEVEMENT = "/user/setAchievement";

    /**
     * Unlike the other constants, this is not a path: it has no leading slash and serves as a tag
     * value.
     */
    String TAG_USER_INFO = "tag_user_info";

    /*register*/
    void register(String phone, String authCode,
                  String password, String invCode, HttpCallback<MasterInfo> callback);

    /*bindingPhone*/
    void bindingPhone(String unionId, String phone, String authCode,
                      String invCode, HttpCallback<MasterInfo> callback);

    /*unbindingWeixin*/
    void unbindingWeixin(HttpCallback<JSONObject> callback);

    /*bindingWeixin*/
    void bindingWeixin(String authCode, HttpCallback<JSONObject> callback);


    /*getBindValidateCode*/
    void getBindValidateCode(String phone, HttpCallback<String> callback);

    /*modifyPhone*/
    void modifyPhone(String newPhone, String validateCode, HttpCallback<String> callback);

    /*getModifyPhoneValidateCode*/
    void getModifyPhoneValidateCode(String phone, boolean isNewPhone, HttpCallback<String> callback);

    /*checkValidateCode*/
    void checkValidateCode(String oldPhone, String oldValidateCode, HttpCallback<String> callback);

    /*getResetPwdAuthCode*/
    void getResetPwdAuthCode(String phone, HttpCallback callback);

    /*resetPwd*/
    void resetPwd(String phone, String authCode, String password, HttpCallback<String> callback);

    /*modifyPwd*/
    void modifyPwd(String oldPassword, String newPassword, HttpCallback<String> callback);

    /*userLogin*/
    void userLogin(String phone, String password, boolean fromRegister, HttpCallback<MasterInfo> callback);

    /*wechatLogin*/
    void wechatLogin(String authCode, HttpCallback<JSONObject> callback);

    /*youzanLogin*/
    void youzanLogin(HttpCallback<JSONObject> callback);

    /**
     * loadTask yields the whole task list, while completeTask takes one task id and reports back a
     * String.
     */
    void loadTask(HttpCallback<List<TaskInfo>> callback);

    /*updateMasterInfo*/
    void updateMasterInfo(String updateType, String updateValue, HttpCallback<MasterInfo> callback);

    /**
     * The upload token arrives as a raw JSONObject, so the caller reads its fields by name.
     */
    void getAvatarToken(HttpCallback<JSONObject> callback);

    /**
     * It pages by pageNo and takes no user id, unlike loadMyComments, which also takes a masterId.
     */
    void loadReplyMeComments(int pageNo, HttpCallback<List<CommentInfo>> callback);

    /*userLogout*/
    void userLogout(HttpCallback callback);

    /*getMasterInfo*/
    void getMasterInfo(String masterId, HttpCallback<MasterInfo> callback);

    /*getUserInfoNoSign*/
    void getUserInfoNoSign(String masterId, HttpCallback<MasterInfo> callback);

    /*getUserCoin*/
    void getUserCoin(HttpCallback httpCallback);

    /*setPassword*/
    void setPassword(String password, HttpCallback<String> callback);

    /**
     * getRegisterAuthCode and getRegisterValidateCode share one signature, a mobile String and a
     * raw HttpCallback, so only the method name tells them apart.
     */
    void getRegisterAuthCode(String mobile, HttpCallback callback);

    /*signIn*/
    void signIn(HttpCallback callback);

    /*loadMyFavorite*/
    void loadMyFavorite(int pageNo, HttpCallback<List<CollectionsInfo>> callback);

    /*removeFavoriteById*/
    void removeFavoriteById(String favoriteId, HttpCallback callback);

    /*removeFavoriteBySrcId*/
    void removeFavoriteBySrcId(String srcId, int type, HttpCallback callback);

    /*addFavoriteById*/
    void addFavoriteById(String srcId, int favoriteType, HttpCallback callback);

    /*loadMyComments*/
    void loadMyComments(String masterId, int pageNo, HttpCallback<List<CommentInfo>> callback);

    /*addUserFeedback*/
    void addUserFeedback(String ideaInfo, HttpCallback callback);

    /**
     * Reads the sign-in state as a SignInfo, while signIn itself takes no arguments and uses a raw
     * callback.
     */
    void checkSignInfo(HttpCallback<SignInfo> callback);

    void loadMasterMsg(int page, HttpCallback<List<MessageInfo>> httpCallback);

    void getRegisterValidateCode(String mobile, HttpCallback callback);

    //为资讯打赏
    void lovePay(String articleId, String formId, String value, HttpCallback callback);

    /**
     * Takes a masterId and yields a typed UserCenterNewMsgCount, whereas getUserUnreadMsg takes no
     * id and uses a raw callback.
     */
    void getUserNewMsgCount(String masterId, HttpCallback<UserCenterNewMsgCount> httpCallback);

    void getSysUser(String id, HttpCallback<SysUser> httpCallback);

    void completeTask(String taskId, HttpCallback<String> callback);

    void getUserUnreadMsg(HttpCallback callback);

    /**
     * Takes the record type and the page; the page size is fixed.
     */
    void getCoinLogs(int dealType, int pageNum, HttpCallback<List<CoinRecordBean>> callback);

    /**
     * Sends a phone and code pair with a raw callback, so the response shape is left to the
     * caller.
     */
    void authTheCode(String phone, String authCode, HttpCallback callback);

    /**
     * Takes the userId as an argument and yields the full list of AchievementInfo for that user.
     */
    void getAllAchievement(String userId, HttpCallback<List<AchievementInfo>> callback);

    /**
     * Sends one userId and achievementId pair. getAllAchievement reads the full list for a userId.
     */
    void setUserAchievement(String userId, String achievementId, HttpCallback callback);
}
