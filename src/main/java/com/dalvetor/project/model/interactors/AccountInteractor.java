package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.entity.MasterInfo;
import com.youzan.androidsdk.YouzanToken;

/**
 * 账号相关接口
 */
public interface AccountInteractor extends BaseModel {
    /**
     * 设置密码
     */
    void setPwd(String pwd, HandlerCallback callback);

    /**
     * 修改密码
     */
    void modifyPwd(String oldPwd, String newPwd, HandlerCallback callback);

    /**
     * 重置密码
     */
    void resetPwd(String phone, String validateCode, String newPassword, HandlerCallback callback);

    /**
     * 验证码校验
     *
     * @param phone       手机号
     * @param validateCode 验证码
     * @param callback    回调
     */
    void checkValidateCode(String phone, String validateCode, HandlerCallback callback);

    /**
     * 绑定手机号
     */
    void bindPhone(String phone, String validateCode, String unionId, String inviteCode, AccountCallback callback);

    /**
     * 更换手机号
     */
    void modifyPhone(String phone, String validCode, HandlerCallback callback);

    /**
     * 注册
     *
     * @param phone         手机号
     * @param password      密码
     * @param inviteCode    邀请码
     * @param validateCode 验证码
     */
    void register(String phone, String validateCode, String password, String inviteCode,
                  RegisterCallback callback);

    /**
     * 登录
     *
     * @param phone     手机号
     * @param pwd       密码
     * @param fetchTask 是否拉取任务列表
     * @param callback  回调
     */
    void login(String phone, String pwd, boolean fetchTask, AccountCallback callback);

    /**
     * 微信登录
     */
    void wechatLogin(String wechatCode, WechatLoginCallback callback);

    /**
     * 有赞登录
     */
    void youzanLogin(YouzanLoginCallback callback);

    /**
     * 退出登录
     */
    void logout(HandlerCallback callback);

    /**
     * 注册获取验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    void getRegisterValidateCode(String phone, AuthCodeCallback callback);

    /**
     * 绑定手机号验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    void getBindValidateCode(String phone, AuthCodeCallback callback);

    /**
     * 原手机号验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    void getOriginalValidateCode(String phone, AuthCodeCallback callback);

    /**
     * 新手机号验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    void getNewValidateCode(String phone, AuthCodeCallback callback);

    /**
     * 重置密码获取验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    void getResetPwdValidateCode(String phone, AuthCodeCallback callback);

    interface AccountCallback {
        void onLoginSuccess(MasterInfo result);

        void onLoginFail(int code, String msg);
    }

    interface WechatLoginCallback {
        void onLoginSuccess(MasterInfo result);

        void onLoginFail(int code, String msg);

        void onUnregister(String openId);
    }

    interface YouzanLoginCallback {
        void onLoginSuccess(YouzanToken token);

        void onLoginFail(int code, String msg);
    }

    interface RegisterCallback {
        void onRegisterSuccess(MasterInfo master);

        void onRegisterFail(int code, String msg);
    }

    interface AuthCodeCallback {
        void onGetAuthCodeSuccess(String authCode);

        void onGetAuthCodeFail(int code, String msg);
    }

    interface AvatarUploadCallback {
        void onUploadSuccess(String avatar);

        void onUploadFail(int code, String msg);
    }
}
