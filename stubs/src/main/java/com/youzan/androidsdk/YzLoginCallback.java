// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String message);
}
