/*
 * Extends the auth-code flow with input validation, phone-edit handling and the password reset
 * request itself.
 */
package com.dalvetor.project.presenter.user;

public interface ResetPwdPresenter extends AuthCodePresenter {
    boolean checkParams(String phone, String pwd);

    void resetPwd(String phone, String code, String pwd);

    void onPhoneChanged(String phone);
}
