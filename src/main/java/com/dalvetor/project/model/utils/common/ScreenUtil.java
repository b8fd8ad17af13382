package com.dalvetor.project.model.utils.common;

import android.content.Context;

public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return DeviceUtil.dp2px(context, dp);
    }
}
