/*
 * Runs a two-step phone change. First a check view verifies the current phone with a code sent to
 * it. Then a modify view requests a code for the new phone and submits the change. Both views
 * share one 60-second countdown, driven by mZeroTime and a Runnable that reposts itself on the UI
 * thread, and each callback skips a view that has been set to null. Flags record whether a code
 * was obtained for the old number or the new one.
 */
package com.dalvetor.project.presenter.user.impl;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.account.ModifyPhoneContract;

public class ModifyPhonePresenter extends ActivityPresenter implements ModifyPhoneContract.Presenter {

    ModifyPhoneContract.CheckView mCheckView;
    ModifyPhoneContract.ModifyView mModifyView;
    /**
     * Set when a code for the new phone is obtained, and cleared whenever the entered phone
     * changes.
     */
    boolean isGetAuthCode = false;
    /**
     * Seconds left in the countdown; -1 means no countdown is running.
     */
    int mZeroTime = -1;
    boolean isGetOriginalAuthCode = false;
    AccountInteractor mInteractor;

    public ModifyPhonePresenter() {
        // The interactor comes from ModelFactory instead of being passed in.
        mInteractor = ModelFactory.getModel(AccountInteractor.class);
    }

    @Override
    public void activeCheckView(ModifyPhoneContract.CheckView view) {
        mCheckView = view;
        // Loading the original phone needs mCheckView, so it happens only after the view is
        // stored.
        loadOriginalPhone();
    }

    @Override
    public void activeModifyView(ModifyPhoneContract.ModifyView view) {
        mModifyView = view;
    }

    @Override
    public void loadOriginalPhone() {
        MasterInfo info = MasterManager.getInteractor().getMasterInfo();
        // Nothing is shown when there is no info or no phone.
        if (info != null && info.getPhone() != null)
            mCheckView.onLoadOriginalPhone(info.getPhone());
    }

    @Override
    public void getOriginalAuthCode(String phone) {
        mInteractor.getOriginalValidateCode(phone, new AccountInteractor.AuthCodeCallback() {
            @Override
            public void onGetAuthCodeSuccess(String msg) {
                if (mCheckView != null) {
                    isGetOriginalAuthCode = true;
                    mCheckView.getAuthCodeSuccess();
                    // The countdown starts only after a code was sent and while the check view
                    // still exists.
                    startCountdown();
                }
            }

            @Override
            public void onGetAuthCodeFail(int code, String msg) {
                if (mCheckView != null)
                    mCheckView.getAuthCodeFail(msg);
            }
        });
    }

    @Override
    public void checkOriginalPhone(String phone, String authCode) {
        mInteractor.checkValidateCode(phone, authCode, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (mCheckView != null)
                    mCheckView.authCodeSuccess();
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (mCheckView != null)
                    mCheckView.authCodeFail(msg);
            }
        });
    }

    @Override
    public boolean isGetOriginalAuthCode() {
        return isGetOriginalAuthCode;
    }

    @Override
    public boolean releaseCheckView() {
        mCheckView = null;
        // Stopping the countdown also tells any remaining modify view that it can request a code
        // again.
        stopCountdown();
        return false;
    }

    @Override
    public void getNewAuthCode(String phone) {
        mInteractor.getNewValidateCode(phone, new AccountInteractor.AuthCodeCallback() {
            @Override
            public void onGetAuthCodeSuccess(String msg) {
                // Set even if the modify view is already gone, unlike the original-phone flag.
                isGetAuthCode = true;
                if (mModifyView != null) {
                    mModifyView.getAuthCodeSuccess();
                    startCountdown();
                }
            }

            @Override
            public void onGetAuthCodeFail(int code, String msg) {
                if (mModifyView != null) {
                    mModifyView.getAuthCodeFail(msg);
                }
            }
        });
    }

    @Override
    public boolean isGetNewAuthCode() {
        return isGetAuthCode;
    }

    @Override
    public boolean checkParams(String phone, String authCode) {
        // Only the code length is checked: "123" fails, "1234" passes, and the phone is not looked
        // at.
        return authCode.length() >= 4;
    }

    @Override
    public void modifyPhone(String phone, String authCode) {
        mInteractor.modifyPhone(phone, authCode, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (mModifyView != null)
                    mModifyView.onModifySuccess();
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (mModifyView != null)
                    mModifyView.onModifyFail(code, msg);
            }
        });
    }

    private String lastPhone;

    @Override
    public void changePhone(String phone) {
        // Entering the same number again keeps the current state; a new number turns the get-code
        // button back on and requires a fresh code.
        if (!phone.equals(lastPhone)) {
            lastPhone = phone;
            mModifyView.getAuthCodeActive(true);
            isGetAuthCode = false;
        }
    }

    private Runnable CountdownAction = new Runnable() {
        @Override
        public void run() {
            // Stopping the countdown sets -1, so a delayed run that fires afterwards does nothing.
            if (mZeroTime >= 0) {
                if (mModifyView != null)
                    mModifyView.updateCountdown(mZeroTime);
                if (mCheckView != null) {
                    mCheckView.updateCountdown(mZeroTime);
                }
                // Starting from 60, the views show 60 down to 1, one second apart; after showing 1
                // the value drops to 0 and the countdown stops instead of showing 0.
                mZeroTime -= 1;
                if (mZeroTime > 0)
                    Dispatcher.delayRunOnUiThread(this, 1000);
                else
                    stopCountdown();
            }
        }
    };

    @Override
    public void startCountdown() {
        mZeroTime = 60;
        // Runs the first tick at once on the calling thread; later ticks are posted to the UI
        // thread.
        CountdownAction.run();
    }

    @Override
    public void stopCountdown() {
        mZeroTime = -1;
        if (mModifyView != null)
            mModifyView.showGetCodeAgain();
        if (mCheckView != null)
            mCheckView.showGetCodeAgain();
    }

    @Override
    public void release() {
        // Setting -1 makes any pending tick do nothing.
        mZeroTime = -1;
        mModifyView = null;
    }

    @Override
    public void getAuthCode(String phone) {

    }

    @Override
    public void init() {

    }

    @Override
    public boolean isGetAuthCode() {
        // Always returns false; the new-phone flag is read through isGetNewAuthCode.
        return false;
    }
}
