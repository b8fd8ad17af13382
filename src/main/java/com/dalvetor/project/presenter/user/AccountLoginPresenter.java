/*
 * Contract for the login screen: phone-and-password or WeChat code login, login state, input
 * checks, and navigation to registration or password reset.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.presenter.BasePresenter;

public interface AccountLoginPresenter extends BasePresenter {
    boolean login(String phone, String pwd);

    boolean isLogin();

    void goRegister();

    void goResetPassword();

    boolean checkParam(String phone, String pwd);

    boolean wechatLogin(String code);
}
