package com.dalvetor.project.widget.player;

/**
 * Keeps the one player that is playing now, app-wide, and the mute choice shared by all players.
 * A player makes itself current when it starts; a player that takes over pauses the one before.
 */
public class VideoViewManager {

    private static VideoViewManager sInstance;

    private PlayerView mCurrentVideoPlayer;

    private boolean mMute;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public PlayerView getCurrentVideoPlayer() {
        return mCurrentVideoPlayer;
    }

    public void setCurrentVideoPlayer(PlayerView player) {
        if (mCurrentVideoPlayer != null && mCurrentVideoPlayer != player && mCurrentVideoPlayer.isPlaying()) {
            mCurrentVideoPlayer.pause();
        }
        mCurrentVideoPlayer = player;
    }

    /**
     * Releases the current player and forgets it.
     */
    public void releaseVideoPlayer() {
        if (mCurrentVideoPlayer != null) {
            PlayerView player = mCurrentVideoPlayer;
            mCurrentVideoPlayer = null;
            player.release();
        }
    }

    /**
     * Back goes to the current player first (it leaves full screen); true when it used the press.
     */
    public boolean onBackPressed() {
        return mCurrentVideoPlayer != null && mCurrentVideoPlayer.onBackPressed();
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }
}
