// Stand-in for the Getui push SDK (com.igexin), not served by any registry. There is no Getui
// push service here, so initialize() never leads to a registration and no client id is ever
// assigned: getClientid() answers null, as the real SDK does before it has registered.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = context != null;
    }

    public String getClientid(Context context) {
        return null;
    }
}
