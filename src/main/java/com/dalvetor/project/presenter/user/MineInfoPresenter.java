/*
 * Contract for the user's own profile screen: loading and receiving info, uploading an avatar from
 * a file path or a Bitmap, editing gender, address and nickname, and binding or unbinding WeChat.
 */
package com.dalvetor.project.presenter.user;

import android.graphics.Bitmap;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.presenter.BasePresenter;

public interface MineInfoPresenter extends BasePresenter {
    void loadInfo();

    void onLoadMasterInfo(MasterInfo masterInfo);

    void uploadAvatar(String path);

    void uploadAvatar(Bitmap bitmap);

    void updateUserGender(int gender);

    void updateUserAddress(String address);

    void updateNickname(String nickname);

    void wechatBind(String wechatResult);

    void unBindWX();

    void goBindWechat();
}
