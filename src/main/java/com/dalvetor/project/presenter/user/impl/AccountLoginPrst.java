/*
 * Drives the login screen: it checks the input, logs in by phone and password or by a WeChat code
 * through the AccountInteractor, and passes each result to the view only while the presenter is
 * active. Navigation to registration and to password reset goes straight to the view.
 */
package com.dalvetor.project.presenter.user.impl;

import android.text.TextUtils;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.common.MD5Util;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.presenter.user.AccountLoginPresenter;
import com.dalvetor.project.view.mine.AccountLoginView;

public class AccountLoginPrst extends ActivityPresenter implements AccountLoginPresenter {

    private AccountInteractor mInteractor;
    private AccountLoginView mLoginView;

    public AccountLoginPrst(AccountInteractor mInteractor, AccountLoginView mLoginView) {
        this.mInteractor = mInteractor;
        this.mLoginView = mLoginView;
        setMvpView(mLoginView);
        mLoginView.setPresenter(this);
    }

    @Override
    public boolean checkParam(String phone, String password) {
        // The phone must be non-empty and at most 11 characters, and the password at least 6; for
        // example, a 12-character phone or a 5-character password returns false.
        return ((!TextUtils.isEmpty(phone) && phone.length() <= 11) && (!TextUtils.isEmpty(password) && password.length() >= 6));
    }

    @Override
    public boolean login(String phone, String password) {
        // The password is sent as its MD5 string, not as entered.
        mInteractor.login(phone, MD5Util.getMD5String(password), false, new AccountInteractor.AccountCallback() {
            @Override
            public void onLoginSuccess(MasterInfo info) {
                if (isActive()) {
                    mLoginView.onLoginSuccess();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                if (isActive()) {
                    mLoginView.onLoginFail(msg);
                }
            }
        });
        // Returns true as soon as the request is started; the outcome arrives later through the
        // callback.
        return true;
    }

    @Override
    public boolean wechatLogin(String code) {
        mInteractor.wechatLogin(code, new AccountInteractor.WechatLoginCallback() {
            @Override
            public void onLoginSuccess(MasterInfo info) {
                if (isActive()) {
                    mLoginView.onLoginSuccess();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                if (isActive()) {
                    mLoginView.onLoginFail(msg);
                }
            }

            @Override
            public void onUnregister(String openid) {
                // An unregistered WeChat account with an openid goes to phone binding; with an
                // empty openid it is shown as a failure with an empty message.
                if (isActive()) {
                    if (!TextUtils.isEmpty(openid)) {
                        mLoginView.goWxBindPhone(openid);
                    } else
                        mLoginView.onLoginFail("");
                }
            }
        });
        // Always returns false; the result arrives only through the callback.
        return false;
    }

    @Override
    public boolean isLogin() {
        return MasterManager.getInteractor().isLogin();
    }

    @Override
    public void goRegister() {
        mLoginView.goRegister();
    }

    @Override
    public void goResetPassword() {
        mLoginView.goResetPwd();
    }

    @Override
    public void init() {

    }
}
