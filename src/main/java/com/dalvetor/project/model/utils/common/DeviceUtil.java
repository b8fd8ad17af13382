package com.dalvetor.project.model.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	public static String getImei(Context context){
		TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		String imei;
		try {
			imei = mTelephonyMgr.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		return imei;
	}

	/** dp to pixels, rounded to the nearest pixel. */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** sp to pixels, rounded to the nearest pixel. */
	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The screen's density (pixels per dp), for example 3.0 on a 480 dpi screen. */
	public static float getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}
}
