// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: preloading shop
// pages into its cache. This stand-in has no cache and fetches nothing; it only notes the URLs.
package com.youzan.x5web;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class YZWebSDK {

    private static final Set<String> PRELOADED = new LinkedHashSet<>();

    private YZWebSDK() {
    }

    public static synchronized void preloadHtml(Context context, String url) {
        if (url != null) {
            PRELOADED.add(url);
        }
    }
}
