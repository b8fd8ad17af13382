// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): reads the Intent extras that
// carry one push (see AliyunMessageIntentService and AndroidPopupActivity for their names).
package com.alibaba.sdk.android.push;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class PushExtras {

    static final String EVENT = "push.event";
    static final String MESSAGE_ID = "push.message_id";
    static final String TITLE = "push.title";
    static final String SUMMARY = "push.summary";
    static final String EXTRA = "push.extra";
    static final String OPEN_TYPE = "push.open_type";
    static final String OPEN_ACTIVITY = "push.open_activity";
    static final String OPEN_URL = "push.open_url";

    private PushExtras() {
    }

    /** The extra parameters as JSON object text, "{}" when there are none. */
    static String extraText(Intent intent) {
        String text = intent.getStringExtra(EXTRA);
        return text == null || text.trim().isEmpty() ? "{}" : text;
    }

    /** The extra parameters as a map; empty when there are none or the text is not a JSON object. */
    static Map<String, String> extraMap(Intent intent) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(extraText(intent));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // Not a JSON object: no extra parameters.
        }
        return map;
    }
}
