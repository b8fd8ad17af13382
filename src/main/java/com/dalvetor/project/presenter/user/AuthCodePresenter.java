/*
 * Contract for screens that request an auth code for a phone number and then start or stop the
 * countdown that follows.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.presenter.BasePresenter;

public interface AuthCodePresenter extends BasePresenter {
    void getAuthCode(String phone);

    /**
     * 是否已经获取过验证码
     * 主要用来判断倒计时状态
     */
    boolean isGetAuthCode();

    /**
     * 开始倒计时
     */
    void startCountdown();

    /**
     * 关闭倒计时
     */
    void stopCountdown();
}
