package com.dalvetor.project.ui.account;

import com.dalvetor.project.presenter.user.AuthCodePresenter;
import com.dalvetor.project.view.BaseView;

/**
 * Ties the bind-phone screen to its presenter. The screen opens with a WeChat login result and
 * links a phone number to it.
 */
public interface BindPhoneContract {

    /**
     * The presenter drives this view. Button state after a code request depends on
     * activeAuthCodeBtn, getAuthCodeFail and showGetCodeAgain.
     */
    interface View extends BaseView<Presenter> {
        /***
         * 获取验证码成功
         * @param msg
         */
        void getAuthCodeSuccess(String msg);

        /**
         * 是否显示邀请码输入框
         */
        void showInviteCodeInput(boolean isShow);

        /**
         * 激活验证码按钮
         */
        void activeAuthCodeBtn();

        /***
         * 获取验证码失败
         * @param msg
         */
        void getAuthCodeFail(String msg);

        /***
         * 绑定成功
         */
        void bindSuccess();

        /**
         * 绑定失败
         *
         * @param msg
         */
        void bindFail(String msg);

        /**
         * 验证码等待时间
         *
         * @param time
         */
        void updateCountdown(int time);

        /**
         * 显示重新获取验证码按钮
         */
        void showGetCodeAgain();
    }

    /**
     * getAuthCode and isGetAuthCode come from AuthCodePresenter. They are redeclared here only to
     * document them.
     */
    interface Presenter extends AuthCodePresenter {

        /**
         * 绑定手机号码
         *
         * @param mobile     手机号码
         * @param authCode   验证码
         * @param inviteCode 邀请码
         */
        void bindPhone(String mobile, String authCode, String inviteCode);

        /**
         * 修改手机号码
         *
         * @param phoneStr 手机号码
         */
        void changePhone(String phoneStr);

        /***
         * 获取验证码
         */
        @Override
        void getAuthCode(String  phoneStr);

        /**
         * 是否能获取验证码
         */
        @Override
        boolean isGetAuthCode();
    }

}
