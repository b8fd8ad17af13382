// Stand-in for Tencent LiteAV (com.tencent.rtmp): the on-demand player. The served AAR's native
// engine is ARM-only, so this keeps the player's state (url, playing, paused, mute, position in
// seconds; duration 0 since nothing is read) and reports PLAY_EVT_PLAY_BEGIN on the main thread
// after startPlay. No frames, progress or end events: nothing plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private final PlayerState state = new PlayerState() {
        @Override
        void dispatch(int event, Bundle param) {
            if (listener != null) {
                listener.onPlayEvent(TXVodPlayer.this, event, param);
            }
        }
    };
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private TXVodPlayConfig config = new TXVodPlayConfig();

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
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

    /** Seconds into the media where the next startPlay begins. */
    public void setStartTime(float seconds) {
        state.startTime = Math.max(0, seconds);
    }

    public int startPlay(String url) {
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

    public float getDuration() {
        return 0;
    }

    public float getCurrentPlaybackTime() {
        return state.position;
    }
}
