// Stand-in for the Lebo (hpplay) casting SDK, not served by any registry: connection results.
// onConnect(info, 1) after a successful connect; onDisconnect(info, -1, 0) when a connect fails,
// onDisconnect(info, 0, 0) after disConnect.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo serviceInfo, int connectType);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
