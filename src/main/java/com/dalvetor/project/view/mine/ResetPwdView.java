/*
 * View contract, typed to ResetPwdPresenter, that mirrors AccountRegisterView's auth-code flow
 * (enabled state, request result, countdown, request again) with reset success or failure in place
 * of registration.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.presenter.user.ResetPwdPresenter;
import com.dalvetor.project.view.BaseView;

public interface ResetPwdView extends BaseView<ResetPwdPresenter> {

    void getAuthCodeActive(boolean isActive);

    void getAuthCodeSuccess();

    void getAuthCodeFail(String message);

    void onResetSuccess();

    void onResetFail(int errorCode, String message);

    void updateCountdown(int count);

    void showGetCodeAgain();
}
