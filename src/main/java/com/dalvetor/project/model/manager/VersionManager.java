/*
 * Tracks the app's latest known version info and decides whether an update exists.
 * getServerVersionInfos fetches it from the server and saves its version name through SPUtil.
 * initDB later reads that name back and loads the matching record from the common database into
 * the shared static sVersionInfo. checkAppVersion compares that cached record to the installed
 * version code and clears a one-shot flag read by needVersion.
 */
package com.dalvetor.project.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.SPUtil;

public class VersionManager {

    /**
     * Shared cache read by checkAppVersion; replaced by initDB or setsVersionInfo.
     */
    static VersionInfo sVersionInfo = new VersionInfo();

    /**
     * Starts true and becomes false after the first checkAppVersion call, whatever its result.
     */
    static boolean needCheckVersion = true;

    public static void initDB() {
        String versionName = (String) SPUtil.get(DalveTorApplication.getApplication(), "version_name", "");
        sVersionInfo = DbManager.getCommonDb().getVersionInfoTable().getVersionInfo(versionName);
    }

    public static VersionInfo getsVersionInfo() {
        return sVersionInfo;
    }

    public static void setsVersionInfo(VersionInfo info) {
        // A null argument leaves the current cache unchanged.
        if (null == info) {
            return;
        }
        sVersionInfo = info;
    }

    public static boolean isNewVersion(Context context, String verName) {
        boolean result = false;
        float remoterVersion = 0;
        try {
            // The remote name must parse as a number: "12" against version code 11 gives true,
            // while a name such as "1.2.0" fails to parse and yields false.
            remoterVersion = Float.valueOf(verName);
            if (remoterVersion > AppUtil.getVersionCode(context)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean largeVersionChange(Context context) {
        String lastVername = (String) SPUtil.get(context, "last_version", "");
        String currentVername = AppUtil.getVersionName(context);
        // Only the first character is compared, so last "2.3.1" and current "2.4.0" match, and an
        // empty stored name never matches. The current name must be non-empty or substring throws.
        if (lastVername.startsWith(currentVername.substring(0, 1))) {
            return true; // 大版本无变化
        } else {
            return false; // 大版本变化
        }
    }

    public static boolean isNewVersion(VersionInfo info) {
        boolean result = false;
        float verCode = 0;

        if (null == info) {
            return false;
        }

        String verName = info.getVername();
        try {
            // A missing or non-numeric vername throws here and is caught, leaving false.
            verCode = Float.valueOf(verName);
            if (verCode > AppUtil.getVersionCode(DalveTorApplication.getsIntance())) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean checkAppVersion(Context context) {
        boolean result = false;

        // Only type 0 records with a non-empty name are compared; anything else counts as no
        // update.
        if (null != sVersionInfo && !TextUtils.isEmpty(sVersionInfo.getVername())
                && sVersionInfo.getType() == 0) {
            result = isNewVersion(context, sVersionInfo.getVername());
        }

        needCheckVersion = false;
        return result;
    }

    public static boolean needVersion() {
        return needCheckVersion;
    }

    public static void getServerVersionInfos(final VersionCallback callback) {
        ApiFactory.getApi(CommonApi.class).getNewVersion(new HttpCallback<VersionInfo>() {
            @Override
            public void onSuccess(int status, VersionInfo versionInfo, Object... params) {
                // Saving the name lets initDB find this version's record later; sVersionInfo
                // itself is not updated here.
                if (null != versionInfo && !TextUtils.isEmpty(versionInfo.getVername())) {
                    SPUtil.put(DalveTorApplication.getApplication(), "version_name", versionInfo.getVername());
                }
                if (callback != null)
                    callback.onLoadVersion(versionInfo);
            }

            @Override
            public void onError(int what, String msg, Object... params) {
                if (callback != null)
                    callback.onLoadVersionFail(what, msg);
            }
        });
    }

    public interface VersionCallback {

        void onLoadVersion(VersionInfo versionInfo);

        void onLoadVersionFail(int what, String msg);

    }

}
