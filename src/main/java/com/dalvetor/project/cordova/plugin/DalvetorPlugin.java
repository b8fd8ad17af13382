/*
 * Bridges a Cordova WebView and its native activity in two directions: navigations to URLs
 * starting with "dalvetor" are intercepted and turned into Cordova messages, and JavaScript
 * actions show a toast, post a hide-loading message, or toggle the toolbar of a TabMainUI
 * activity. Unmatched actions, and toolbar actions when the activity is not a TabMainUI, fall
 * through to the base CordovaPlugin.execute.
 */
package com.dalvetor.project.cordova.plugin;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dalvetor.project.index.home.TabMainUI;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DalvetorPlugin extends CordovaPlugin {

    @Override
    public boolean onOverrideUrlLoading(String url) {
        Log.d("app", "onOverrideUrlLoading: " + url);
        // Any URL beginning with "dalvetor" is consumed here and never loaded by the WebView.
        if (url.startsWith("dalvetor")) {
            Uri uri = Uri.parse(url);
            // A missing or non-numeric type counts as a type other than 15.
            int type = -1;
            try {
                // getQueryParameter returns null when "type" is absent, and Integer.parseInt(null)
                // throws NumberFormatException, so that case is caught here as well.
                type = Integer.parseInt(uri.getQueryParameter("type"));
            } catch (NumberFormatException ignored) {
            }
            String event = uri.getQueryParameter("event");
            // Type 15 forwards only the event value under "v2_action"; every other type forwards
            // the whole URL under "dalvetor".
            if(type == 15){
                cordova.onMessage("v2_action",event);
            }else{
                cordova.onMessage("dalvetor", url);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.d("app", "execute() called with: action = [" + action + "], args = [" + args + "], callbackContext = [" + callbackContext + "]");
        if("showLoading".equals(action)){
            showLoading();
            return true;
        }else if("hideLoading".equals(action)){
            hintLoading();
            return true;
        }else if("showLocalToolbar".equals(action)){
            if(cordova.getActivity() instanceof TabMainUI){
                showToolbar();
                return true;
            }
        }else if("hideLocalToolbar".equals(action)){
            if(cordova.getActivity() instanceof TabMainUI){
                hideToolbar();
                return true;
            }
        }else if("show".equals(action)){
            showLoading();
            return true;
        }else if("hide".equals(action)){
            hintLoading();
            return true;
        }

        return super.execute(action, args, callbackContext);
    }

    public void showLoading(){
        Toast.makeText(cordova.getActivity(),"showLoading",Toast.LENGTH_SHORT).show();
    }

    public void hintLoading(){
        // No UI is changed here; "hideLoading" is posted on the same "v2_action" channel that
        // type-15 URLs use, and message receivers handle it.
        cordova.onMessage("v2_action","hideLoading");
    }

    public void showToolbar(){
        // The check is repeated so that direct calls from outside execute do nothing instead of
        // failing the cast.
        if(cordova.getActivity() instanceof TabMainUI){
            TabMainUI ui = (TabMainUI)cordova.getActivity();
            ui.showToolbar();
        }
    }

    public void hideToolbar(){
        if(cordova.getActivity() instanceof TabMainUI){
            TabMainUI ui = (TabMainUI)cordova.getActivity();
            ui.hideToolbar();
        }
    }

}
