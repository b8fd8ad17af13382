/*
 * View contract, typed to RegisterPresenter: it toggles whether an auth code can be requested,
 * reports auth-code and registration results, and shows a countdown before offering to request the
 * code again.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.presenter.user.RegisterPresenter;
import com.dalvetor.project.view.BaseView;

public interface AccountRegisterView extends BaseView<RegisterPresenter> {

    void getAuthCodeActive(boolean isActive);

    void getAuthCodeSuccess();

    void getAuthCodeFail(String error);

    void onRegisterSuccess();

    void onRegisterFail(int error_code, String error_message);

    void updateCountdown(int countdown);

    void showGetCodeAgain();
}
