/*
 * Opens the in-app page named by a tapped system notification's "appLink" extra, building a back
 * stack when AppUtil reports no main screen, and then finishes itself.
 */
package com.dalvetor.project.model.push;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.model.utils.common.AppUtil;

import java.util.Map;

public class SecondActivity extends AndroidPopupActivity {

    /**
     * 系统通知在通知中心点击回调
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.d("SecondActivity", "Receive XiaoMi/HuaWei notification, title: " + title + ", content: " + summary
            + ", extraMap: " + extraMap);
        Intent intent = null;
        if (extraMap.containsKey("appLink")) {
            intent = InternalLinksTool.getLinkIntent(SecondActivity.this, extraMap.get("appLink"));
            // A link that InternalLinksTool cannot turn into an Intent ends here without starting
            // anything.
            if (intent == null) {
                finish();
                return;
            }
            // When AppUtil reports no main screen, the link is started with its parent stack so
            // Back has a screen to return to.
            if (!AppUtil.isMainIntentExist(this)) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
            } else {
                startActivity(intent);
            }
        }
        // Reached when there is no "appLink" key or after launching, so this activity only passes
        // the tap on.
        finish();
    }
}
