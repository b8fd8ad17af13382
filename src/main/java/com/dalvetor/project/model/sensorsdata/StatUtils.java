/*
 * Wraps the Sensors Analytics SDK for the app. iniSensor starts the tracker and caches a fixed map
 * of device properties. getSAPrepareAttribute merges that map with per-call network and user-id
 * fields into JSON, which addPrepareAttribute attaches to request parameters. Each add method
 * sends one named event with its own properties, and most also carry the logged-in user's phone or
 * an empty string. A static Preset marks the click source: setPreset stores it and schedules
 * cleanAction to clear it 3000 ms later. iniSensor must run before getSAPrepareAttribute, which
 * reads the cached map.
 */
package com.dalvetor.project.model.sensorsdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.thread.Dispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUtils {
    /**
     * The current click-source marker. It is read by getSAPrepareAttribute and getPreset and reset
     * to null by cleanAction.
     */
    private static Preset preset;
    /**
     * Null until initDeviceInfo runs; after that, an unmodifiable map replaced on each
     * initDeviceInfo call.
     */
    private static Map<String, Object> mDeviceInfo;
    static SensorsDataAPI.DebugMode SA_DEBUG_MODE;

    public static void iniSensor(Context cx) {
        SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;
        // This call, with the server and configure URLs, sets up the shared instance. The later
        // sharedInstance calls here and in the tracking methods fetch that same instance, so this
        // call must come first.
        SensorsDataAPI.sharedInstance(cx, ServerUrlConfig.SA_SERVER_URL,
                ServerUrlConfig.SA_CONFIGURE_URL, SA_DEBUG_MODE);
        // Only app start and app end are tracked automatically. Clicks, screen views and the other
        // events are sent by hand through the add methods below.
        List<SensorsDataAPI.AutoTrackEventType> list = new ArrayList<>();
        list.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        list.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(cx).enableAutoTrack(list);
        SensorsDataAPI.sharedInstance(cx).trackInstallation(StatEvent.EVENT_INSTALL, null);
        SensorsDataAPI.sharedInstance().enableLog(false);
        initDeviceInfo(cx);
    }

    /**
     * Collects properties that stay fixed while the app runs, so they are built once and reused by
     * every getSAPrepareAttribute call.
     */
    public static void initDeviceInfo(Context cx) {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("$lib", "Android");
        deviceInfo.put("$lib_version", "1.7.13");
        deviceInfo.put("$os", "Android");
        // A null Build field is stored as the text UNKNOWN rather than as null.
        deviceInfo.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
        deviceInfo.put("$manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        deviceInfo.put("$model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
        // If the package lookup fails, $app_version is left out of the map and the rest is still
        // built.
        try {
            PackageManager manager = cx.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(cx.getPackageName(), 0);
            deviceInfo.put("$app_version", packageInfo.versionName);
        } catch (Exception e) {
            // Ignore
        }
        DisplayMetrics displayMetrics = cx.getResources().getDisplayMetrics();
        deviceInfo.put("$screen_height", displayMetrics.heightPixels);
        deviceInfo.put("$screen_width", displayMetrics.widthPixels);
        TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        // $carrier is added only when the SIM reports a non-empty operator code; SensorsDataUtils
        // turns that code into a carrier name.
        if (!TextUtils.isEmpty(operator)) {
            deviceInfo.put("$carrier", SensorsDataUtils.operatorToCarrier(operator));
        }

        String androidId = SensorsDataUtils.getAndroidID(cx);
        // Likewise, $device_id is left out when no Android ID is returned.
        if (!TextUtils.isEmpty(androidId)) {
            deviceInfo.put("$device_id", androidId);
        }
        // Wrapped read-only because the one map is shared by all callers. getSAPrepareAttribute
        // copies it into a fresh JSONObject before adding its own fields.
        mDeviceInfo = Collections.unmodifiableMap(deviceInfo);
    }

    /**
     * Writes the attribute JSON as text under the key prepareAttribute. This replaces any earlier
     * value, and the caller's map must be mutable.
     */
    public static void addPrepareAttribute(Map<String, String> params) {
        params.put("prepareAttribute", getSAPrepareAttribute().toString());
    }

    public static JSONObject getSAPrepareAttribute() {

        // Network type is read on every call, unlike the cached device fields, because it can
        // change between requests.
        String networkType = SensorsDataUtils.networkType(DalveTorApplication.getsIntance().getApplicationContext());
        JSONObject jsonObject = new JSONObject(mDeviceInfo);
        try {
            // $wifi is true only when the type string equals WIFI exactly; any other type gives
            // false next to its own $network_type.
            jsonObject.put("$wifi", networkType.equals("WIFI"));
            jsonObject.put("$network_type", networkType);
            // distinct_id uses the login ID when it is non-empty, and otherwise falls back to the
            // SDK's anonymous ID.
            if (!TextUtils.isEmpty(SensorsDataAPI.sharedInstance().getLoginId())) {
                jsonObject.put("distinct_id", SensorsDataAPI.sharedInstance().getLoginId());
            } else {
                jsonObject.put("distinct_id", SensorsDataAPI.sharedInstance().getAnonymousId());
            }
            // The preset goes under the key preseat and is present only while set, which is within
            // 3000 ms of a setPreset call.
            if (preset != null) {
                try {
                    jsonObject.put("preseat", preset.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * One shared Runnable: every setPreset schedules this same action, which sets the marker back
     * to null.
     */
    private static Runnable cleanAction = new Runnable() {
        @Override
        public void run() {
            preset = null;
        }
    };

    /**
     * Clicks on the home promotion slot (7) or banner (5) set a preset first, so prepare
     * attributes built in the next 3000 ms carry PROMO or BANNER. Other types leave the preset
     * unchanged. Example: addAppClickEvent(5, name) sets BANNER, then tracks AppClick with
     * location_type 5.
     */
    public static void addAppClickEvent(int type, String name) {
        if (type == StatEvent.AppClickEvent.TYPE_INDEX_PARMO) {
            setPreset(Preset.PROMO);
        } else if (type == StatEvent.AppClickEvent.TYPE_INDEX_BANNAR) {
            setPreset(Preset.BANNER);
        }
        // Any exception while reading the user or while building or sending properties is printed
        // and the event is dropped. The failure is not thrown to the caller.
        try {
            // phone is the empty string for a logged-out user, so the key is written in both
            // cases.
            String phone = MasterManager.getInteractor().isLogin() ? MasterManager.getInteractor().getMasterInfo().getPhone() : "";
            JSONObject properties = new JSONObject();
            properties.put("location_type", type);
            properties.put("location_name", name);
            properties.put("phone", phone);
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_APPCLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addAppViewScreenEvent(int type, String name) {
        try {
            String phone = MasterManager.getInteractor().isLogin() ? MasterManager.getInteractor().getMasterInfo().getPhone() : "";
            JSONObject properties = new JSONObject();
            properties.put("screen_type", type);
            properties.put("screen_name", name);
            properties.put("phone", phone);
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_APPVIEWSCREEN, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the screen code as text. For example, "12" tracks screen_type 12, while a
     * non-numeric value such as "abc", or null, is printed and nothing is tracked.
     */
    public static void addAppViewScreenEvent(String type, String name) {
        try {
            addAppViewScreenEvent(Integer.parseInt(type), name);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void addShareEvent(int shareSourceType, String shareSourceName, String shareWay) {
        try {
            String phone = MasterManager.getInteractor().isLogin() ? MasterManager.getInteractor().getMasterInfo().getPhone() : "";
            JSONObject properties = new JSONObject();
            properties.put("share_source_type", shareSourceType);
            properties.put("share_source_name", shareSourceName);
            // share_way is left out when null or empty; the other keys are always written.
            if (!TextUtils.isEmpty(shareWay)) {
                properties.put("share_way", shareWay);
            }
            properties.put("phone", phone);
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_SHARE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addVoteEvent(String voteActivityId, String voteActivityName, String voteResourceId, String voteResourceName) {
        try {
            String phone = MasterManager.getInteractor().isLogin() ? MasterManager.getInteractor().getMasterInfo().getPhone() : "";
            JSONObject properties = new JSONObject();
            properties.put("vote_activity_id", voteActivityId);
            properties.put("vote_activity_name", voteActivityName);
            properties.put("vote_resource_id", voteResourceId);
            properties.put("vote_resource_name", voteResourceName);
            properties.put("phone", phone);
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_VOTE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addShakePrizeEvent() {
        try {
            String phone = MasterManager.getInteractor().isLogin() ? MasterManager.getInteractor().getMasterInfo().getPhone() : "";
            JSONObject properties = new JSONObject();
            properties.put("phone", phone);
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_SHAKEPRIZE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the static preset field and names the list being paged, not the click
     * source. A null argument fails inside the try, so nothing is tracked.
     */
    public static void addLoadMoreEvent(Preset preset) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("list_view", preset.getName());
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_LISTVIEWLOADMORE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addExitLiveEvent(LiveInfoBean liveInfoBean, long stayTime) {
        try {
            String phone = MasterManager.getInteractor().isLogin() ? MasterManager.getInteractor().getMasterInfo().getPhone() : "";
            JSONObject properties = new JSONObject();
            properties.put("is_inner_app", true);
            properties.put("live_studio_id", liveInfoBean.getId());
            properties.put("live_studio_title", liveInfoBean.getTitle());
            properties.put("live_status", liveInfoBean.getStatus());
            properties.put("classification", liveInfoBean.getTag());
            properties.put("label", liveInfoBean.getLabel());
            // stay_time is stayTime divided by 1000 with integer division, e.g. 90500 becomes 90.
            properties.put("stay_time", stayTime / 1000);
            properties.put("phone", phone);
            SensorsDataAPI.sharedInstance().track(StatEvent.EVENT_LEAVELIVESTUDIO, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value carries the label sent as the property value by getSAPrepareAttribute and
     * addLoadMoreEvent.
     */
    public enum Preset {
        INDEX("首页"),
        BANNER("轮播"),
        PROMO("推广位"),
        LIST_ALL("列表-全部"),
        LIST_VIDEO("列表-视频"),
        LIST_TOPIC("列表-专题"),
        LIST_EXCHANGE("列表-兑换"),
        LIST_LIVE("列表直播"),
        PUSH("推送"),
        OTHER("其他");
        String name;

        Preset(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Overwrites any current preset, then hands cleanAction to Dispatcher.delayRunOnUiThread with
     * a delay of 3000, after which the field is reset to null.
     */
    public static void setPreset(Preset preset) {
        StatUtils.preset = preset;
        Dispatcher.delayRunOnUiThread(cleanAction, 3000);
    }

    /**
     * Returns null when no preset has been set or the scheduled clear has already run.
     */
    public static Preset getPreset() {
        return preset;
    }
}
