/*
 * Base class for fragment presenters: the stored view decides isActive, release clears it, and two
 * helpers classify network-error status codes.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.view.BaseView;
import com.dalvetor.project.view.ListView;

public abstract class FragmentPresenter implements BasePresenter {
    private BaseView mMVPView;

    @Override
    public void setMvpView(BaseView mMVPView) {
        this.mMVPView = mMVPView;
    }

    public void setBaseView(BaseView v) {
        // Assigns the field directly, so a subclass override of setMvpView is not called on this
        // path.
        this.mMVPView = v;
        v.setPresenter(this);
    }

    @Override
    public boolean isActive() {
        return mMVPView != null;
    }

    @Override
    public void release() {
        mMVPView = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void checkNetError(int status, ListView lv) {
        if (BaseHttpApi.isNetError(status)) {
            lv.checkNetError();
        }
    }

    public boolean isNetError(int status) {
        // Checks two fixed codes by itself, while checkNetError relies on BaseHttpApi.isNetError.
        return status == -1002 || status == -1001;
    }
}
