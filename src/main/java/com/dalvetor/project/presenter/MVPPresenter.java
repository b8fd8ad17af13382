package com.dalvetor.project.presenter;

import com.dalvetor.project.view.MVPView;

/**
 * Presenter 基类 parent class of presenter interface
 */
public interface MVPPresenter {

    /**
     * setup presenter's View
     *
     * @param mvpView mvpview
     */
    void setMvpView(MVPView mvpView);

    /**
     * judge if presenter is active
     *
     * @return true if presenter is active or false
     */
    boolean isActive();

    /**
     * release presenter resource
     */
    void release();

    /**
     * init operation
     */
    void init();

    /**
     * Lifecycle hooks forwarded from an MVPView, matching those in BasePresenter.
     */
    void onResume();

    void onPause();
}
