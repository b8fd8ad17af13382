// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: the page wants a
// file picked. Nothing raises it here (the app installs its own WebChromeClient).
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent extends Event {
    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
