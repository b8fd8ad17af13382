/*
 * Shows toasts from a string or a resource id: the confirm variants use LENGTH_SHORT, the alert
 * variants LENGTH_LONG, and a null context makes every call do nothing.
 */
package com.dalvetor.project.model.utils.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showInfoToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showConfirmToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAlertToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The context is checked before getString, which would throw on null, even though the String
     * overload checks it again.
     */
    public static void showConfirmToast(Context context, int resId) {
        if (context != null) {
            showConfirmToast(context, context.getString(resId));
        }
    }

    public static void showAlertToast(Context context, int resId) {
        if (context != null) {
            showAlertToast(context, context.getString(resId));
        }
    }
}
