/*
 * Manages the profile screen: it loads the user's info, edits nickname, gender and city, uploads
 * an avatar, and binds or unbinds WeChat. Requests go through the MasterInteractor. Loaded info
 * comes back as an EventBus UserEvent rather than a callback, and the WeChat authorization result
 * also arrives on the bus. The presenter registers with the default EventBus on construction and
 * unregisters in release, so release must be called or the bus keeps delivering events to it.
 */
package com.dalvetor.project.presenter.user.impl;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.BitmapCompressUtil;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.presenter.user.MineInfoPresenter;
import com.dalvetor.project.view.mine.MineInfoView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineInfoPrst extends ActivityPresenter implements MineInfoPresenter {
    private MasterInteractor mInteractor;
    private MineInfoView mInfoView;

    public MineInfoPrst(MasterInteractor mInteractor, MineInfoView mInfoView) {
        this.mInteractor = mInteractor;
        this.mInfoView = mInfoView;
        setMvpView(mInfoView);
        mInfoView.setPresenter(this);
        // Registered here so the UserEvent handler below receives events for the whole life of the
        // presenter.
        EventBus.getDefault().register(this);

    }

    @Override
    public void init() {

    }

    @Override
    public void loadInfo() {
        // Nothing is returned here; the loaded info arrives later as an EVENT_LOAD_USER_INFO
        // UserEvent.
        mInteractor.loadMasterInfo();
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, so the view can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        if (event.getWhat() == UserEvent.EVENT_LOAD_USER_INFO) {
            // Reads the info the interactor now holds rather than anything carried in the event.
            onLoadMasterInfo(mInteractor.getMasterInfo());
        } else if (event.getWhat() == UserEvent.EVENT_LOGIN_BY_WX && event.getObj() != null && event.getObj() instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) event.getObj();
            // Only authorization responses tagged with the "wxlogin" state are handled; others are
            // ignored.
            if (resp.state.equals("wxlogin")) {
                // Error code 0 means success, and the returned code is exchanged for a binding;
                // user cancel and denied authorization share one message, and every other code
                // gets a general failure message.
                if (resp.errCode == 0) {
                    wechatBind(resp.code);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    mInfoView.bindWXFail(resp.errCode, "拒绝授权");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    mInfoView.bindWXFail(resp.errCode, "拒绝授权");
                } else
                    mInfoView.bindWXFail(resp.errCode, "绑定失败");
            }
        }
    }

    @Override
    public void wechatBind(String code) {
        mInteractor.bindingWx(code, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                mInfoView.updateInfo(mInteractor.getMasterInfo());
                mInfoView.bindWXSuccess();
            }

            @Override
            public void onHandleFail(int code, String msg) {
                mInfoView.bindWXFail(code, msg);
            }
        });
    }

    @Override
    public void goBindWechat() {
        // Toggles: an unbound account starts the binding flow, and a bound one starts unbinding.
        if (!mInteractor.getMasterInfo().isHasBindingWeiXin()) {
            mInfoView.startBindWX();
        } else
            mInfoView.unBindWX();
    }

    @Override
    public void unBindWX() {
        mInteractor.unBindWx(new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive()) {
                    // Refreshes the view from the interactor's updated info after the unbind.
                    mInfoView.updateInfo(mInteractor.getMasterInfo());
                    mInfoView.bindWXSuccess();
                }
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (isActive())
                    mInfoView.modifyFail(code, msg);
            }
        });
    }

    @Override
    public void updateNickname(String nickname) {
        // Each profile edit sends one field key with a string value; the key must match what
        // updateMasterInfo expects.
        mInteractor.updateMasterInfo("fullName", nickname, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive())
                    mInfoView.modifySuccess(msg);
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (isActive())
                    mInfoView.modifyFail(code, msg);
            }
        });
    }

    @Override
    public void updateUserGender(int gender) {
        // The gender is sent as its decimal string; for example, 1 becomes "1".
        mInteractor.updateMasterInfo("sex", String.valueOf(gender), new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive())
                    mInfoView.modifySuccess(msg);
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (isActive())
                    mInfoView.modifyFail(code, msg);
            }
        });
    }

    @Override
    public void updateUserAddress(String city) {
        mInteractor.updateMasterInfo("city", city, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive())
                    mInfoView.modifySuccess(msg);
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (isActive())
                    mInfoView.modifyFail(code, msg);
            }
        });
    }

    @Override
    public void uploadAvatar(final Bitmap bitmap) {
        // A null bitmap is ignored, with no callback to the view.
        if (bitmap == null) return;
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                // Naming the file by the current time in milliseconds gives each upload its own
                // file in the upload cache folder.
                String cachePath = SDCardUtil.getV2UploadCache() + System.currentTimeMillis() + ".jpg";
                BitmapCompressUtil.compressImage(bitmap, cachePath);
                if (isActive()) {
                    // Continues on the worker thread with the file-path overload, which starts the
                    // actual upload.
                    uploadAvatar(cachePath);
                }
            }
        });
    }

    @Override
    public void uploadAvatar(String filePath) {
        mInteractor.modifyAccountAvatar(new File(filePath), new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive()) {
                    // The success message is stored as the avatar through the interactor and also
                    // passed to the view.
                    mInteractor.updateAvatar(msg);
                    mInfoView.modifySuccess(msg);
                }
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (isActive())
                    mInfoView.modifyFail(code, msg);
            }
        });
    }

    @Override
    public void onLoadMasterInfo(MasterInfo masterInfo) {
        // Null info is ignored; otherwise the whole info and then each shown field are pushed to
        // the view.
        if (isActive() && masterInfo != null) {
            mInfoView.updateInfo(masterInfo);

            mInfoView.updateAddress(masterInfo.getCity());
            mInfoView.updateAvatar(masterInfo.getImg());
            mInfoView.updateNickname(masterInfo.getFullname());
            mInfoView.updatePhone(masterInfo.getPhone());
        }
    }

    @Override
    public void release() {
        super.release();
        // Unregistering stops further events from reaching this presenter after release.
        EventBus.getDefault().unregister(this);
    }

}
