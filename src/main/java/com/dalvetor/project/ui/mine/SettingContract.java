/*
 * Contract for the settings screen: the presenter loads user, cache, push and version state,
 * clears the cache and logs out. The view receives the results through its update callbacks, with
 * a message on version loading and on logout.
 */
package com.dalvetor.project.ui.mine;

import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

public interface SettingContract {
    interface View extends BaseView<Presenter> {
        void updatePwdStatus(boolean isSet);

        void updateLoginStatus(boolean isLogin);

        void updatePushRingSwitchStatus(boolean isPushSet);

        void updateCacheSize(long cacheSize);

        void updateVersionInfo(VersionInfo versionInfo, boolean isNewVersion);

        void onLoadVersion(VersionInfo versionInfo, boolean isNewVersion, String msg);

        void onLogout(String msg);
    }

    interface Presenter extends BasePresenter {
        void initData();

        void clearCache();

        void loadCacheInfo();

        void loadUser();

        void logout();

        void setNewsPush(boolean isPush);

        void setNoticeSoundStatus(boolean isPush);

        void checkVersionInfo();
    }
}
