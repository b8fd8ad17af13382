/*
 * Static helpers for the Android app: package version, push client id, server-corrected time,
 * toasts, count labels, and finding the Activity behind a Context. That Activity is used to show
 * or hide its support action bar. A final helper checks whether other tasks of the app are still
 * open. Methods without a Context argument use the application instance.
 */
package com.dalvetor.project.model.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.igexin.sdk.PushManager;

public class AppUtil {

    /**
     * The package looked up is the app's own, which is always installed, so NameNotFoundException
     * is turned into an unchecked IllegalStateException.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * The push client id of this device, "" until the push service has registered.
     */
    public static String getClientId() {
        // Asks the push SDK with the application context; a null id is mapped to "".
        String id = PushManager.getInstance().getClientid(DalveTorApplication.getsIntance());
        return id == null ? "" : id;
    }

    /**
     * The current time corrected by the server time offset.
     */
    public static long getSyncTime() {
        // Example: a local clock of 1 000 000 ms with an offset of 5 000 gives 1 005 000.
        return System.currentTimeMillis() + BaseHttpApi.getOffsetTime();
    }

    public static void showToast(String msg) {
        showToast(DalveTorApplication.getsIntance(), msg);
    }

    public static void showToast(Context context, String msg) {
        // A null context or message shows nothing. Toast.makeText needs a thread with a Looper,
        // usually the UI thread.
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a count (as StringUtil.getCount) in the string resource resId, which takes it as its
     * one argument (%s).
     */
    public static void setPageView(int count, TextView textView, int resId) {
        if (textView != null) {
            textView.setText(textView.getContext().getString(resId, StringUtil.getCount(count)));
        }
    }

    public static void setPageView(int count, TextView textView) {
        if (textView != null) {
            textView.setText(StringUtil.getCount(count));
        }
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is tested inside the loop, and each pass
        // unwraps one layer. Example: a ContextThemeWrapper around an Activity returns that
        // Activity after one unwrap. An Application unwraps to a base that is no wrapper, so the
        // loop ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideActionBar(Context context) {
        ActionBar actionBar = getActionBar(context);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public static void showActionBar(Context context) {
        ActionBar actionBar = getActionBar(context);
        if (actionBar != null) {
            actionBar.show();
        }
    }

    private static ActionBar getActionBar(Context context) {
        Activity activity = scanForActivity(context);
        // Only an AppCompatActivity has a support action bar; for any other context this gives
        // null, so hide and show do nothing.
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    /**
     * True when another of this app's tasks or activities is already open besides the caller,
     * so the app's main screen is there to go back to.
     */
    public static boolean isMainIntentExist(Context context) {
        // Below Android 6 the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When context is not an Activity, self is null, so every task rooted in this package
        // counts.
        ComponentName self = context instanceof Activity ? ((Activity) context).getComponentName() : null;
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            ComponentName base = info.baseActivity;
            // A task counts when its root is one of this app's activities, and either that root is
            // some other activity or the caller's own task holds more than one. Example: a caller
            // alone in its task (numActivities 1) is skipped; with 2 activities it gives true.
            if (base != null && base.getPackageName().equals(context.getPackageName())
                    && (!base.equals(self) || info.numActivities > 1)) {
                return true;
            }
        }
        return false;
    }
}
