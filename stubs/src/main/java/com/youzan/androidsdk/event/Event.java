// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: the common type of
// the page events a YouzanBrowser can be subscribed to.
package com.youzan.androidsdk.event;

public abstract class Event {
}
