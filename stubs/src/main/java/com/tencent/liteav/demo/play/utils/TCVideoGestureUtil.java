// Stand-in for the SuperPlayer demo helpers (com.tencent.liteav.demo.play, in no SDK): turns one
// scroll gesture over the player into brightness, volume or seek changes.
// The first scroll after reset() decides the kind: mostly horizontal = seek, vertical on the left
// half = window brightness (reported 0..1), vertical on the right half = music volume (reported as
// a percentage 0..100). A swipe across the whole width moves the seek position by 100 units of the
// progress given to reset() (seconds for the app's seek bars).
package com.tencent.liteav.demo.play.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class TCVideoGestureUtil {

    private static final int NONE = 0;
    private static final int BRIGHTNESS = 1;
    private static final int VOLUME = 2;
    private static final int SEEK = 3;
    private static final int SEEK_RANGE = 100;

    private final Context context;
    private final AudioManager audioManager;
    private VideoGestureListener listener;
    private int mode = NONE;
    private int viewWidth;
    private int downProgress;
    private int videoProgress;
    private float downBrightness;
    private int downVolume;

    public TCVideoGestureUtil(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    /** Starts a new gesture: width of the touched view and the current seek progress. */
    public void reset(int width, int progress) {
        mode = NONE;
        viewWidth = width;
        downProgress = progress;
        videoProgress = progress;
    }

    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        float dx = moveEvent.getX() - downEvent.getX();
        float dy = downEvent.getY() - moveEvent.getY();
        if (mode == NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                mode = SEEK;
            } else if (downEvent.getX() < viewWidth / 2f) {
                mode = BRIGHTNESS;
                downBrightness = currentBrightness();
            } else {
                mode = VOLUME;
                downVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if (mode == SEEK) {
            if (viewWidth > 0) {
                videoProgress = downProgress + Math.round(dx / viewWidth * SEEK_RANGE);
            }
            if (listener != null) {
                listener.onSeekGesture(videoProgress);
            }
        } else if (mode == BRIGHTNESS && height > 0) {
            float brightness = clamp(downBrightness + dy / height, 0.01f, 1f);
            Window window = window();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = brightness;
                window.setAttributes(lp);
            }
            if (listener != null) {
                listener.onBrightnessGesture(brightness);
            }
        } else if (mode == VOLUME && height > 0 && audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.round(clamp(downVolume + dy / height * max, 0, max));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (listener != null) {
                listener.onVolumeGesture(max == 0 ? 0 : volume * 100f / max);
            }
        }
    }

    public boolean isVideoProgressModel() {
        return mode == SEEK;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    private float currentBrightness() {
        Window window = window();
        float b = window == null ? -1 : window.getAttributes().screenBrightness;
        return b < 0 ? 0.5f : b;
    }

    private Window window() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getWindow();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    public interface VideoGestureListener {
        void onBrightnessGesture(float newBrightness);

        void onVolumeGesture(float volumeProgress);

        void onSeekGesture(int progress);
    }
}
