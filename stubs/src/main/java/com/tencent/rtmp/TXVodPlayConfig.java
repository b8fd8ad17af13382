// Stand-in for Tencent LiteAV (com.tencent.rtmp): VOD player settings, kept as given.
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub these settings are only stored and nothing reads them, while the real SDK applies
 * them to playback.
 */
public class TXVodPlayConfig {
    int connectRetryCount = 3;
    int connectRetryInterval = 3;
    String cacheFolderPath;
    int maxCacheItems;
    int playerType;
    Map<String, String> headers = new HashMap<>();

    public void setConnectRetryCount(int count) {
        this.connectRetryCount = count;
    }

    public void setConnectRetryInterval(int seconds) {
        this.connectRetryInterval = seconds;
    }

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }
}
