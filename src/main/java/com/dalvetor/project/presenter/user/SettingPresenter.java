/*
 * Backs the settings screen: it reports and clears the cache size, checks for app updates, saves
 * the push and sound switches, shows login and password state, and logs out. Slow work, such as
 * measuring or deleting the app cache, runs on Dispatcher's common thread. Results come back
 * through the UI thread or through model callbacks. Asynchronous results are passed to the view
 * only if isActive() still holds when they arrive. initData fills the screen by chaining the cache
 * load, the stored version check and the user load.
 */
package com.dalvetor.project.presenter.user;

import com.tencent.smtt.sdk.QbSdk;
import com.dalvetor.project.main.AppManager;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.VersionManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.ui.mine.SettingContract;

public class SettingPresenter extends ActivityPresenter implements SettingContract.Presenter {
    SettingContract.View mView;

    /**
     * Registers the view with the base presenter and gives the view this presenter, so each side
     * holds the other from construction onward.
     */
    public SettingPresenter(SettingContract.View mView) {
        this.mView = mView;
        setMvpView(mView);
        mView.setPresenter(this);
    }

    /**
     * 加载缓存大小
     */
    @Override
    public void loadCacheInfo() {
        Dispatcher.runOnCommonThread(new Runnable() {
            @Override
            public void run() {
                // The size is measured off the UI thread and then posted back, because the view is
                // updated only on the UI thread.
                final long cacheSize = AppManager.getAppManager().getCacheSize(DalveTorApplication.getsIntance());
                Dispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive()) {
                            mView.updateCacheSize(cacheSize);
                        }
                    }
                });
            }
        });
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        try {
            // A failure to clear the web view cache is printed and ignored, so the app cache below
            // is still cleared.
            QbSdk.clearAllWebViewCache(DalveTorApplication.getsIntance(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view shows zero at once, before the background cleanup below has finished.
        if (isActive())
            mView.updateCacheSize(0);
        Dispatcher.runOnCommonThread(new Runnable() {
            @Override
            public void run() {
                AppManager.getAppManager().cleanAppCache(DalveTorApplication.getsIntance());
            }
        });
    }

    /**
     * 是否存活
     *
     * @return 存活返回true
     */
    @Override
    public synchronized boolean isActive() {
        return super.isActive();
    }

    /**
     * 检测版本信息
     */
    @Override
    public void checkVersionInfo() {
        VersionManager.getServerVersionInfos(new VersionManager.VersionCallback() {
            @Override
            public void onLoadVersion(VersionInfo versionInfo) {
                if (isActive()) {
                    boolean isNewVersion = VersionManager.isNewVersion(versionInfo);
                    // The empty string marks success; on failure the info is null and only the
                    // message carries anything.
                    mView.onLoadVersion(versionInfo, isNewVersion, "");
                }
            }

            @Override
            public void onLoadVersionFail(int code, String msg) {
                if (isActive()) {
                    mView.onLoadVersion(null, false, msg);
                }
            }
        });
    }

    /**
     * 设置新闻推送开关
     *
     * @param enable true为开启推送
     */
    @Override
    public void setNewsPush(boolean enable) {
        CommonPreference.setNewsPushSwitch(enable);
        // Unlike setNoticeSoundStatus, this also shows the new value on the view.
        mView.updatePushRingSwitchStatus(enable);
    }

    /**
     * 设置声音控制
     *
     * @param enable true为开启
     */
    @Override
    public void setNoticeSoundStatus(boolean enable) {
        CommonPreference.setVoiceSwitch(enable);
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // Success and failure both end in onLogout with the returned message, so the view handles
        // either outcome the same way.
        ModelFactory.getModel(AccountInteractor.class).logout(new HandlerCallback() {
            @Override
            public void onHandleSuccess(String msg) {
                if (isActive()) {
                    mView.onLogout(msg);
                }
            }

            @Override
            public void onHandleFail(int code, String msg) {
                if (isActive()) {
                    mView.onLogout(msg);
                }
            }
        });
    }

    @Override
    public void initData() {
        loadCacheInfo();
        // Uses the version info VersionManager already holds instead of fetching it; a null info
        // is compared as an empty version name.
        VersionInfo info = VersionManager.getsVersionInfo();
        boolean isNewVersion = VersionManager.isNewVersion(DalveTorApplication.getsIntance(), info == null ? "" : info.getVername());
        mView.updateVersionInfo(info, isNewVersion);
        loadUser();
    }

    @Override
    public void loadUser() {
        boolean isLogin = MasterManager.getInteractor().isLogin();
        mView.updateLoginStatus(isLogin);
        if (isLogin) {
            MasterInfo info = MasterManager.getInteractor().getMasterInfo();
            // Password state is read only when the user is logged in.
            mView.updatePwdStatus(info.isHasPassword());
        }
    }

    @Override
    public void init() {

    }
}
