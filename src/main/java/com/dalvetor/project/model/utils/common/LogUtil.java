package com.dalvetor.project.model.utils.common;

import android.util.Log;

/**
 * App logging. d and eTJ write only while isDebug is set; e always writes.
 */
public class LogUtil {

    private static final String TAG = "dalvetor";

    /** Debug output on or off; off in a release, the application may switch it on. */
    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /** Trace output of requests and parsing, under the tag "TJ". */
    public static void eTJ(String msg) {
        if (isDebug) {
            Log.e("TJ", String.valueOf(msg));
        }
    }
}
