/*
 * Contract for a two-step phone change where one presenter serves two views: CheckView confirms
 * the current number with a code, then ModifyView requests a code for the new number and submits
 * it.
 */
package com.dalvetor.project.ui.account;

import com.dalvetor.project.presenter.user.AuthCodePresenter;
import com.dalvetor.project.view.BaseView;

public interface ModifyPhoneContract {

    interface CheckView extends BaseView<Presenter> {
        void onLoadOriginalPhone(String phone);

        void getAuthCodeSuccess();

        void getAuthCodeFail(String msg);

        void authCodeSuccess();

        void authCodeFail(String msg);

        void updateCountdown(int time);

        void showGetCodeAgain();
    }

    interface ModifyView extends BaseView<Presenter> {
        void updateCountdown(int time);

        void getAuthCodeSuccess();

        void getAuthCodeFail(String msg);

        void getAuthCodeActive(boolean isActive);

        void showGetCodeAgain();

        void onModifySuccess();

        void onModifyFail(int code,String msg);
    }

    /**
     * Each step attaches its view with activeCheckView or activeModifyView; the step-one view is
     * detached with releaseCheckView, separately from release.
     */
    interface Presenter extends AuthCodePresenter {
        void activeCheckView(CheckView checkView);

        void activeModifyView(ModifyView modifyView);

        /**
         * 修改手机号码
         *
         * @param phoneStr 手机号码
         */
        void changePhone(String phoneStr);

        void loadOriginalPhone();

        boolean checkParams(String phoneStr, String authCode);

        void getOriginalAuthCode(String phoneStr);

        void checkOriginalPhone(String phoneStr, String authCode);

        void getNewAuthCode(String phoneStr);

        void modifyPhone(String phoneStr, String authCode);

        boolean isGetOriginalAuthCode();

        boolean isGetNewAuthCode();

        boolean releaseCheckView();
    }

}
