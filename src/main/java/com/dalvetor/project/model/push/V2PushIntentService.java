/*
 * Receives callbacks from the Aliyun push service and routes them. Data messages and clicks on
 * notifications with no action are passed as a string to PushMsgHandler.dealPushInfo. In-app
 * notifications carrying an "appLink" become a PushInfo for handleInfoMsg. Opened notifications
 * jump straight to their link through InternalLinksTool. The news push setting read from
 * CommonPreference gates the three receive callbacks; the open, remove and no-action click
 * callbacks run whatever it says.
 */
package com.dalvetor.project.model.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.model.CommonPreference;
import com.dalvetor.project.model.domain.PushInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class V2PushIntentService extends AliyunMessageIntentService {

    private static final String REC_TAG = V2PushIntentService.class.getSimpleName();

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // This method only logs: nothing is dispatched from here, and with the switch off even the
        // logging is skipped.
        if(!CommonPreference.getNewsPushSwitch()){
            return;
        }
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "onNotification 收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        if(!CommonPreference.getNewsPushSwitch()){
            return;
        }
        Log.i(REC_TAG, "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        // A notification without an "appLink" extra is logged and then dropped. Each PushInfo
        // built here gets type 1 and the current time in milliseconds.
        if(extraMap != null && extraMap.containsKey("appLink")){
            String appLink = extraMap.get("appLink");
            PushInfo pushInfo = new PushInfo();
            pushInfo.setCreateTime(System.currentTimeMillis());
            pushInfo.setTitle(title);
            pushInfo.setContent(summary);
            pushInfo.setAppLink(appLink);
            pushInfo.setType(1);
            PushMsgHandler.getInstance().handleInfoMsg(context,pushInfo);
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        if(!CommonPreference.getNewsPushSwitch()){
            return;
        }
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // The raw message content goes to dealPushInfo unparsed. The same method also receives the
        // JSON built in onNotificationClickedWithNoAction.
        PushMsgHandler.getInstance().dealPushInfo(context,cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
        try {
            // Here extraMap arrives as JSON text, not a map. Text that is not a JSON object throws
            // JSONException, which is printed, and no page opens.
            JSONObject jsonObject = new JSONObject(extraMap);
            if (jsonObject.has("appLink")) {
                String link = jsonObject.getString("appLink");
                // The service itself is passed as the Context for navigation, not the context
                // argument.
                InternalLinksTool.gotoLink(this, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap);
        // Rewraps the click for dealPushInfo as title, content, the extras string under
        // "customData", and type 1. A null title, summary or extras string leaves that key out,
        // because org.json's put with a null value removes the mapping.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",title);
            jsonObject.put("content",summary);
            jsonObject.put("customData",extraMap);
            jsonObject.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushMsgHandler.getInstance().dealPushInfo(context,jsonObject.toString());
    }
}
