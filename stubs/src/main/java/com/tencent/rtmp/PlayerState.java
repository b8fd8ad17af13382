// Stand-in for Tencent LiteAV (com.tencent.rtmp): the state both players keep. Nothing is decoded
// (the real engine is ARM-only native code), so a started player reports PLAY_EVT_PLAY_BEGIN and
// then holds its position; the duration stays 0 because no media is ever read.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class PlayerState {

    String url;
    boolean playing;
    boolean paused;
    boolean mute;
    float position;
    float startTime;
    int renderMode;
    int renderRotation;
    boolean hardwareDecode;
    private Handler handler;

    /** Delivers one event to the player's listener. */
    abstract void dispatch(int event, Bundle param);

    int start(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        cancelEvents();
        url = playUrl;
        playing = true;
        paused = false;
        position = startTime;
        startTime = 0;
        Bundle param = new Bundle();
        param.putString("EVT_MSG", "play begin");
        post(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
        return 0;
    }

    int stop() {
        cancelEvents();
        url = null;
        playing = false;
        paused = false;
        position = 0;
        return 0;
    }

    void pausePlay() {
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    void resumePlay() {
        if (paused && url != null) {
            playing = true;
            paused = false;
        }
    }

    int seekTo(int seconds) {
        if (url == null) {
            return -1;
        }
        position = Math.max(0, seconds);
        return 0;
    }

    private void post(final int event, final Bundle param) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event, param);
            }
        });
    }

    private void cancelEvents() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
