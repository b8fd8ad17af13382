/*
 * Presenter for the reset-password screen: it requests an SMS code, checks the form input, submits
 * the reset through AccountInteractor and runs a 60-step resend countdown. The countdown is a
 * Runnable that reschedules itself on the UI thread. mZeroTime is its only state: while it is
 * above zero, a countdown is running and phone edits do not re-enable the get-code button. Setting
 * it to -1 makes any pending tick do nothing.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.presenter.user.ResetPwdPresenter;
import com.dalvetor.project.view.mine.ResetPwdView;

public class ResetPwdPrst extends ActivityPresenter implements ResetPwdPresenter {

    AccountInteractor mInteractor;
    ResetPwdView mRegisterView;
    /**
     * Set once a code request succeeds, whether or not the view is still active; checkParams
     * refuses input until then.
     */
    boolean isGetAuthCode = false;
    /**
     * Seconds left on the resend countdown; -1 means no countdown is running.
     */
    int mZeroTime = -1;

    public ResetPwdPrst(AccountInteractor interactor, ResetPwdView registerView) {
        this.mInteractor = interactor;
        this.mRegisterView = registerView;
        setMvpView(mRegisterView);
        mRegisterView.setPresenter(this);
    }

    @Override
    public void init() {

    }
    @Override
    public void release() {
        // A tick already posted to the UI thread sees -1 and returns without touching the view or
        // rescheduling.
        mZeroTime = -1;
    }

    @Override
    public void getAuthCode(String phoneNum) {
        mInteractor.getResetPwdValidateCode(phoneNum, new AccountInteractor.AuthCodeCallback() {
            @Override
            public void onGetAuthCodeSuccess(String msg) {
                isGetAuthCode = true;
                if (isActive()) {
                    mRegisterView.getAuthCodeSuccess();
                    startCountdown();
                }
            }

            @Override
            public void onGetAuthCodeFail(int errorCode, String errorMsg) {
                if (isActive()) {
                    mRegisterView.getAuthCodeFail(errorMsg);
                }
            }
        });
    }

    @Override
    public boolean isGetAuthCode() {
        return isGetAuthCode;
    }

    @Override
    public boolean checkParams(String password, String validateCode) {
        // Input passes only after a code was obtained, with a password of at least 6 characters
        // and a code of at least 4; for example "abc12" fails on length 5.
        if (!isGetAuthCode()) {
            return false;
        }
        if (password.length() < 6) {
            return false;
        }

        if (validateCode.length() < 4) {
            return false;
        }
        return true;
    }

    @Override
    public void resetPwd(String phoneNum, String validateCode, String password) {
        mInteractor.resetPwd(phoneNum, validateCode, password, new HandlerCallback() {
            @Override
            public void onHandleFail(int errorCode, String errorMsg) {
                if (isActive()) {
                    mRegisterView.onResetFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onHandleSuccess(String msg) {
                if (isActive()) {
                    mRegisterView.onResetSuccess();
                }
            }
        });
    }

    @Override
    public void startCountdown() {
        mZeroTime = 60;
        // The first tick runs at once, so the view shows 60 immediately instead of after one
        // second.
        CountdownAction.run();
    }
    @Override
    public void stopCountdown() {
        mZeroTime = -1;
        if (isActive()) {
            mRegisterView.showGetCodeAgain();
        }
    }

    @Override
    public void onPhoneChanged(String phoneNum) {
        // While the countdown runs, the button stays under countdown control; otherwise it is
        // enabled once the number has at least 11 characters.
        if (mZeroTime>0) return;
        mRegisterView.getAuthCodeActive(phoneNum.length()>=11);
    }

    private Runnable CountdownAction = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and then decrements it. From 60 the view sees 60
            // down to 1, then the value hits 0 and stopCountdown offers the button again.
            if (mZeroTime >= 0) {
                if (isActive()) {
                    mRegisterView.updateCountdown(mZeroTime);
                }
                mZeroTime -= 1;
                if (mZeroTime > 0) {
                    Dispatcher.delayRunOnUiThread(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        }
    };

}
