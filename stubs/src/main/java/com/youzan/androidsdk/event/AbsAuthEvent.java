// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: the shop page asks
// for a signed-in user. Nothing raises it here: there is no Youzan page protocol to ask.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent extends Event {
    public abstract void call(Context context, boolean needLogin);
}
