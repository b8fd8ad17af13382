// Stand-in for the Lebo (hpplay) casting SDK, not served by any registry. There is no casting
// network here: a browse finds exactly the receivers named by the system property
// "hpplay.receivers" (comma-separated names, none by default), and connecting succeeds only for a
// receiver named there. Casting to a connected receiver reports onLoading then onStart; the
// receiver reports no position or duration, so onPositionUpdate is never called. Results reach the
// listeners later on the main thread, as the SDK posts them.
//
// Codes reported: onBrowse(1, found) or onBrowse(3, empty) when nothing is found;
// onConnect(info, 1); onDisconnect(info, -1, 0) for a failed connect, (info, 0, 0) after disConnect;
// onError(-1, 0) then onStop() when startPlayMedia has no connected receiver or no url.
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LelinkSourceSDK {

    private static final String RECEIVERS_PROPERTY = "hpplay.receivers";
    private static final int BROWSE_FOUND = 1;
    private static final int BROWSE_NONE = 3;
    private static final int CONNECT_TYPE = 1;
    private static final int DISCONNECT_FAILED = -1;
    private static final int DISCONNECT_BY_USER = 0;
    private static final int PLAY_ERROR = -1;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private Handler handler;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private final Set<String> connected = new LinkedHashSet<>();
    private LelinkPlayerInfo session;
    private boolean paused;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    public void startBrowse() {
        final List<LelinkServiceInfo> found = new ArrayList<>();
        for (String name : receivers()) {
            found.add(new LelinkServiceInfo(name, connected.contains(name)));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (browseListener != null) {
                    browseListener.onBrowse(found.isEmpty() ? BROWSE_NONE : BROWSE_FOUND, found);
                }
            }
        });
    }

    public void stopBrowse() {
        // A browse here ends as soon as it has reported.
    }

    public void connect(final LelinkServiceInfo info) {
        final String name = info == null ? null : info.getName();
        final boolean ok = name != null && receivers().contains(name);
        if (ok) {
            connected.add(name);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connectListener == null) {
                    return;
                }
                if (ok) {
                    connectListener.onConnect(new LelinkServiceInfo(name, true), CONNECT_TYPE);
                } else {
                    connectListener.onDisconnect(info, DISCONNECT_FAILED, 0);
                }
            }
        });
    }

    public boolean disConnect(final LelinkServiceInfo info) {
        if (info == null || !connected.remove(info.getName())) {
            return false;
        }
        if (session != null && session.getLelinkServiceInfo() != null
                && info.getName().equals(session.getLelinkServiceInfo().getName())) {
            stopPlay();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onDisconnect(new LelinkServiceInfo(info.getName(), false), DISCONNECT_BY_USER, 0);
                }
            }
        });
        return true;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        List<LelinkServiceInfo> infos = new ArrayList<>();
        for (String name : connected) {
            infos.add(new LelinkServiceInfo(name, true));
        }
        return infos;
    }

    public void startPlayMedia(final LelinkPlayerInfo info) {
        LelinkServiceInfo target = info == null ? null : info.getLelinkServiceInfo();
        final boolean ok = target != null && connected.contains(target.getName())
                && !TextUtils.isEmpty(info.getUrl());
        if (ok) {
            session = info;
            paused = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (playListener == null) {
                    return;
                }
                playListener.onLoading();
                if (ok) {
                    playListener.onStart();
                } else {
                    playListener.onError(PLAY_ERROR, 0);
                    playListener.onStop();
                }
            }
        });
    }

    public void startPlayMediaImmed(LelinkServiceInfo serviceInfo, String url, int type, boolean screenCode) {
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        info.setLelinkServiceInfo(serviceInfo);
        info.setUrl(url);
        info.setType(type);
        startPlayMedia(info);
    }

    public void pause() {
        if (session == null || paused) {
            return;
        }
        paused = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onPause();
                }
            }
        });
    }

    public void seekTo(final int position) {
        if (session == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onSeekComplete(position);
                }
            }
        });
    }

    public void stopPlay() {
        if (session == null) {
            return;
        }
        session = null;
        paused = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onStop();
                }
            }
        });
    }

    private static List<String> receivers() {
        String value = System.getProperty(RECEIVERS_PROPERTY, "");
        List<String> names = new ArrayList<>();
        for (String part : value.split(",")) {
            String name = part.trim();
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
        return Collections.unmodifiableList(names);
    }

    private void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
