/*
 * Contract for a password screen: the presenter validates and submits either an old-to-new change
 * or a single new password, reporting separate successes or a coded failure.
 */
package com.dalvetor.project.ui.account;

import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

public interface ModifyPwdContract {
    interface View extends BaseView<Presenter> {

        void updatePwdStatus(boolean enable);

        void onModifySuccess();

        void onSetSuccess();

        void onModifyFail(int code, String msg);

    }

    interface Presenter extends BasePresenter{
        boolean checkParams(String oldPwd, String newPwd);

        void modifyPwd(String oldPwd, String newPwd);

        void setPwd(String pwd);
    }
}
