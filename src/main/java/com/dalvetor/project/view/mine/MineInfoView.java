/*
 * View contract, typed to MineInfoPresenter, for a MasterInfo screen: paired show and update
 * callbacks for avatar, nickname, address and phone, a gender selector, the success or failure of
 * each modification, and starting, succeeding, failing and undoing the WX binding.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.presenter.user.MineInfoPresenter;
import com.dalvetor.project.view.BaseView;

public interface MineInfoView extends BaseView<MineInfoPresenter> {

    void updateInfo(MasterInfo info);

    void showSelectorAvatar();

    void updateAvatar(String path);

    void showInputNickname();

    void updateNickname(String name);

    void showSelectorGender();

    void gotoSelectorAddress();

    void updateAddress(String address);

    void gotoUpdatePhone();

    void updatePhone(String phone);

    void modifySuccess(String message);

    void modifyFail(int code, String message);

    void startBindWX();

    void bindWXSuccess();

    void bindWXFail(int code, String message);

    void unBindWX();
}
