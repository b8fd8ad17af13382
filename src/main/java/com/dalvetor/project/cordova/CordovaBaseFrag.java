/*
 * Embeds a Cordova web view in a fragment and relays the fragment's lifecycle, activity results
 * and saved state to Cordova. onCreate reads the config and builds a CordovaInterfaceImpl bound to
 * the host activity; onCreateView creates the CordovaWebViewImpl once, moves its view into the
 * layout's container and initialises it with the plugins only the first time. Lifecycle callbacks
 * reach appView while it exists, and onDestroy releases it, after which loadUrl only logs.
 */
package com.dalvetor.project.cordova;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.LogUtil;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

import java.util.ArrayList;

/**
 * Fragment hosting a Cordova web view. The plugins, preferences and launchUrl come from
 * res/xml/config.xml. Messages that plugins post through cordova.onMessage arrive in onMessage,
 * which subclasses override. The host activity must be an AppCompatActivity.
 */
public class CordovaBaseFrag extends Fragment {
    private static final String TAG = "CordovaBaseFrag";

    /**
     * Built in the first onCreateView and kept while the fragment's view is rebuilt; null before
     * that and after onDestroy.
     */
    protected CordovaWebView appView;
    protected String launchUrl;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Bridges the plugins to this fragment: their messages, activity results and saved state all
     * pass through it.
     */
    protected CordovaInterfaceImpl cordovaInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
        launchUrl = parser.getLaunchUrl();

        // With any other host the cast fails with a ClassCastException.
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaBaseFrag.this.onMessage(id, data);
            }

            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                // Started from the fragment, so the result comes back to onActivityResult here.
                setActivityResultCallback(command);
                CordovaBaseFrag.this.startActivityForResult(intent, requestCode);
            }
        };
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState stored, so a result arriving after recreation can
            // still find its plugin.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cordova_base, container, false);
        // Only the first onCreateView builds the web view; later calls reuse it.
        if (appView == null) {
            appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        }
        View webView = appView.getView();
        // A reused web view may still sit in the old container, and a view that has a parent
        // cannot be added again.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        FrameLayout webContainer = view.findViewById(R.id.cordova_container);
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A web view is initialised once; a rebuilt fragment view skips this.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Runs on every view creation so the interface can hand plugin state it holds to the
        // plugin manager now that it exists.
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        return view;
    }

    /**
     * Loads a page, or runs a "javascript:" URL in the current page.
     */
    public void loadUrl(String url) {
        if (appView == null) {
            LogUtil.d(TAG, "loadUrl before the web view exists: " + url);
            return;
        }
        // The second argument is Cordova's recreatePlugins flag.
        appView.loadUrlIntoView(url, true);
    }

    /**
     * Messages posted by the page's plugins. "exit" closes the host activity, as Cordova does;
     * subclasses handle their own ids and pass the rest here.
     */
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id) && getActivity() != null) {
            getActivity().finish();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appView != null) {
            // The argument is Cordova's keepRunning flag, passed the same way to handlePause.
            appView.handleResume(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivers the result to the plugin recorded by setActivityResultCallback.
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cordova's state is written before super so it lands in the same bundle.
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
            // Nulling it makes later lifecycle calls and loadUrl skip the destroyed view, and a
            // new onCreateView would build a fresh one.
            appView = null;
        }
    }
}
