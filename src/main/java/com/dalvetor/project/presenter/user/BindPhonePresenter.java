/*
 * Binds a phone number to an account. getAuthCode requests a bind code, and bindPhone submits the
 * phone, the code, an optional invite code and the WeChat result given at construction. Once a
 * code is issued, a 60-step countdown runs on the UI thread through Dispatcher, and isGetAuthCode
 * keeps the code button inactive until the countdown ends. release clears the view and stops the
 * countdown; the view null checks stop late callbacks and pending ticks from touching it.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.account.BindPhoneContract;

public class BindPhonePresenter extends ActivityPresenter implements BindPhoneContract.Presenter {
    BindPhoneContract.View mCheckView;
    boolean isGetAuthCode = false;
    AccountInteractor mInteractor;
    /**
     * Seconds left in the countdown; -1 means none is running, and the tick runnable does nothing
     * while the value is negative.
     */
    int mZeroTime = -1;
    private String wechatResult;
    private String lastPhone;

    public BindPhonePresenter(BindPhoneContract.View view, String wechatResult) {
        mInteractor = ModelFactory.getModel(AccountInteractor.class);
        mCheckView = view;
        this.setMvpView(view);
        mCheckView.setPresenter(this);
        this.wechatResult = wechatResult;
    }

    @Override
    public void init() {

    }

    @Override
    public void getAuthCode(String phone) {
        mInteractor.getBindValidateCode(phone, new AccountInteractor.AuthCodeCallback() {

            @Override
            public void onGetAuthCodeFail(int code, String msg) {
                if (mCheckView != null) {
                    // Only codes 107 and 231 count as a code being issued and start the countdown;
                    // any other code is shown as a failure. The success callback is empty, so this
                    // branch is the only path that starts the countdown.
                    if (code == 107 || code == 231) {
                        isGetAuthCode = true;
                        mCheckView.getAuthCodeSuccess(msg);
                        //显示邀请码
                        mCheckView.showInviteCodeInput(107 == code);
                        startCountdown();
                    } else {
                        mCheckView.getAuthCodeFail(msg);
                    }
                }
            }

            @Override
            public void onGetAuthCodeSuccess(String msg) {
            }
        });
    }

    @Override
    public void changePhone(String phone) {
        // Repeating the same number does nothing, and the button is reactivated only while no
        // countdown is running.
        if (!phone.equals(lastPhone)) {
            lastPhone = phone;
            if (!isGetAuthCode) {
                mCheckView.activeAuthCodeBtn();
            }
        }
    }

    @Override
    public boolean isGetAuthCode() {
        return isGetAuthCode;
    }

    @Override
    public void bindPhone(String phone, String code, String inviteCode) {
        mInteractor.bindPhone(phone, code, wechatResult, inviteCode, new AccountInteractor.AccountCallback() {
            @Override
            public void onLoginSuccess(MasterInfo user) {
                if (isActive()) {
                    mCheckView.bindSuccess();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                if (isActive()) {
                    mCheckView.bindFail(msg);
                }
            }
        });
    }

    @Override
    public void startCountdown() {
        // The first tick runs immediately, so the view shows 60 at once.
        mZeroTime = 60;
        CountdownAction.run();
    }

    @Override
    public void stopCountdown() {
        mZeroTime = -1;
        // Clearing the flag lets changePhone reactivate the code button.
        isGetAuthCode = false;
        if (mCheckView != null)
            mCheckView.showGetCodeAgain();
    }

    private Runnable CountdownAction = new Runnable() {
        @Override
        public void run() {
            if (mZeroTime >= 0) {
                if (mCheckView != null) {
                    mCheckView.updateCountdown(mZeroTime);
                }
                // Trace: ticks show 60, 59, …, 1 one second apart. After showing 1 the counter
                // reaches 0 and stopCountdown runs at once, about 59 seconds after the start.
                mZeroTime--;
                if (mZeroTime > 0) {
                    Dispatcher.delayRunOnUiThread(CountdownAction, 1000L);
                } else {
                    stopCountdown();
                }
            }
        }
    };

    @Override
    public void release() {
        super.release();
        mCheckView = null;
        // Setting -1 makes any tick already queued with Dispatcher return without rescheduling
        // itself.
        mZeroTime = -1;
    }
}
