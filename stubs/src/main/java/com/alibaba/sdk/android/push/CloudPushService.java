// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);
}
