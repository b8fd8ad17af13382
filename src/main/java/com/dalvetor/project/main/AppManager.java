package com.dalvetor.project.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.dalvetor.project.index.launch.UpgradeUI;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activity stack and its foreground state. DalveTorApplication registers it for
 * the activity lifecycle callbacks, so every activity is tracked from its creation on.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppManager";

    /**
     * Time of the last "no network" toast, shared by all screens so that it shows at most once in
     * two seconds.
     */
    public static long lastCheckTime;

    /**
     * Maintenance page the server announced ("updating"), null when the server runs normally.
     */
    public static String sUpdatingUrl;

    private static final AppManager sInstance = new AppManager();

    /**
     * Live activities, the one in front last.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<AppActiveDelegate> mDelegates = new ArrayList<>();
    private int mStartedCount;
    private long mLastSwitchTime = System.currentTimeMillis();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return sInstance;
    }

    public interface AppActiveDelegate {
        /**
         * @param duration milliseconds the app spent in the background
         */
        void onEnterForeground(long duration);

        /**
         * @param duration milliseconds the app spent in front
         */
        void onEnterBackground(long duration);
    }

    public synchronized void registerActiveDelegate(AppActiveDelegate delegate) {
        if (delegate != null && !mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public synchronized boolean isForeground() {
        return mStartedCount > 0;
    }

    /**
     * The activity in front, or the last one that was, null when none is alive.
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Called by the main screen when it is created: it becomes the root of the app, so the screens
     * that led to it (splash, ad, an older main screen) are closed.
     */
    public void enterMainAct() {
        Activity main = currentActivity();
        for (Activity activity : snapshot()) {
            if (activity != main && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The server requires a newer version: the upgrade screen opens over the current screen with
     * the version the server announced. Nothing opens while no screen is alive or the upgrade
     * screen is already in front.
     */
    public void forceUpgrade() {
        Activity activity = currentActivity();
        if (activity == null || activity instanceof UpgradeUI) {
            return;
        }
        VersionInfo info = ModelFactory.getModel(AssistInteractor.class).getVersionInfo();
        LogUtil.d(TAG, "forceUpgrade: " + activity);
        if (info == null) {
            info = new VersionInfo();
        }
        // The server refuses this version, so the screen opens as the forced one (type 2).
        info.setType(2);
        UpgradeUI.startActivity(activity, info);
    }

    /**
     * Bytes held in the app's internal and external cache folders (images, web pages, downloads).
     */
    public long getCacheSize(Context context) {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    /**
     * Empties the cache folders and the cached tables of the databases. Runs file work: call it
     * off the UI thread.
     */
    public void cleanAppCache(Context context) {
        Glide.get(context).clearDiskCache();
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
        DbManager.clearCache();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContent(child);
            }
            child.delete();
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(mActivities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        List<AppActiveDelegate> delegates;
        long duration;
        synchronized (this) {
            if (mStartedCount++ > 0) {
                return;
            }
            long now = System.currentTimeMillis();
            duration = now - mLastSwitchTime;
            mLastSwitchTime = now;
            delegates = new ArrayList<>(mDelegates);
        }
        for (AppActiveDelegate delegate : delegates) {
            delegate.onEnterForeground(duration);
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // The resumed screen is the one in front, also when it came back from behind others.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        List<AppActiveDelegate> delegates;
        long duration;
        synchronized (this) {
            if (mStartedCount == 0 || --mStartedCount > 0) {
                return;
            }
            long now = System.currentTimeMillis();
            duration = now - mLastSwitchTime;
            mLastSwitchTime = now;
            delegates = new ArrayList<>(mDelegates);
        }
        for (AppActiveDelegate delegate : delegates) {
            delegate.onEnterBackground(duration);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
