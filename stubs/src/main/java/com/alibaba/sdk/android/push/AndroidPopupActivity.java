// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry:
// the activity a tapped system notification opens. onCreate reads the push from the starting
// Intent and calls onSysNoticeOpened once; an Intent with neither "push.title" nor "push.extra" is not a
// push and gets no call.
//
// Intent extras: "push.title" (title), "push.summary" (summary), "push.extra" (extra parameters
// as JSON object text; handed over as a Map, empty when absent or not an object).
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !(intent.hasExtra(PushExtras.TITLE) || intent.hasExtra(PushExtras.EXTRA))) {
            return;
        }
        onSysNoticeOpened(intent.getStringExtra(PushExtras.TITLE), intent.getStringExtra(PushExtras.SUMMARY),
                PushExtras.extraMap(intent));
    }
}
