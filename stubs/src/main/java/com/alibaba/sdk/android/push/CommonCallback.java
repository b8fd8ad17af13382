// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry:
// the result of a push-channel call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
