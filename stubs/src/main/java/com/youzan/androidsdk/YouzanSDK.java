// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry. There is no Youzan
// server here: yzlogin cannot obtain a token and answers onFail on the main thread. sync keeps
// the token the app got from its own server (the shop session), userLogout drops it.
package com.youzan.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YouzanSDK {

    private static YouzanToken token;

    private YouzanSDK() {
    }

    public static void yzlogin(String userId, String avatar, String extra, String nickName, String gender,
            final YzLoginCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("no Youzan login service here");
            }
        });
    }

    public static synchronized void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    public static synchronized void userLogout(Context context) {
        token = null;
    }
}
