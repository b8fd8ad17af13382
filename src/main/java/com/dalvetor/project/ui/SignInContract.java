/*
 * Pairs the sign-in presenter with its view: the presenter loads the ad, checks and performs
 * sign-in and reports state, and the view receives results and renders the signed or not-signed
 * layout. SignDialog implements View.
 */
package com.dalvetor.project.ui;

import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

public interface SignInContract {
    interface Presenter extends BasePresenter {

        void loadAdinfo();

        void checkSignInfo();

        void signIn();

        boolean isSignIn();

        boolean isCheckSign();
    }

    interface View extends BaseView<Presenter> {

        void updateAdImage(AdInfo item);

        void onCheckSignInfo(SignInfo signInfo);

        void onSignInFail(int code, String errMsg);

        void onSignIn(int code, String msg);

        void showSignedView(SignInfo signInfo);

        void showNoSignView(SignInfo signInfo);

        /**
         * Lets the presenter ask whether the view is on screen; SignDialog answers with its
         * fragment visibility.
         */
        boolean isShowInWindow();
    }
}
