package com.dalvetor.project.utils.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	public static String getImei(Context context){
		TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		String imei = mTelephonyMgr.getDeviceId();
		return imei;
	}
}
