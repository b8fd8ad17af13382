/*
 * Handles a sign-in screen on top of MasterManager's MasterInteractor. If a check has already been
 * done, checkSignInfo answers from the interactor's cached state. Otherwise it asks the interactor
 * and delivers the result through onCheckSignInfo, while signIn reports success or failure to the
 * view. Unlike the other presenters it tracks its own view: isActive needs a non-null view that is
 * showing in a window, and release clears the view so later callbacks are dropped.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.ui.SignInContract;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public class SignInPresenter implements SignInContract.Presenter{

    SignInContract.View mView;
    MasterInteractor mInteractor;


    public SignInPresenter(SignInContract.View view) {
        mView = view;
        mInteractor = MasterManager.getInteractor();
        view.setPresenter(this);
    }


    @Override
    public void loadAdinfo() {
        // Only the first sign-in ad is shown; a null or empty list leaves the view unchanged.
        List<AdInfo> adInfos = ModelFactory.getModel(AssistInteractor.class).getSignAdInfos();
        if(adInfos != null && adInfos.size() > 0) {
            mView.updateAdImage(adInfos.get(0));
        }
    }

    @Override
    public void checkSignInfo() {
        // On the cached path the view is updated synchronously with the interactor's stored
        // SignInfo, and no request is made.
        if(isCheckSign()) {
           if(isSignIn()) {
               mView.showSignedView(mInteractor.getSignInfo());
           }else {
               mView.showNoSignView(mInteractor.getSignInfo());
           }
        }else {
            mInteractor.checkSignInfo(new MasterInteractor.SignCallback() {
                @Override
                public void onError(int error, String errorMsg) {

                }

                @Override
                public void onSignInSuccess(String msg) {

                }

                @Override
                public void onCheckSignInfo(SignInfo info) {
                    if(isActive()) {
                        mView.onCheckSignInfo(info);
                    }
                }
            });
        }
    }

    @Override
    public boolean isCheckSign() {
        return mInteractor.isCheckSignIn();
    }

    @Override
    public boolean isSignIn() {
        return mInteractor.isSignIn();
    }

    @Override
    public void signIn() {
        mInteractor.signIn(new MasterInteractor.SignCallback() {
            @Override
            public void onError(int error, String errorMsg) {
                if(isActive()) {
                    mView.onSignInFail(error, errorMsg);
                }
            }

            @Override
            public void onSignInSuccess(String msg) {
                if(isActive()) {
                    // Success is reported to the view with code 0 and the returned message.
                    mView.onSignIn(0, msg);
                }
            }

            @Override
            public void onCheckSignInfo(SignInfo info) {

            }
        });
    }

    @Override
    public boolean isActive() {
        // Copying the field keeps the null check and the isShowInWindow call on the same reference
        // even if release clears mView in between.
        SignInContract.View view = mView;
        return view != null && view.isShowInWindow();
    }

    @Override
    public void release() {
        mView = null;
    }

    @Override
    public void setMvpView(BaseView view) {

    }

    @Override
    public void init() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
