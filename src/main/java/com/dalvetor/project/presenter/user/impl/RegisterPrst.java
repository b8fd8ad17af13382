/*
 * Drives phone registration. getAuthCode asks AccountInteractor for a code and on success starts a
 * 60-step countdown, checkParams decides whether the form can be submitted, and register sends the
 * final request. mZeroTime holds the countdown, with -1 meaning stopped. CountdownAction schedules
 * itself again each step until the count reaches zero, and when stopCountdown or release sets -1,
 * any pending run does nothing.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.presenter.user.RegisterPresenter;
import com.dalvetor.project.view.mine.AccountRegisterView;

public class RegisterPrst extends ActivityPresenter implements RegisterPresenter {

    AccountInteractor mInteractor;
    AccountRegisterView mRegisterView;

    /**
     * Set when a code request succeeds; nothing here sets it back to false.
     */
    boolean isGetAuthCode = false;

    int mZeroTime = -1;

    public RegisterPrst(AccountInteractor interactor, AccountRegisterView registerView) {
        mInteractor = interactor;
        mRegisterView = registerView;
        super.setMvpView(registerView);
        mRegisterView.setPresenter(this);
    }

    @Override
    public void init() {
    }

    @Override
    public void getAuthCode(String tel) {
        mInteractor.getRegisterValidateCode(tel, new AccountInteractor.AuthCodeCallback() {
            @Override
            public void onGetAuthCodeSuccess(String tel) {
                // This is set before the isActive check, so a success that arrives while the view
                // is inactive still lets checkParams pass, but no countdown starts.
                isGetAuthCode = true;
                if (isActive()) {
                    mRegisterView.getAuthCodeSuccess();
                    startCountdown();
                }
            }

            @Override
            public void onGetAuthCodeFail(int code, String errMsg) {
                if (isActive()) {
                    mRegisterView.getAuthCodeFail(errMsg);
                }
            }
        });
    }

    @Override
    public boolean isGetAuthCode() {
        return isGetAuthCode;
    }

    @Override
    public boolean checkParams(String pwd, String authCode) {
        if (!isGetAuthCode()) return false;
        if (pwd.length() < 6) return false;
        return authCode.length() >= 4;
    }

    @Override
    public void register(String tel, String authCode, String pwd, String referralCode) {
        mInteractor.register(tel, authCode, pwd, referralCode, new AccountInteractor.RegisterCallback() {
            @Override
            public void onRegisterSuccess(MasterInfo masterInfo) {
                if (isActive()) {
                    mRegisterView.onRegisterSuccess();
                }
            }

            @Override
            public void onRegisterFail(int code, String errMsg) {
                if (isActive()) {
                    mRegisterView.onRegisterFail(code, errMsg);
                }
            }
        });
    }

    @Override
    public void startCountdown() {
        mZeroTime = 60;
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
    public void onPhoneChanged(String tel) {
        // While a countdown is running the enable state is left alone, so editing the number
        // cannot re-enable code requests.
        if (mZeroTime > 0) return;

        // Only the length is checked: 11 characters enables it and 10 does not.
        boolean isEnable = tel.length() >= 11;

        mRegisterView.getAuthCodeActive(isEnable);
    }

    private Runnable CountdownAction = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the view shows 60, mZeroTime drops to 59, and the action is scheduled
            // again through Dispatcher with a delay of 1000. After it shows 1 the count drops to 0
            // and stopCountdown runs, so the values 60 down to 1 are shown.
            if (mZeroTime >= 0) {
                if (isActive()) {
                    mRegisterView.updateCountdown(mZeroTime);
                }

                mZeroTime--;
                if (mZeroTime > 0) {
                    Dispatcher.delayRunOnUiThread(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        }
    };

    @Override
    public void release() {
        // Setting -1 stops a pending CountdownAction from updating the view. Unlike stopCountdown,
        // it does not call showGetCodeAgain.
        mZeroTime = -1;
    }
}
