/*
 * Cordova plugin holding a fixed page name and a static Context, overriding no plugin methods.
 */
package com.dalvetor.project.cordova.plugin;

import android.content.Context;

import org.apache.cordova.CordovaPlugin;

public class UmengAnalyticsPlugin extends CordovaPlugin {

    private final String mPageName = "index";
    private static Context mContext;

}
