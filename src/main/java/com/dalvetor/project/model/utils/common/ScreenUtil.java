package com.dalvetor.project.model.utils.common;

import android.content.Context;

public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return DeviceUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtil.getScreenWidth(context);
    }

    /** Height of the status bar in pixels, 0 where the system gives none. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
