/*
 * Holds one view reference whose presence defines isActive; release drops it, so code can check
 * isActive before touching the view after teardown.
 */
package com.dalvetor.project.presenter;

import com.dalvetor.project.view.BaseView;

public abstract class ActivityPresenter implements BasePresenter {
    private BaseView mMVPView;

    @Override
    public void setMvpView(BaseView mMVPView) {
        this.mMVPView = mMVPView;
    }

    /**
     * Links both directions: stores the view, then hands this presenter to that view.
     */
    public void setBaseView(BaseView v) {
        setMvpView(v);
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
}
