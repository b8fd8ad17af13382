/*
 * Contract for registration: it submits the phone, auth code, password and invite code, requests
 * the auth code, validates input, reacts to phone edits and runs the code countdown.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.presenter.BasePresenter;

public interface RegisterPresenter extends BasePresenter {
    void register(String phone, String code, String pwd, String inviteCode);

    void getAuthCode(String phone);

    boolean isGetAuthCode();

    boolean checkParams(String phone, String pwd);

    void onPhoneChanged(String phone);

    void startCountdown();

    void stopCountdown();
}
