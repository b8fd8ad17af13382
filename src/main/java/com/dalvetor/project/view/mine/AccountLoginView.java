/*
 * View contract, typed to AccountLoginPresenter, with navigation to register, reset password or
 * bind a phone for a wxCode, plus login success and failure callbacks.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.presenter.user.AccountLoginPresenter;
import com.dalvetor.project.view.BaseView;

public interface AccountLoginView extends BaseView<AccountLoginPresenter> {

    void goRegister();

    void goResetPwd();

    void goWxBindPhone(String wxCode);

    void onLoginSuccess();

    void onLoginFail(String error);
}
