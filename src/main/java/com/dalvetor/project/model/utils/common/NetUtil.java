/*
 * Reads the active network from ConnectivityManager and sorts it into one of four type codes.
 * isConnected and isWifi both build on the same lookup in getActiveNetwork, so a device with no
 * active or no connected network gives false from both and NETWORK_NONE from getNetworkType.
 */
package com.dalvetor.project.model.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    public static final int NETWORK_NONE = 0;
    /** 2G/3G mobile data */
    public static final int NETWORK_MOBILE = 2;
    /** Wi-Fi or another unmetered network */
    public static final int NETWORK_WIFI = 3;
    /** 4G and later mobile data */
    public static final int NETWORK_4G = 4;

    /**
     * The service is taken from the application context rather than the caller's; null comes back
     * when the service or an active network is missing.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NETWORK_WIFI;
    }

    /**
     * NETWORK_NONE, NETWORK_MOBILE, NETWORK_WIFI or NETWORK_4G.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than mobile, such as Wi-Fi or Ethernet, counts as NETWORK_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_WIFI;
        }
        int subtype = info.getSubtype();
        // Only the LTE and NR subtypes give NETWORK_4G; every other mobile subtype, unknown ones
        // included, falls to NETWORK_MOBILE.
        return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR
                ? NETWORK_4G : NETWORK_MOBILE;
    }
}
