package com.dalvetor.project.main;

import android.app.Application;

/**
 * Base of the app's Application: keeps the running instance for code that has no Context of its
 * own (push handling, sounds, share config) and tells whether the app is in front.
 */
public class DalveTorApplicationLink extends Application {

    /**
     * Set in onCreate, before any activity, service or receiver of the app runs.
     */
    public static DalveTorApplicationLink sIntance;

    public static DalveTorApplicationLink getIntance() {
        return sIntance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIntance = this;
    }

    /**
     * True while at least one activity of the app is started, i.e. the user sees the app.
     */
    public boolean isActive() {
        return AppManager.getAppManager().isForeground();
    }
}
