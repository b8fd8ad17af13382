// Stand-in for the Lebo (hpplay) casting SDK, not served by any registry: browse results.
// resultCode 1 = receivers found (list holds them), 3 = browse ended without finding any (empty list).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
