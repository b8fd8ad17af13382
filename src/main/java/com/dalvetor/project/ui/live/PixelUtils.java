package com.dalvetor.project.ui.live;

import android.content.Context;

import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Screen size and dp conversion for the vote lists; the same measures as DeviceUtil.
 */
public class PixelUtils {

    public static int dp2px(Context context, float dp) {
        return DeviceUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtil.getScreenWidth(context);
    }
}
