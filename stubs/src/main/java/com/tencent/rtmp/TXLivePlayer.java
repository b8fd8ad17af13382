// Stand-in for Tencent LiteAV (com.tencent.rtmp): the live player. The served AAR's native engine
// is ARM-only, so this keeps the player's state (url, play type, playing, paused, mute) and reports
// PLAY_EVT_PLAY_BEGIN on the main thread after startPlay. No frames or stream events: nothing plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private final PlayerState state = new PlayerState() {
        @Override
        void dispatch(int event, Bundle param) {
            if (listener != null) {
                listener.onPlayEvent(event, param);
            }
        }
    };
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private int playType;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        state.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        state.renderRotation = rotation;
    }

    public boolean enableHardwareDecode(boolean enable) {
        state.hardwareDecode = enable;
        return true;
    }

    public void setMute(boolean mute) {
        state.mute = mute;
    }

    public int startPlay(String url, int playType) {
        this.playType = playType;
        return state.start(url);
    }

    public int stopPlay(boolean clearLastFrame) {
        if (clearLastFrame && view != null) {
            view.clearLastFrame(true);
        }
        return state.stop();
    }

    public void pause() {
        state.pausePlay();
    }

    public void resume() {
        state.resumePlay();
    }

    public int seek(int seconds) {
        return state.seekTo(seconds);
    }

    public boolean isPlaying() {
        return state.playing;
    }
}
