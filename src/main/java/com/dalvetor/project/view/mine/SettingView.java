/*
 * Marker view contract that binds SettingPresenter to BaseView and adds no methods.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.presenter.user.SettingPresenter;
import com.dalvetor.project.view.BaseView;

public interface SettingView extends BaseView<SettingPresenter> {
}
