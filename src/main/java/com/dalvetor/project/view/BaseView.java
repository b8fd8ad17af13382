/*
 * Root view contract: each view receives its presenter, typed to a BasePresenter subtype, through
 * setPresenter.
 */
package com.dalvetor.project.view;

import com.dalvetor.project.presenter.BasePresenter;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);

}
