// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry.
// The push service only keeps whether the push channel is on (it starts on); turning it on or off
// answers onSuccess on a non-null callback. There is no Aliyun server here, so nothing is pushed
// by itself: messages arrive only as Intents started at the app's AliyunMessageIntentService.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        private boolean channelOn = true;

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            channelOn = true;
            if (callback != null) {
                callback.onSuccess("push channel on");
            }
        }

        @Override
        public void turnOffPushChannel(CommonCallback callback) {
            channelOn = false;
            if (callback != null) {
                callback.onSuccess("push channel off");
            }
        }
    };

    private PushServiceFactory() {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
