package com.dalvetor.project.main;

import android.content.pm.ApplicationInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.glide.okhttp3.OkHttpUrlLoader;
import com.dalvetor.project.model.http.RequestManager;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.VersionManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vanniktech.emoji.EmojiManager;

import java.io.InputStream;

import cn.sharesdk.framework.ShareSDK;

/**
 * The application: starts the network queue, the databases, the SDKs and the models before the
 * first screen, and answers login state and current user for the whole app.
 */
public class DalveTorApplication extends DalveTorApplicationLink {

    public static DalveTorApplication getsIntance() {
        return (DalveTorApplication) sIntance;
    }

    public static DalveTorApplication getApplication() {
        return (DalveTorApplication) sIntance;
    }

    public static boolean getMasterLoginState() {
        return MasterManager.getInteractor().isLogin();
    }

    /**
     * The logged-in user, null when nobody is logged in.
     */
    public static MasterInfo getCurrentMatser() {
        return MasterManager.getInteractor().getMasterInfo();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        registerActivityLifecycleCallbacks(AppManager.getAppManager());

        RequestManager.init(this);
        DbManager.initCommonDb(this);
        VersionManager.initDB();
        // Moves the stored login of an older version to the current keys before the user is read.
        int versionCode = AppUtil.getVersionCode(this);
        if (CommonPreference.getLastVersionCode() != versionCode) {
            CommonPreference.onUpgrade(versionCode, CommonPreference.getLastVersionCode());
        }

        StatUtils.iniSensor(this);
        ShareSDK.initSDK(this);
        EmojiManager.install(new FontEmojiProvider());
        // GIF downloads report their progress through this loader (see ProgressTarget1).
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
        // The older screens load their pictures through universal-image-loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Restores the stored login; a logged-in user's profile is then refreshed from the server.
        MasterManager.getInteractor().initUserInfo();
        // The main screen builds its tabs from this answer (SystemEvent 1).
        ModelFactory.getModel(AssistInteractor.class).loadConfig(this);
    }
}
