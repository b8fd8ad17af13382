/*
 * A player widget that drives one of two Tencent players, live (TXLivePlayer) or on-demand
 * (TXVodPlayer), inside a black inner container, and fans player events out to attached overlay
 * views. mActivityType picks the player, so setPayerMode, setLiveConsole or setVodConsole must run
 * before play(). play() checks the URL and the network, creates the player, and can play one
 * queued ad before the requested source. Both SDK listeners turn events into the MediaStatusView
 * calls this class implements, and those calls are relayed to each registered status view. Full
 * screen moves the inner container between this view and the activity's content view. The flags
 * isPlayAd, mIsSkip, isPrepare and isComplete link the ad and main phases.
 */
package com.dalvetor.project.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dalvetor.project.R;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.NetUtil;
import com.dalvetor.project.model.utils.common.SDCardUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Implements PlayerView so attached consoles can call back into it, and MediaStatusView so player
 * events can pass through the same methods the overlays implement.
 */
public class V2PlayerView extends FrameLayout implements PlayerView, MediaStatusView {
    private static final String TAG = "V2PlayerView";

    /**
     * mCurrentMode holds only this value or SCREEN_MODE_FULL; enterFullScreen_ and exitFullScreen_
     * switch between them and do nothing from the wrong starting mode.
     */
    private static final int SCREEN_MODE_NORMAL = 0;

    private static final int SCREEN_MODE_FULL = 1;

    /**
     * Timeout in milliseconds passed to the info view's show(int) from onBegin and setInfoView,
     * and to this view's show(int) from taps.
     */
    private static final int DEFAULT_HINT_TIMEOUT = 3000;

    private Context mContext;

    /**
     * Set only when the constructing context is an Activity. While null, onBackPressed returns
     * false, toggleFullScreen and setFullScreen do nothing, and getScreenOrientation returns -1.
     */
    private Activity mActivity;

    /**
     * Last requested source. It is stored even when play() returns early during an ad or after a
     * failed network check, so onCompleteAd, tryAgain and the network prompt buttons can replay
     * it.
     */
    private String mUrl;

    private boolean fullScreenOnly;
    /*直播播放器*/

    private TXLivePlayer mLivePlayer = null;


    /*点播播放器*/
    private TXVodPlayer mVodPlayer = null;


    public static final int ACTION_ALLOW_4G = 1;

    public static final int ACTION_PLAYBACK = 2;

    public static final int ACTION_UPDATE_RESOURCE = 3;

    public static final int ACTION_TRY_AGAIN = 4;

    /**
     * Values for mActivityType. Nearly every playback method branches on it and touches only the
     * matching player; checkPlayUrl rejects every URL for any other value.
     */
    public static final int LIVE_PLAY = 2;

    public static final int VOD_PLAY = 3;

    /**
     * Updated only by onConfigurationChanged.
     */
    private boolean portrait;

    /**
     * Non-null exactly while an ad console is attached, from playAd until onCompleteAd. While set,
     * taps, hint() and showView() do nothing, and updateFullScreenButton targets it instead of
     * mConsole.
     */
    private MediaConsoleView mAdConsole;

    /**
     * True from playAd until the ad's end event. While true, play() only records the URL, so the
     * main source cannot interrupt the ad.
     */
    private boolean isPlayAd;

    /**
     * The current control console. It stays in mStatusViews except while an ad plays, when playAd
     * removes it and onCompleteAd adds it back.
     */
    private MediaConsoleView mConsole;
    private MediaInfoView mInfoView;
    private MediaLoadingView mLoadView;
    /**
     * Inner layer that holds the video view, the consoles, the info view and the loading view.
     * Moving this one view is how full screen is entered and left.
     */
    private FrameLayout mContainer;
    /**
     * Created lazily by initPlayer at child index 0, so every overlay added to mContainer draws
     * above the video.
     */
    private TXCloudVideoView mVideoView;
    private Button mLebo;


    /**
     * Set to 0 when the video view is created and passed to setRenderMode of each newly built
     * player.
     */
    private int mCurrentRenderRotation;
    /**
     * Either LIVE_PLAY or VOD_PLAY once setPayerMode has run; it stays 0 before that.
     */
    private int mActivityType;
    /*全屏时挂载播放容器的布局 id*/
    private int mFullScreenContent = android.R.id.content;

    /*当前模式类型*/
    private int mCurrentMode;

    /*控制器是否显示*/
    private boolean isShowing;

    /*是否跳过广告*/
    private boolean mIsSkip = false;
    /**
     * Filled by initAdInfo. play() shows an ad only when this queue is non-empty and mIsSkip is
     * false; playAd polls one entry, and onCompleteAd sets the queue to null.
     */
    private Queue<AdInfo> mAdQueue;

    private CheckBox mMuteSwitch;

    /**
     * Set by onComplete and cleared when play() starts the main source; getComplete exposes it.
     */
    private boolean isComplete;

    /**
     * Set by play() right after startPlay and by onPrepared; cleared by resetView, tryAgain and
     * the live end event. start() and seekTo act only while it is true, and the retry prompt in
     * checkNetwork uses it to choose between start() and play().
     */
    private boolean isPrepare;

    /**
     * Set by live event 2103 and cleared at the end of each full play() call.
     */
    private boolean isRetry;

    /**
     * Stays false until the user taps the continue button in checkNetwork's mobile-network prompt;
     * after that the mobile branch lets playback proceed.
     */
    private boolean allowMobileNet;
    private int mDuration;
    private int mCurrentPosition;
    /**
     * Latest EVT_PLAY_PROGRESS value from either listener.
     */
    private int playProgress;
    private Fragment fragment;

    /**
     * Returns the last reported play progress, not a date.
     */
    public int getNowDate() {
        return playProgress;
    }

    public V2PlayerView(Context context) {
        this(context, null);
    }

    public V2PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs first so mContainer exists before any setter adds children to it.
     */
    public V2PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * mContainer fills this view. Every overlay and the video view are added to it, not to this
     * view directly.
     */
    private void initViews() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentMode = SCREEN_MODE_NORMAL;
        new GestureDetector(getContext(), new PlayerGestureListener());
        mContainer.setClickable(true);
        // Tapping the container does nothing while an ad console is present. Otherwise it calls
        // show() when no console exists or the console is hidden, and hint() when the console is
        // showing.
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdConsole != null) return;

                if (mConsole == null || !mConsole.isShowing()) {
                    show(DEFAULT_HINT_TIMEOUT);
                } else {
                    hint();
                }
            }
        });

    }


    /**
     * Applies the same tap rule as the container click listener in onSingleTapUp. onDoubleTap
     * consumes the event without acting, and onScroll defers to the base class.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;

        private boolean volumeControl;

        private boolean toSeek;


        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("app", "onDown: ");
            firstTouch = true;
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("app", "onDoubleTap: ");
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("app", "onSingleTapUp: ");

            if (mAdConsole != null) return true;

            if (mConsole == null || !mConsole.isShowing()) {
                show(DEFAULT_HINT_TIMEOUT);
            } else {
                hint();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Creates the checkbox once and places it top-right, with a top margin of twice the 8 dp
     * margin (16 dp) and a right margin of 8 dp. Later calls reuse it but reset its drawables, its
     * state and its listener.
     */
    public void showMuteBtn(final boolean mute) {
        if (mMuteSwitch == null) {
            mMuteSwitch = new CheckBox(getContext());
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            int margin = DeviceUtil.dp2px(getContext(), 8.0F);
            layoutParams.setMargins(0, margin * 2, margin, 0);
            mContainer.addView(mMuteSwitch, layoutParams);
        }

        mMuteSwitch.setButtonDrawable(R.drawable.ic_player_volume_mute_selector);
        mMuteSwitch.setBackgroundResource(R.drawable.shape_round_66);


        // Applies the mute state to whichever players exist.
        if (mLivePlayer != null) {
            mLivePlayer.setMute(mute);
        }
        if (mVodPlayer != null) {
            mVodPlayer.setMute(mute);
        }
        // On the first call no listener is attached yet, so setting the initial state here does
        // not reach VideoViewManager.
        mMuteSwitch.setChecked(mute);
        mMuteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mute changes are forwarded to VideoViewManager only while a player exists.
                if (mLivePlayer != null) {

                    mLivePlayer.setMute(isChecked);
                }
                if (mVodPlayer != null) {
                    mVodPlayer.setMute(isChecked);
                }
                if (mLivePlayer != null || mVodPlayer != null) {
                    VideoViewManager.instance().setMute(isChecked);
                }
            }
        });


    }

    /**
     * Creates the button once. Its size is 56 raw pixels, not dp, and its top margin of four times
     * 8 dp (32 dp) places it below the 16 dp mute switch.
     */
    public void showLeBoBtn() {

        if (mLebo == null) {
            mLebo = new Button(getContext());
            LayoutParams layoutParams = new FrameLayout.LayoutParams(56, 56);
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            int margin = DeviceUtil.dp2px(getContext(), 8.0F);
            layoutParams.setMargins(0, margin * 4, margin, 0);
            mContainer.addView(mLebo, layoutParams);
        }

        mLebo.setBackgroundResource(R.mipmap.ic_tv_white);

        mLebo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * The type is stored before initPlayer, so it stays set even if player creation throws. That
     * exception is printed and swallowed.
     */
    public void setPayerMode(int mediaType) {
        mActivityType = mediaType;
        try {
            initPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd() {
        initAdInfo();
    }


    /**
     * Clearing mIsSkip lets the next play() show an ad again, because onCompleteAd sets it to true
     * after an ad.
     */
    public void resetAd() {
        mIsSkip = false;
        initAdInfo();
    }


    /**
     * Receives every relayed status call. The LinkedHashSet keeps registration order and ignores a
     * second add of the same view.
     */
    private Set<MediaStatusView> mStatusViews = new LinkedHashSet<>();

    public void addStatusView(MediaStatusView view) {
        insureStatusSet();
        mStatusViews.add(view);
    }

    public void onReceiveFirstFrame() {
        if (mInfoView != null) {
            mInfoView.onReceiveFirstFrame();
        }
    }

    private void insureStatusSet() {
        if (mStatusViews == null) {
            mStatusViews = new LinkedHashSet<MediaStatusView>();
        }
    }

    /**
     * Like the other MediaStatusView methods below, this first makes sure the set exists, then
     * forwards the call to each registered view in insertion order.
     */
    @Override
    public void showLoadProgress(int playable) {
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.showLoadProgress(playable);
            }
        }
    }


    @Override
    public void showPlayProgress(int current, int duration) {
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.showPlayProgress(current, duration);
            }
        }
    }

    @Override
    public void showError(int what, String message) {
        Log.d(TAG, "showError() called with: code = [" + what + "], msg = [" + message + "]");
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.showError(what, message);
            }
        }
    }


    /**
     * isPrepare is set before the views are notified, so a view reacting to onPrepared already
     * sees isPrepare() as true.
     */
    @Override
    public void onPrepared() {
        isPrepare = true;
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onPrepared();
            }
        }
    }

    /**
     * Keeps the screen on during playback; onPause and onComplete turn that off again.
     */
    @Override
    public void onBegin() {
        setKeepScreenOn(true);
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onBegin();
            }
            // The info view is shown only when at least one status view is registered, because
            // this call sits inside the non-empty check.
            if (mInfoView != null)
                mInfoView.show(DEFAULT_HINT_TIMEOUT);
        }
    }

    @Override
    public void onComplete() {
        isComplete = true;
        setKeepScreenOn(false);
        insureStatusSet();
        // show() is called with no timeout here, unlike the 3000 ms used in onBegin.
        if (mInfoView != null) {
            mInfoView.show();
        }
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onComplete();
            }
        }
    }


    public int getmCurrentMode() {
        return mCurrentMode;
    }


    /**
     * Replaces any earlier console and removes it from mStatusViews. The info and loading views
     * are removed and added again after the console, so they stay the topmost children; the
     * resulting order is video, console, info, loading.
     */
    public void addConsoleView(MediaConsoleView view, LayoutParams params) {
        if (mConsole != null) {
            mContainer.removeView((View) mConsole);
            mStatusViews.remove(mConsole);
        }
        mConsole = view;
        addStatusView(view);
        if (mConsole instanceof View) {
            if (mInfoView != null) {
                mContainer.removeView((View) mInfoView);
            }
            if (mLoadView != null) {
                mContainer.removeView((View) mLoadView);
            }
            if (mConsole != null) {
                mContainer.addView((View) mConsole);
            }
            if (mInfoView != null) {
                mContainer.addView((View) mInfoView);
            }
            if (mLoadView != null) {
                mContainer.addView((View) mLoadView);
            }
        }
    }

    /**
     * Sets the mode first so the live player exists, then returns early if a live console is
     * already attached, which avoids stacking a second console.
     */
    public void setLiveConsole() {
        setPayerMode(LIVE_PLAY);
        if (mConsole != null && mConsole instanceof LiveControlConsole) return;
        LiveControlConsole liveControlConsole = new LiveControlConsole(getContext());
        addConsoleView(liveControlConsole);
    }


    public void setVodConsole() {
        setPayerMode(VOD_PLAY);
        if (mConsole != null && mConsole instanceof VODControlConsole) return;
        VODControlConsole liveControlConsole = new VODControlConsole(getContext());
        addConsoleView(liveControlConsole);
    }

    public boolean isLive() {
        return mActivityType == LIVE_PLAY;
    }

    /**
     * Expects a console to be attached and the player for mActivityType to exist. The info view is
     * shown with Integer.MAX_VALUE as its timeout, so it stays up, and the loading view shows the
     * message and its button while playback stops.
     */
    public void showAction(String msg, String value, OnClickListener listener) {
        mConsole.hint();
        if (mInfoView != null) {
            mInfoView.show(Integer.MAX_VALUE);
        }
        if (mLoadView != null) {
            mLoadView.showAction(msg, value, listener);
        }
        if (mActivityType == LIVE_PLAY) {
            mLivePlayer.stopPlay(true);
        } else if (mActivityType == VOD_PLAY) {
            mVodPlayer.stopPlay(true);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Runs only from normal mode. mContainer must leave this view before it is added to the
     * activity's content view, because Android throws if a child that still has a parent is added
     * elsewhere.
     */
    public void enterFullScreen_() {
        if (mCurrentMode == SCREEN_MODE_NORMAL) {
            AppUtil.hideActionBar(mContext);
            AppUtil.scanForActivity(mContext).getWindow()
                    .getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            ViewGroup contentView = (ViewGroup) AppUtil.scanForActivity(mContext)
                    .findViewById(mFullScreenContent);
            removeView(mContainer);
            contentView.addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mActivityType == LIVE_PLAY && mLivePlayer != null) {
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            } else if (mActivityType == VOD_PLAY && mVodPlayer != null) {
                mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
            mCurrentMode = SCREEN_MODE_FULL;
            LogUtil.d("MediaController.SCREEN_MODE_FULL");
        }
    }


    /**
     * Returns true only when it actually left full screen. It reverses enterFullScreen_ by
     * restoring the action bar and system UI and moving mContainer back under this view.
     */
    public boolean exitFullScreen_() {
        if (mCurrentMode == SCREEN_MODE_FULL) {
            AppUtil.showActionBar(mContext);
            AppUtil.scanForActivity(mContext).getWindow()
                    .getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup contentView = (ViewGroup) AppUtil.scanForActivity(mContext)
                    .findViewById(mFullScreenContent);
            contentView.removeView(mContainer);

            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mActivityType == LIVE_PLAY && mLivePlayer != null) {
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            } else if (mActivityType == VOD_PLAY && mVodPlayer != null) {
                mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
            mCurrentMode = SCREEN_MODE_NORMAL;
            LogUtil.d("MediaController.SCREEN_MODE_NORMAL");
            return true;
        } else {
            return false;
        }

    }

    /**
     * In full screen, forces portrait and releases the lock to UNSPECIFIED after 1000 ms, so the
     * sensor can rotate the screen again. It returns true to consume the back press; in normal
     * mode the press is left to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (mActivity == null) return false;
        if (mCurrentMode == SCREEN_MODE_FULL) {
            AppUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }, 1000L);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by pause() after the player pauses. It lets the screen sleep and tells every status
     * view.
     */
    @Override
    public void onPause() {
        insureStatusSet();

        setKeepScreenOn(false);

        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onPause();
            }
        }
    }


    private void tryFullScreen(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    /**
     * Maps the display rotation to an ActivityInfo orientation, using the pixel dimensions to tell
     * portrait-natural devices from landscape-natural ones. Example: a portrait-natural phone
     * turned so rotation is ROTATION_90 has width greater than height, takes the first branch and
     * returns LANDSCAPE. A landscape-natural tablet at ROTATION_0 is wider than tall, takes the
     * second branch and also returns LANDSCAPE.
     */
    private int getScreenOrientation() {
        if (mActivity == null) return -1;
        int rotation = mActivity.getWindowManager().getDefaultDisplay()
                .getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Needs an Activity. After switching, it refreshes the full-screen button on the ad console if
     * present, otherwise on the main console.
     */
    @Override
    public void toggleFullScreen() {
        if (mActivity == null) return;
        if (mCurrentMode == SCREEN_MODE_NORMAL) {
            enterFullScreen_();
        } else if (mCurrentMode == SCREEN_MODE_FULL) {
            exitFullScreen_();
        }
        updateFullScreenButton();
    }


    /**
     * Links the console back to this view through setPlayerView before attaching it, so its
     * controls can call PlayerView methods.
     */
    public void addConsoleView(MediaConsoleView view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        view.setPlayerView(this);
        addConsoleView(view, layoutParams);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on the window attributes and FLAG_LAYOUT_NO_LIMITS through
     * add or clear, as a pair.
     */
    private void setFullScreen(boolean enabled) {
        if (mActivity != null) {
            if (enabled) {
                WindowManager.LayoutParams attrs = mActivity.getWindow()
                        .getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                WindowManager.LayoutParams attrs = mActivity.getWindow()
                        .getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }


    public String getUrl() {
        return mUrl;
    }

    /**
     * Registers the loading view for status calls and adds it centered over the container. Its
     * place in the stack is fixed at the moment of this call until addConsoleView re-adds it.
     */
    public void setLoadingView(MediaLoadingView loadView) {
        mLoadView = loadView;
        addStatusView(loadView);
        if (mLoadView instanceof View) {
            mContainer.addView((View) mLoadView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * Stores and shows the info view without attaching it to mContainer, so a caller using this
     * overload keeps it in its own layout.
     */
    public void setInfoView(MediaInfoView infoView) {
        mInfoView = infoView;
        mInfoView.show(DEFAULT_HINT_TIMEOUT);

    }

    /**
     * The view must already have a parent, because getParent() is cast and used without a check.
     * It is moved into mContainer at the top gravity.
     */
    public void setInfoView(MediaInfoView infoView, boolean attach) {
        mInfoView = infoView;
        mInfoView.show(DEFAULT_HINT_TIMEOUT);

        if (mInfoView instanceof View) {
            View view = (View) mInfoView;
            ((ViewGroup) view.getParent()).removeView(view);
            mContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
        }
    }

    private void updateFullScreenButton() {
        if (mAdConsole != null) {
            mAdConsole.updateScreenMode(mCurrentMode);
        } else if (mConsole != null) {
            mConsole.updateScreenMode(mCurrentMode);
        }

    }

    @Override
    public void release() {
        releasePlayer();
    }


    /**
     * Only SCREEN_ORIENTATION_LANDSCAPE triggers the toggle. On a portrait-natural device that is
     * ROTATION_90; ROTATION_270 reports REVERSE_LANDSCAPE and leaves the mode unchanged.
     */
    public void exitFullScreen() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleFullScreen();
        }

    }

    @Override
    public boolean canPause() {
        return isPlaying();
    }

    /**
     * Shows the info view through showView, then posts hint() to run after 5 * 1000 = 5000 ms.
     * Each call posts its own runnable.
     */
    @Override
    public void show(int timeout) {
        showView();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hint();
            }
        }, 5 * DateUtils.SECOND_IN_MILLIS);
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show() {
        Log.d(TAG, "show(): ");
        show(DEFAULT_HINT_TIMEOUT);
    }

    /**
     * Replaces the queue only when the interactor returns a non-empty list. For null or empty
     * input, any earlier queue is kept.
     */
    private void initAdInfo() {
        List<AdInfo> videoAdInfos = ModelFactory.getModel(AssistInteractor.class).getVideoAdInfos();
        if (videoAdInfos != null && videoAdInfos.size() > 0) {

            mAdQueue = new LinkedList<AdInfo>();

            mAdQueue.addAll(videoAdInfos);
        }
    }

    /**
     * Returns false when playback must wait for the user. The network code chooses among three
     * branches: code 3 passes straight away; codes 2 and 4 pause and, until allowMobileNet is set,
     * show a continue prompt that sets it and replays mUrl; any other code pauses and shows a
     * retry prompt.
     */
    public boolean checkNetwork() {
        int netType = NetUtil.getNetworkType(getContext());
        boolean isNetOk = true;
        if (netType == 3) {
            isNetOk = true;

        } else if (netType == 2 || netType == 4) {
            // 移动网络
            pause();

            if (!allowMobileNet) {
                resetView();
                showAction(getContext().getString(R.string.no_wifi_tips), "继续播放", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadView != null) {
                            mLoadView.onPrepared();
                        }

                        allowMobileNet = true;
                        play(mUrl);
                    }
                });

                isNetOk = false;

            } else {
                isNetOk = true;
            }

        } else {
            pause();
            // resetView clears isPrepare before the prompt appears, so the retry button calls
            // play(mUrl) unless a prepared event sets isPrepare again first.
            resetView();
            showAction(getContext().getString(R.string.player_net_error), "重试", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadView != null) {
                        mLoadView.onPrepared();
                    }

                    if (isPrepare) {
                        start();
                    } else {
                        play(mUrl);
                    }
                }
            });

            isNetOk = false;
        }
        return isNetOk;
    }

    /**
     * Does nothing while an ad console is attached, which keeps the ad overlay in control.
     * Otherwise it hides the console and the info view when each is showing.
     */
    @Override
    public void hint() {
        if (mAdConsole != null) {
            return;
        }
        if (mConsole != null && mConsole.isShowing()) {
            mConsole.hint();
        }
        if (mInfoView != null && mInfoView.isShowing()) {
            mInfoView.hint();
        }
    }

    /**
     * Binding the same instance again does nothing. A different new player stops the old one
     * first, then is attached to mVideoView and mPlayListener. mVideoView should already exist,
     * which initPlayer makes sure of.
     */
    public void bindLivePlayer(TXLivePlayer player) {
        if (mLivePlayer != null) {
            if (mLivePlayer.equals(player)) {
                return;
            } else {
                mLivePlayer.stopPlay(true);
            }
        }
        player.setPlayerView(mVideoView);
        player.setPlayListener(mPlayListener);
        mLivePlayer = player;
    }

    /**
     * Same rule as bindLivePlayer, and it also sets the render mode on the incoming player.
     */
    public void bindVodPlayer(TXVodPlayer player) {
        if (mVodPlayer != null) {
            if (mVodPlayer.equals(player)) {
                return;
            } else {
                mVodPlayer.stopPlay(true);
            }
        }
        player.setPlayerView(mVideoView);
        player.setVodListener(mVodListener);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mVodPlayer = player;
    }

    /**
     * Creates the video view and only the missing player for the current type. A player of the
     * other type is left as it is. A new VOD player copies the mute switch state so a fresh
     * instance matches what the user last chose.
     */
    public void initPlayer() {
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            mCurrentRenderRotation = 0;
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mContainer.addView(mVideoView, 0, videoLayoutParams);
        }

        if (mActivityType == LIVE_PLAY && mLivePlayer == null) {
            TXLivePlayer player = new TXLivePlayer(getContext());
            player.enableHardwareDecode(false);
            player.setRenderRotation(1);
            player.setRenderMode(mCurrentRenderRotation);
            player.setConfig(getLiveDefaultConfig());
            bindLivePlayer(player);

        } else if (mActivityType == VOD_PLAY && mVodPlayer == null) {
            TXVodPlayer player = new TXVodPlayer(getContext());
            player.enableHardwareDecode(false);
            player.setRenderRotation(1);
            player.setRenderMode(mCurrentRenderRotation);
            player.setConfig(getVodDefaultConfig());
            if (mMuteSwitch != null) {
                player.setMute(mMuteSwitch.isChecked());
            }

            bindVodPlayer(player);
        }
    }

    public void resetPlay() {
    }

    /**
     * Set by checkPlayUrl for the current URL and passed to startPlay only on the live path.
     */
    int playType = 0;

    /**
     * Worked flow: VOD type, an https URL containing .m3u8, network code 3, one queued ad and
     * mIsSkip false. checkPlayUrl accepts it with playType 3, initPlayer runs, mUrl is stored and
     * playAd starts the ad. At the ad's end event, onCompleteAd calls play(mUrl) again, and now
     * the queue is null, so the VOD player starts the URL.
     */
    public void play(String url) {
        if (isPlayAd) {
            mUrl = url;
            return;
        }
        if (!checkPlayUrl(url))
            return;

        if (!checkNetwork()) {
            mUrl = url;
            return;
        }

        initPlayer();
        mUrl = url;
        if ((mAdQueue != null && !mAdQueue.isEmpty()) && !mIsSkip) {
            // 播放广告，播放完成后继续播放片源
            playAd();
        } else {
            isComplete = false;
            if (mActivityType == LIVE_PLAY) {
                mLivePlayer.startPlay(url, playType);
            } else if (mActivityType == VOD_PLAY) {
                mVodPlayer.startPlay(url);
            }
        }
        isRetry = false;
        // isPrepare becomes true as soon as startPlay is issued, before any prepared event, so
        // start() and seekTo are accepted right away.
        isPrepare = true;
    }

    public boolean getComplete() {
        return isComplete;
    }

    /**
     * Builds the ad console once, full-width at the bottom, and registers it. It hides the main
     * console and removes it from mStatusViews so only the ad console receives progress. The
     * caller must make sure the queue is non-empty, because poll() returns null on an empty queue.
     */
    private void playAd() {
        if (mAdConsole == null) {
            mAdConsole = new AdControlConsole(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mAdConsole.setPlayerView(this);
            addStatusView(mAdConsole);
            mContainer.addView((View) mAdConsole, layoutParams);

            if (mConsole != null) {
                mConsole.hint();
                mStatusViews.remove(mConsole);
            }
        }

        AdInfo adInfo = mAdQueue.poll();
        ((AdControlConsole) mAdConsole).setAdInfo(adInfo);

        String imageUrl = adInfo.getImg();

        if (mActivityType == LIVE_PLAY) {
            mLivePlayer.startPlay(ImageUrlBuilder.createVideoUrl(imageUrl), 4);
        } else if (mActivityType == VOD_PLAY) {
            mVodPlayer.startPlay(ImageUrlBuilder.createVideoUrl(imageUrl));
        }
        isPlayAd = true;
    }


    /**
     * Worked cases: live with an rtmp URL gives playType 0; live with an http or https URL
     * containing .flv gives 1; live with an https .m3u8 URL is rejected. VOD http or https gives 2
     * for .flv, 3 for .m3u8 and 4 otherwise, whether or not it contains .mp4. A VOD path beginning
     * with a slash and containing .mp4 or .flv gives 6. The contains checks are case-sensitive and
     * match anywhere in the string.
     */
    private boolean checkPlayUrl(String url) {
        if (TextUtils.isEmpty(url)
                || !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://") || url.startsWith("/"))) {
            showError(-1, "");
            LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + url);
            return false;
        }

        // playType 取值与 TXLivePlayer.startPlay 的播放类型对应
        boolean isUrlOk = false;
        switch (mActivityType) {

            case LIVE_PLAY:
                if (url.startsWith("rtmp://")) {
                    playType = 0;
                    isUrlOk = true;
                    break;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")) {
                    playType = 1;
                    isUrlOk = true;
                    break;
                }
                LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法，直播目前仅支持rtmp,flv播放方式!" + url);
                break;

            case VOD_PLAY:
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    isUrlOk = true;
                    if (url.contains(".flv")) {
                        playType = 2;
                    } else if (url.contains(".m3u8")) {
                        playType = 3;
                    } else {
                        String nowUrl = url.toLowerCase();
                        if (nowUrl.contains(".mp4")){
                            playType = 4;
                        }else
                            playType = 4;
                    }
                    break;
                } else if (url.startsWith("/")) {
                    if (url.contains(".mp4") ||url.contains(".flv")) {
                        playType = 6;
                        isUrlOk = true;
                        break;
                    }
                }
                LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + url);
                break;

            default:
                LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + url);
                break;
        }
        if (!isUrlOk) {
            // Each rejection reaches the status views once as error -1 with an empty message,
            // since the earlier failure returned before this point.
            showError(-1, "");
        }
        return isUrlOk;
    }

    /**
     * Detaches, stops and drops only the player for the current type, so the next initPlayer
     * builds a fresh one. resetView needs mVideoView to exist.
     */
    public void unBindPlayer() {
        if (mActivityType == LIVE_PLAY && mLivePlayer != null) {

            mLivePlayer.setPlayerView(null);
            mLivePlayer.setPlayListener(mPlayListener);
            mLivePlayer.stopPlay(true);
            resetView();
            mLivePlayer = null;
        } else if (mActivityType == VOD_PLAY && mVodPlayer != null) {
            mVodPlayer.setPlayerView((TXCloudVideoView) null);
            mVodPlayer.setVodListener(mVodListener);
            mVodPlayer.stopPlay(true);
            resetView();
            mVodPlayer = null;
        }

    }

    /**
     * Stops the current type's player but keeps the instance, so play() can reuse it without
     * rebuilding.
     */
    public void releasePlayer() {

        if (mActivityType == LIVE_PLAY && mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        } else if (mActivityType == VOD_PLAY && mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
    }

    /**
     * Clears isPrepare and the last frame. It dereferences mVideoView, so initPlayer must have
     * run.
     */
    private void resetView() {
        isPrepare = false;
        mVideoView.clearLastFrame(true);
        mVideoView.refreshDrawableState();
    }

    /*显示信息视图*/
    private void showView() {

        // Does nothing while an ad console is attached, like hint().
        if (mAdConsole != null) {
            return;
        }

        if (mInfoView != null && !mInfoView.isShowing()) {
            mInfoView.show();
        }

    }

    /**
     * isPlayAd must be cleared before play(mUrl), or play would only store the URL and return.
     * Setting mIsSkip and dropping the queue makes that call start the main source, so at most one
     * ad plays per play() sequence.
     */
    private void onCompleteAd() {
        isPlayAd = false;
        mStatusViews.remove(mAdConsole);
        if (mConsole != null) {
            mStatusViews.add(mConsole);
        }
        mAdConsole.hint();
        mAdConsole = null;
        mIsSkip = true;
        mAdQueue = null;
        //播放视频
        play(mUrl);

    }

    /**
     * Clearing isPrepare first makes a later retry prompt in checkNetwork replay the URL instead
     * of resuming.
     */
    public void tryAgain() {
        isPrepare = false;

        play(mUrl);
    }

    @Override
    public void playUrl(String url) {
        play(url);
    }

    /**
     * 直播播放事件回调
     */
    private ITXLivePlayListener mPlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            Log.d("app", "onPlayEvent: " + event + "param  :" + param);
            switch (event) {
                // 收到首帧
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    if (mVideoView != null) mVideoView.setVisibility(VISIBLE);
                    onBegin();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                // Event 2105 is handled the same way as the begin event.
                case 2105:
                    onBegin();
                    break;
                // 视频播放进度
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    int playable = param.getInt("EVT_PLAYABLE_DURATION_MS"); // 当前已缓冲的长度
                    int progress = param.getInt("EVT_PLAY_PROGRESS");  //当前已经播放的长度
                    int duration = param.getInt("EVT_PLAY_DURATION");  //总长度
                    Log.e("lbt_progress", "progress" + progress + "  duration" + duration);
                    // Progress goes to every status view, which during an ad includes only the ad
                    // console and not the main console. The case returns instead of breaking,
                    // which has the same effect here.
                    showPlayProgress(progress, duration);
                    showLoadProgress(playable);
                    playProgress = progress;

                    return;
                // 播放结束
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    if (isPlayAd) {
                        onCompleteAd();
                    } else {
                        mLivePlayer.stopPlay(true);
                        onComplete();
                        isPrepare = false;
                    }

                    break;
                // Event 2002 is handled like the loading event and marks the player prepared.
                case 2002:
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    onPrepared();
                    break;
                // 播放出错
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    showError(event, param.getString("EVT_MSG"));
                    // The info view gets the error separately only when it also implements
                    // MediaStatusView.
                    if (mInfoView != null && mInfoView instanceof MediaStatusView) {
                        ((MediaStatusView) mInfoView).showError(event, param.getString("EVT_MSG"));
                    }

                    break;
                // 重连
                case 2103:
                    isRetry = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle param) {
            LogUtil.d("app", "onNetStatus: " + param);
        }
    };

    /**
     * 点播播放结果回调
     */
    private ITXVodPlayListener mVodListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            LogUtil.d("app", "onPlayEvent: " + event + "param  :" + param);

            switch (event) {
                // 播放结束
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    if (isPlayAd) {
                        onCompleteAd();
                    } else {
                        mVodPlayer.stopPlay(false);
                        onComplete();
                    }
                    break;
                // 收到首帧
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    onBegin();
                    onReceiveFirstFrame();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    LogUtil.d("app", String.valueOf(this) + "PLAY_EVT_PLAY_PROGRESS: " + event + "param  :" + param);
                    int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");//毫秒
                    int current = param.getInt("EVT_PLAY_PROGRESS");
                    int total = param.getInt("EVT_PLAY_DURATION");
                    showLoadProgress(playable);
                    showPlayProgress(current, total);
                    playProgress = current;
                    return;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                case 2105:
                    onBegin();
                    break;

                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                // Event 2008 is grouped with loading and marks the player prepared.
                case 2008:
                    onPrepared();
                    break;
                // 播放出错
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    showError(event, param.getString("EVT_MSG"));
                    if (mInfoView != null && mInfoView instanceof MediaStatusView) {
                        ((MediaStatusView) mInfoView).showError(event, param.getString("EVT_MSG"));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {
        }
    };


    /**
     * Resumes only while isPrepare is true, but onBegin runs in every case, so the screen stays on
     * and status views switch to playing even when nothing resumed.
     */
    @Override
    public void start() {

        if (mActivityType == LIVE_PLAY && mLivePlayer != null
                && isPrepare) {
            mLivePlayer.resume();
        } else if (mActivityType == VOD_PLAY && mVodPlayer != null && isPrepare) {
            mVodPlayer.resume();
        }
        onBegin();
    }

    /**
     * Pauses only a player that reports it is playing. onPause still runs in every case so
     * overlays and the keep-screen-on flag stay in step.
     */
    @Override
    public void pause() {

        if (mActivityType == LIVE_PLAY && mLivePlayer != null && mLivePlayer.isPlaying()) {
            mLivePlayer.pause();

        } else if (mActivityType == VOD_PLAY && mVodPlayer != null && mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
        }

        onPause();

    }

    /**
     * Unlike start(), this resumes without checking isPrepare.
     */
    @Override
    public void resume() {

        if (mActivityType == LIVE_PLAY && mLivePlayer != null) {
            mLivePlayer.resume();
        } else
            if (mActivityType == VOD_PLAY && mVodPlayer != null) {
            mVodPlayer.resume();
        }

        onBegin();
    }


    /**
     * Returns 0 unless the current player is playing. For live it returns the mDuration field; for
     * VOD it casts the player's duration to int, dropping any fraction.
     */
    @Override
    public int getDuration() {
        if (mActivityType == LIVE_PLAY && mLivePlayer != null && mLivePlayer.isPlaying()) {
            return mDuration;
        } else if (mActivityType == VOD_PLAY && mVodPlayer != null && mVodPlayer.isPlaying()) {
            return (int) mVodPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Only the live path returns a value, the mCurrentPosition field; every other case returns 0.
     */
    @Override
    public int getCurrentPosition() {
        if (mActivityType == LIVE_PLAY && mLivePlayer != null && mLivePlayer.isPlaying()) {
            return mCurrentPosition;
        }
        return 0;
    }

    /**
     * pos is passed to the player unchanged, and the call is ignored until isPrepare is true.
     */
    @Override
    public void seekTo(int pos) {

        if (mActivityType == LIVE_PLAY && mLivePlayer != null
                && isPrepare) {
            mLivePlayer.seek(pos);
        } else if (mActivityType == VOD_PLAY && mVodPlayer != null && isPrepare) {
            mVodPlayer.seek(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mActivityType == LIVE_PLAY && mLivePlayer != null) {
            return mLivePlayer.isPlaying();
        } else if (mActivityType == VOD_PLAY && mVodPlayer != null) {
            return mVodPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }


    /**
     * Returns a new config each call, with automatic cache time and five connection retries at an
     * interval of 5.
     */
    public TXLivePlayConfig getLiveDefaultConfig() {
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setConnectRetryCount(5);
        config.setConnectRetryInterval(5);

        return config;
    }


    /**
     * Each new VOD player gets a disk cache capped at 10 items and HTTP headers whose User-Agent
     * is the system http.agent plus the app's extra suffix, with the base server URL as referer.
     */
    public TXVodPlayConfig getVodDefaultConfig() {
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setConnectRetryCount(5);
        config.setConnectRetryInterval(5);
        config.setCacheFolderPath(SDCardUtil.getDalveTorWebPath());
        config.setMaxCacheItems(10);
        config.setPlayerType(0);
        Map<String, String> headers = new HashMap<>();
        // Both headers are built when the config is created, so a player keeps the values it got
        // at creation time.
        headers.put("User-Agent", System.getProperty("http.agent") + BaseHttpApi.getUserAgentExtra());
        headers.put("referer", ServerUrlConfig.BASE_SERVER_URL);

        config.setHeaders(headers);
        return config;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void checkDefinition(String from) {
    }
}
