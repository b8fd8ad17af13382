// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk). The served 4.3.6
// lacks the 4-argument sharedInstance and two SensorsDataUtils members the app calls, so this
// replaces the whole root. Nothing is sent anywhere: tracked events (name, properties, distinct id,
// time) are kept in memory, the newest 1000; with enableLog(true) each one is also logged under the
// tag "SA.SensorsDataAPI". The anonymous id is a random UUID made once and kept in the app's
// SharedPreferences file "sensorsdata". With APP_START/APP_END auto-tracking enabled, "$AppStart"
// and "$AppEnd" are tracked when the first activity starts and the last one stops.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";
    private static final int MAX_EVENTS = 1000;
    private static SensorsDataAPI instance;

    private Context context;
    private String serverUrl;
    private String configureUrl;
    private DebugMode debugMode = DebugMode.DEBUG_OFF;
    private boolean logEnabled;
    private String loginId;
    private String anonymousId;
    private final JSONObject superProperties = new JSONObject();
    private final LinkedList<JSONObject> events = new LinkedList<>();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private boolean lifecycleRegistered;
    private int startedActivities;

    private SensorsDataAPI() {
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
            String configureUrl, DebugMode debugMode) {
        SensorsDataAPI api = sharedInstance(context);
        // The server and configure URLs are only stored in this stub, and nothing reads them. The
        // real SDK uploads tracked events to serverUrl.
        api.serverUrl = serverUrl;
        api.configureUrl = configureUrl;
        api.debugMode = debugMode == null ? DebugMode.DEBUG_OFF : debugMode;
        return api;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        SensorsDataAPI api = sharedInstance();
        if (api.context == null && context != null) {
            api.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return api;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    /**
     * This stub only keeps the id. The real login also tracks a $SignUp event that links the
     * anonymous id to the login id.
     */
    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        loginId = null;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized String getAnonymousId() {
        if (anonymousId == null) {
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences("sensorsdata", Context.MODE_PRIVATE);
            anonymousId = prefs == null ? null : prefs.getString("anonymous_id", null);
            if (anonymousId == null) {
                anonymousId = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("anonymous_id", anonymousId).apply();
                }
            }
        }
        return anonymousId;
    }

    public JSONObject getSuperProperties() {
        synchronized (superProperties) {
            try {
                return new JSONObject(superProperties.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName, properties);
    }

    /** Tracks the install event once per app install. */
    public void trackInstallation(String eventName, JSONObject properties) {
        SharedPreferences prefs = context == null ? null
                : context.getSharedPreferences("sensorsdata", Context.MODE_PRIVATE);
        if (prefs != null && prefs.getBoolean("installation_tracked", false)) {
            return;
        }
        record(eventName, properties);
        if (prefs != null) {
            prefs.edit().putBoolean("installation_tracked", true).apply();
        }
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.clear();
        if (types != null) {
            autoTrackTypes.addAll(types);
        }
        if (!lifecycleRegistered && context instanceof Application) {
            lifecycleRegistered = true;
            ((Application) context).registerActivityLifecycleCallbacks(new Lifecycle());
        }
    }

    private void record(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            JSONObject merged = getSuperProperties();
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, properties.get(key));
                }
            }
            event.put("event", eventName);
            event.put("distinct_id", loginId != null ? loginId : getAnonymousId());
            event.put("time", System.currentTimeMillis());
            // The properties hold only the super properties and the ones passed in. The real SDK
            // also adds preset properties such as $os and $lib.
            event.put("properties", merged);
        } catch (JSONException e) {
            Log.w(TAG, "bad event " + eventName, e);
            return;
        }
        synchronized (events) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        if (logEnabled) {
            Log.i(TAG, "track " + event);
        }
    }

    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0 && autoTrackTypes.contains(AutoTrackEventType.APP_START)) {
                record("$AppStart", null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0 && --startedActivities == 0
                    && autoTrackTypes.contains(AutoTrackEventType.APP_END)) {
                record("$AppEnd", null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * This stub has only DEBUG_OFF. The real enum also has DEBUG_ONLY and DEBUG_AND_TRACK.
     */
    public enum DebugMode {
        DEBUG_OFF
    }

    /**
     * The real enum also has APP_CLICK and APP_VIEW_SCREEN, which this stub lacks and never
     * tracks.
     */
    public enum AutoTrackEventType {
        APP_START,
        APP_END
    }
}
