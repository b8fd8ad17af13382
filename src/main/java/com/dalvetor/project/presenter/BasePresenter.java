package com.dalvetor.project.presenter;

import com.dalvetor.project.view.BaseView;

/**
 * Contract shared by presenters that hold a BaseView.
 */
public interface BasePresenter {
    /**
     * setup presenter's View
     *
     * @param mvpView mvpview
     */
    void setMvpView(BaseView mvpView);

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
     * Lifecycle hooks forwarded from the view.
     */
    void onResume();

    void onPause();
}
