package com.dalvetor.project.view;

import com.dalvetor.project.presenter.BasePresenter;

/**
 * View that can be asked for its login view; T is declared but BaseView is extended raw.
 */
public interface LoginCheckView<T extends BasePresenter> extends BaseView {
    void getLoginView();
}
