/*
 * Answers four Cordova actions that report the host app's display label, package name, version
 * name and version code, each looked up through the activity's PackageManager for its own package.
 * Unknown actions return false, so Cordova treats them as unhandled, while a failed package lookup
 * still ends in a success callback.
 */
package com.dalvetor.project.cordova.plugin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AppVersion extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        try {
            if (action.equals("getAppName")) {
                PackageManager packageManager = cordova.getActivity().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        cordova.getActivity().getPackageName(), 0);
                callbackContext.success((String) packageManager.getApplicationLabel
                        (applicationInfo));
                return true;
            }
            if (action.equals("getPackageName")) {
                callbackContext.success(cordova.getActivity().getPackageName());
                return true;
            }
            if (action.equals("getVersionNumber")) {
                callbackContext.success(cordova.getActivity().getPackageManager()
                        .getPackageInfo(cordova.getActivity().getPackageName(), 0)
                        .versionName);
                return true;
            }
            if (action.equals("getVersionCode")) {
                callbackContext.success(cordova.getActivity().getPackageManager()
                        .getPackageInfo(cordova.getActivity().getPackageName(), 0)
                        .versionCode);
                return true;
            }

            return false;
        } catch (NameNotFoundException e) {
            // A NameNotFoundException from any lookup resolves the call as a success with the text
            // "N/A", so getVersionCode callers can receive a string instead of a number.
            callbackContext.success("N/A");
            return true;
        }
    }
}
