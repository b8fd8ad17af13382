/*
 * Lets the user change a password, or set one when the account has none. init reads the cached
 * master info to choose the mode and tells the view, and checkParams and modifyPwd then follow
 * that mode. init must run first, because isSetPwd starts false and would otherwise force the
 * change path.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.account.ModifyPwdContract;

public class ModifyPwdPresenter extends ActivityPresenter implements ModifyPwdContract.Presenter {
    ModifyPwdContract.View mView;

    /**
     * True when the account has no password yet, so only a new password is needed.
     */
    private boolean isSetPwd;

    public ModifyPwdPresenter(ModifyPwdContract.View view) {
        mView = view;
        setMvpView(view);
        mView.setPresenter(this);
    }

    @Override
    public void init() {
        isSetPwd = !MasterManager.getInteractor().getMasterInfo().isHasPassword();
        mView.updatePwdStatus(isSetPwd);
    }

    @Override
    public boolean checkParams(String oldPwd, String newPwd) {
        // Both passwords need at least 6 characters, but the old one is checked only when
        // changing. A 5-character old password fails, while in set mode any old value passes.
        if (!isSetPwd && oldPwd.length() <= 5) {
            return false;
        }
        return newPwd.length() > 5;
    }

    @Override
    public void modifyPwd(String oldPwd, String newPwd) {
        if (isSetPwd) {
            // Set mode ignores the old password and delegates to setPwd.
            setPwd(newPwd);
        } else {
            AccountInteractor mInteractor = ModelFactory.getModel(AccountInteractor.class);
            mInteractor.modifyPwd(oldPwd, newPwd, new HandlerCallback() {
                @Override
                public void onHandleSuccess(String msg) {
                    if (isActive()) {
                        mView.onModifySuccess();
                    }
                }

                @Override
                public void onHandleFail(int code, String msg) {
                    if (isActive()) {
                        mView.onModifyFail(code, msg);
                    }
                }
            });
        }
    }

    @Override
    public void setPwd(String pwd) {
        ModelFactory.getModel(AccountInteractor.class).setPwd(pwd, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String message) {
                if (isActive()) {
                    mView.onSetSuccess();
                }
            }

            @Override
            public void onHandleFail(int code, String message) {
                if (isActive()) {
                    // Set failures are reported through onModifyFail, the same callback used for
                    // change failures.
                    mView.onModifyFail(code, message);
                }
            }
        });
    }
}
