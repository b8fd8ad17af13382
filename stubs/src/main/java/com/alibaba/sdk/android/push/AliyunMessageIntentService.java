// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry:
// the service base that hands each incoming push to the app's callbacks. There is no Aliyun push
// connection here; a push arrives as an Intent started at the app's subclass, and
// onStartCommand dispatches it on the main thread (the real SDK uses its own worker thread), then
// stops for that start id.
//
// Intent extras (all strings unless noted):
//   "push.event"         which callback runs: "message" -> onMessage,
//                        "notification" -> onNotification,
//                        "notification_in_app" -> onNotificationReceivedInApp,
//                        "notification_opened" -> onNotificationOpened,
//                        "notification_clicked_no_action" -> onNotificationClickedWithNoAction,
//                        "notification_removed" -> onNotificationRemoved; anything else is ignored.
//   "push.message_id"    message id (onMessage, onNotificationRemoved)
//   "push.title"         title
//   "push.summary"       notification summary, or the message content for "message"
//   "push.extra"         extra parameters as JSON object text; passed as a Map (never null, empty
//                        when absent) or, to the opened/clicked callbacks, as the text ("{}" when absent)
//   "push.open_type"     int, in-app notifications only
//   "push.open_activity" in-app notifications only
//   "push.open_url"      in-app notifications only
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends Service {

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void dispatch(Intent intent) {
        String event = intent.getStringExtra(PushExtras.EVENT);
        String title = intent.getStringExtra(PushExtras.TITLE);
        String summary = intent.getStringExtra(PushExtras.SUMMARY);
        String messageId = intent.getStringExtra(PushExtras.MESSAGE_ID);
        if ("message".equals(event)) {
            onMessage(this, new CPushMessage(messageId, title, summary));
        } else if ("notification".equals(event)) {
            onNotification(this, title, summary, PushExtras.extraMap(intent));
        } else if ("notification_in_app".equals(event)) {
            onNotificationReceivedInApp(this, title, summary, PushExtras.extraMap(intent),
                    intent.getIntExtra(PushExtras.OPEN_TYPE, 0),
                    intent.getStringExtra(PushExtras.OPEN_ACTIVITY),
                    intent.getStringExtra(PushExtras.OPEN_URL));
        } else if ("notification_opened".equals(event)) {
            onNotificationOpened(this, title, summary, PushExtras.extraText(intent));
        } else if ("notification_clicked_no_action".equals(event)) {
            onNotificationClickedWithNoAction(this, title, summary, PushExtras.extraText(intent));
        } else if ("notification_removed".equals(event)) {
            onNotificationRemoved(this, messageId);
        }
    }
}
