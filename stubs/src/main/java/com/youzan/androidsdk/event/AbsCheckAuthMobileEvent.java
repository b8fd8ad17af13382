// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: the page checks the
// user's bound phone. Subscribed without handlers by the app; nothing raises it here.
package com.youzan.androidsdk.event;

public abstract class AbsCheckAuthMobileEvent extends Event {
}
