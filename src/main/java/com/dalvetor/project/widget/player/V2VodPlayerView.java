/*
 * Hosts a Tencent VOD player inside a black inner FrameLayout, which also holds the video surface,
 * the loading, console, info and ad overlays, and optional mute and casting buttons. play() checks
 * the address and the network type, creates the player and surface if they are missing, and then
 * plays either a queued video ad or the main stream, resuming from the last saved position. Player
 * events arrive in mPlayListener and become onPrepared, onBegin, onComplete, progress and error
 * calls, which loop over every registered MediaStatusView in insertion order. Full screen moves
 * the inner container between this view and the activity content view. VideoViewManager tracks
 * which instance is current, so that detaching releases the right player.
 */
package com.dalvetor.project.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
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

public class V2VodPlayerView extends FrameLayout implements MediaStatusView, PlayerView {

    private static final String TAG = "V2PlayerView";
    /**
     * Set to true only when the user taps the mobile-data hint in checkNetwork. Once true, later
     * mobile-network checks let playback go on without asking again.
     */
    private boolean allowMobileNet;
    private boolean fullScreenOnly;
    /**
     * Receivers of the state callbacks, kept in insertion order. The main console is taken out
     * while the ad console is in the set and put back afterwards, so only one of them gets
     * progress at a time.
     */
    private Set<MediaStatusView> mStatusViews;
    private FrameLayout mContainer;
    private MediaLoadingView mLoadView;
    private MediaConsoleView mConsole;
    private MediaInfoView mInfoView;
    private MediaConsoleView mAdConsole;
    /**
     * Ads still to play before the main stream. When it is null or empty, play() goes straight to
     * the content.
     */
    private Queue<AdInfo> mAdQueue;
    /**
     * Last progress value from the progress event, returned by getNowDate.
     */
    private int mNowDate;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_FULL_SCREEN = 1;
    /**
     * Either MODE_NORMAL or MODE_FULL_SCREEN. It decides which branch toggleFullScreen takes and
     * what updateFullScreenButton tells the consoles.
     */
    private int mCurrentMode;
    private CheckBox mMuteSwitch;
    private Button mLebo;
    /**
     * Creates the mute checkbox once, at the top right of the container, 32dp down (8dp times 4)
     * and 8dp in from the right. Every call then reapplies its look, mutes the player to b and
     * installs a listener that copies later taps into both VideoViewManager and the current
     * player. Taps do nothing while no player is bound.
     */
    public void showMuteBtn(boolean b) {
        if (mMuteSwitch == null) {
            mMuteSwitch = new CheckBox(getContext());
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            int margin = DeviceUtil.dp2px(getContext(), 8);
            params.setMargins(0, margin * 4, margin, 0);
            mContainer.addView(mMuteSwitch, params);
        }
        mMuteSwitch.setButtonDrawable(R.drawable.ic_player_volume_mute_selector);
        mMuteSwitch.setBackgroundResource(R.drawable.shape_round_66);
        // The player may not exist yet; initPlayer reads the checkbox state when it builds one, so
        // the choice still applies.
        if (mTXLivePlayer != null)
            mTXLivePlayer.setMute(b);
        mMuteSwitch.setChecked(b);
        mMuteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTXLivePlayer != null) {
                    VideoViewManager.instance().setMute(isChecked);
                    mTXLivePlayer.setMute(isChecked);
                }
            }
        });
    }

    /******************************************************************定义全局变量播放器************************************************************************/
    private TXCloudVideoView mVideoView;//腾讯播放能力渲染图面对象
    private TXVodPlayer mTXLivePlayer = null; //腾讯播放对象
    private boolean enterFullAction = false; //是否进入全屏
    private Context mContext;
    private Activity mActivity; //为了全屏存储的

    /**
     * Render mode given to every player passed to bindPlayer; setRenderMode changes it for the
     * current player and any later one.
     */
    private int mRenderMode = 1;
    /**
     * True while an ad clip plays. During that time play() only records the requested address, and
     * the end event goes to onCompleteAd instead of onComplete.
     */
    private boolean isPlayAd;
    /**
     * Set once an ad finishes, so later play() calls go straight to content; resetAd clears it.
     */
    private boolean mIsSkip = false;
    public int getNowDate() {
        return mNowDate;
    }

    /**
     * Registers the browse and connect listeners on the casting SDK singleton. It runs on every
     * button tap, just before browsing starts.
     */
    private void initLebo() {
        LelinkSourceSDK.getInstance().setBrowseResultListener(
                browserListener);
        LelinkSourceSDK.getInstance().setConnectListener(
                connectListener);
    }

    /**
     * Adds the casting button once, 56 by 56 raw pixels with no dp conversion, at the same
     * top-right gravity and margins as the mute switch. If both are shown, they sit in the same
     * spot.
     */
    public void showLeBoBtn() {
        if (mLebo == null) {
            mLebo = new Button(getContext());
            LayoutParams params = new LayoutParams(
                    56,
                    56);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            int margin = DeviceUtil.dp2px(getContext(), 8);
            params.setMargins(0, margin * 4, margin, 0);
            mContainer.addView(mLebo, params);
        }

        mLebo.setBackgroundResource(R.drawable.ic_player_volume_full);
        mLebo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                initLebo();
                LelinkSourceSDK.getInstance().startBrowse();
            }
        });


    }

    /**
     * Connects to the first device in a non-empty browse result; a null or empty list is ignored.
     */
    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int i, List<LelinkServiceInfo> list) {
            Log.e("lebo", i + "");
            if (list != null && list.size() > 0) {
                LelinkSourceSDK.getInstance().connect(list.get(0));
            }
        }

    };

    /**
     * On connect, stops browsing and sends the current address from getUrl to the device; on
     * disconnect, it only stops browsing.
     */
    IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
            LelinkSourceSDK.getInstance().stopBrowse();
            LelinkSourceSDK.getInstance().startPlayMediaImmed(lelinkServiceInfo, getUrl(), 102, false);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
            LelinkSourceSDK.getInstance().stopBrowse();
        }
    };

    public V2VodPlayerView(Context context) {
        this(context, null);
    }

    public V2VodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the container at once; the player and video surface come later from initPlayer.
     * mActivity stays null when the context is not an Activity, so toggleFullScreen does nothing,
     * onBackPressed returns false and getScreenOrientation returns -1.
     */
    public V2VodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mStatusViews = new LinkedHashSet<>();
        initViews();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * The black inner container holds every overlay and is the unit that moves in and out of full
     * screen. A tap hides the console if it is showing and otherwise calls show(3000). Taps are
     * ignored while an ad console exists.
     */
    private void initViews() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContainer, params);
        mCurrentMode = MODE_NORMAL;
        mContainer.setClickable(true);
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdConsole != null) {
                    return;
                }
                if (mConsole != null && mConsole.isShowing()) {
                    hint();
                } else {
                    show(3000);
                }
            }
        });
    }

    /**
     * Refills the ad queue but leaves mIsSkip alone, so after an ad has run, play() keeps skipping
     * ads until resetAd is called.
     */
    public void loadAd() {
        initAdInfo();
    }

    /**
     * Clears the skip flag and refills the queue, so the next play() starts with an ad again if
     * the model returns any.
     */
    public void resetAd() {
        mIsSkip = false;
        initAdInfo();
    }

    /**
     * 读取视频广告并放入播放队列
     */
    private void initAdInfo() {
        // When the model returns null or an empty list, the existing queue is kept as it is rather
        // than cleared.
        List<AdInfo> adInfos = ModelFactory.getModel(AssistInteractor.class).getVideoAdInfos();
        if (adInfos != null && adInfos.size() > 0) {
            mAdQueue = new LinkedList<>();
            mAdQueue.addAll(adInfos);
        }
    }

    /******************************************************************状态间管理************************************************************************/
    public void addStatusView(MediaStatusView view) {
        insureStatusSet();
        mStatusViews.add(view);
    }

    /**
     * Recreates the set if it is null, so the loops over status views never run over null.
     */
    private void insureStatusSet() {
        if (mStatusViews == null) {
            mStatusViews = new LinkedHashSet<>();
        }
    }

    /**
     * 设置渲染模式
     */
    public void setRenderMode(int mode) {
        // Stored so that players bound later through bindPlayer use the same mode.
        mRenderMode = mode;
        if (mTXLivePlayer != null)
            mTXLivePlayer.setRenderMode(mode);
    }

    @Override
    public void showLoadProgress(int progress) {
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.showLoadProgress(progress);
            }
        }
    }

    @Override
    public void showPlayProgress(int now, int duration) {
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.showPlayProgress(now, duration);
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        Log.d(TAG, "showError() called with: code = [" + code + "], msg = [" + msg + "]");
        insureStatusSet();
        // Turns off keep-screen-on before notifying the status views, so the display can sleep
        // after a failure.
        setKeepScreenOn(false);
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.showError(code, msg);
            }
        }
    }
    /**
     * Set by play() and onPrepared, and cleared at content end and by tryAgain. It gates resume
     * and seekTo, and it makes the network retry choose between resuming and replaying.
     */
    private boolean isPrepare;
    @Override
    public void onPrepared() {
        isPrepare = true;
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onPrepared();
            }
            // The info view is notified only when at least one status view is registered, because
            // this call sits inside the non-empty check.
            if (mInfoView != null) {
                mInfoView.onPrepared();
            }
        }
    }

    @Override
    public void onBegin() {
        insureStatusSet();
        // Keeps the screen on while playing. The info view is shown for 3000 ms, but only when
        // status views exist.
        setKeepScreenOn(true);
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onBegin();
            }
            if (mInfoView != null) {
                mInfoView.show(3000);
            }
        }
    }
    /**
     * Returned by getComplete and cleared again when play() starts the main stream.
     */
    private boolean isComplete;
    @Override
    public void onComplete() {
        isComplete = true;
        insureStatusSet();
        setKeepScreenOn(false);
        // Unlike onBegin, this shows the info view with no timeout, and whether or not any status
        // views exist.
        if (mInfoView != null) {
            mInfoView.show();
        }
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView statusView : mStatusViews) {
                statusView.onComplete();
            }
        }
    }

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

    /******************************************************************控制面板************************************************************************/

    public void addConsoleView(MediaConsoleView view, LayoutParams layoutParams) {
        if (mConsole != null) {
            mContainer.removeView((View) mConsole);
            mStatusViews.remove(mConsole);
        }
        mConsole = view;
        addStatusView(view);
        if (view instanceof View) {
            mContainer.addView((View) view, layoutParams);
        }
    }

    public void addConsoleView(MediaConsoleView buttonConsole) {
        // Fills the container, anchored to the bottom, and gets a reference back to this view
        // before it is attached.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        buttonConsole.setPlayerView(this);
        addConsoleView(buttonConsole, params);
    }

    public void setVodConsole() {
        // Skips rebuilding when a VODControlConsole is already installed.
        if (mConsole != null && mConsole instanceof VODControlConsole) {
            return;
        }
        VODControlConsole vodControlConsole = new VODControlConsole(getContext());
        addConsoleView(vodControlConsole);
    }

    public void showAction(String msg, String actionText, View.OnClickListener listener) {
        // Hides the overlays, shows the message and its action on the loading view, and then stops
        // the player.
        hint();
        if (mLoadView != null) {
            mLoadView.showAction(msg, actionText, listener);
        }
        if (mTXLivePlayer != null) {
            mTXLivePlayer.stopPlay(false);
        }
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen_() {
        // Acts only in normal mode. It hides the action bar, sets immersive flags, moves the
        // container into the activity content view so it covers the screen, and switches rendering
        // to adjust-resolution. enterFullAction is set even when the view is already in full
        // screen, and while it is set, releasePlayer and onDetachedFromWindow leave playback
        // running.
        if (mCurrentMode == MODE_NORMAL) {
            AppUtil.hideActionBar(mContext);
            AppUtil.scanForActivity(mContext).getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //激活全屏模式
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
            ViewGroup contentView = (ViewGroup) AppUtil.scanForActivity(mContext).findViewById(android.R.id.content);
            // The container must leave this view first, because a view can have only one parent
            // and addView throws if it already has one.
            removeView(mContainer);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentView.addView(mContainer, params);
            if (mTXLivePlayer != null)
                mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mCurrentMode = MODE_FULL_SCREEN;
            LogUtil.d(this + "MODE_FULL_SCREEN");
        }
        enterFullAction = true;
    }

    /**
     * 退出全屏
     */
    public boolean exitFullScreen_() {
        // Reverses enterFullScreen_ and returns true only when a switch happened, so callers can
        // tell whether there was anything to undo.
        if (mCurrentMode == MODE_FULL_SCREEN) {
            AppUtil.showActionBar(mContext);
            AppUtil.scanForActivity(mContext).getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup contentView = (ViewGroup) AppUtil.scanForActivity(mContext).findViewById(android.R.id.content);
            contentView.removeView(mContainer);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mContainer, params);
            if (mTXLivePlayer != null)
                mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mCurrentMode = MODE_NORMAL;
            LogUtil.d("MODE_NORMAL");
            enterFullAction = false;
            return true;
        }
        return false;
    }


    @Override
    public boolean onBackPressed() {
        // In full screen, it consumes the back press by forcing portrait and, 1000 ms later, sets
        // the orientation request back to unspecified. It does not move the container back itself.
        if (mActivity == null) return false;
        if (mCurrentMode == MODE_FULL_SCREEN) {
            AppUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                }
            }, 1000);
            return true;
        }
        return false;
    }

    /******************************************************************视图状态************************************************************************/

    public boolean isFullScreenModel() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }


    private void tryFullScreen(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    /**
     * Works out the orientation constant from rotation together with the real width and height,
     * because rotation is relative to the device's natural orientation. If rotation 0 or 180
     * already gives a taller-than-wide screen, or 90 or 270 gives a wider-than-tall one, the first
     * table applies; otherwise the second does. Example: rotation 0 with 1920 by 1200 goes to the
     * second table and yields LANDSCAPE.
     */
    private int getScreenOrientation() {
        if (mActivity == null) return -1;
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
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
        } else {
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
     * Needs an Activity context. After switching modes, it tells the active console so its button
     * matches the new mode.
     */
    @Override
    public void toggleFullScreen() {
        if (mActivity == null) return;
        if (mCurrentMode == MODE_NORMAL) {
            enterFullScreen_();
        } else if (mCurrentMode == MODE_FULL_SCREEN) {
            exitFullScreen_();
        }
        updateFullScreenButton();
    }


    /**
     * Adds or clears FLAG_FULLSCREEN through the window attributes and FLAG_LAYOUT_NO_LIMITS
     * through the window flags, so both always change together.
     */
    private void setFullScreen(boolean fullScreen) {
        if (mActivity != null) {
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            if (fullScreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }


    /**
     * Last requested address. It is kept even when play() returns early, so the retry handlers,
     * the replay after an ad and casting can use it.
     */
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    /******************************************************************其他************************************************************************/
    public void setLoadingView(MediaLoadingView loadingView) {
        // Also registered as a status view, so it gets every state change as well as the direct
        // calls such as showAction and showMobileNetworkHint.
        mLoadView = loadingView;
        addStatusView(mLoadView);
        if (loadingView instanceof View) {
            View loadView = (View) loadingView;
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mContainer.addView(loadView, params);
        }
    }

    /**
     * Only stores the view and shows it for 3000 ms. It is not added to the layout or to the
     * status set.
     */
    public void setInfoView(MediaInfoView infoView) {
        mInfoView = infoView;
        mInfoView.show(3000);
    }

    /**
     * Moves the info view out of any current parent into the container, anchored to the top. It is
     * not in the status set; only the explicit mInfoView calls in this class reach it.
     */
    public void setInfoView(MediaInfoView infoView, boolean coverStatusBar) {
        mInfoView = infoView;
        mInfoView.show(3000);
        if (infoView instanceof View) {
            View view = (View) infoView;
            ViewGroup parent = ((ViewGroup) view.getParent());
            if (parent != null) {
                parent.removeView(view);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            mContainer.addView(view, params);
        }
    }

    /**
     * Returns true when playback may go on. On mobile data it pauses first. Unless mobile data is
     * already allowed, it then destroys the surface and shows a hint whose tap allows mobile data
     * and replays mUrl. With no usable network, it shows a retry action that resumes a prepared
     * stream and replays mUrl otherwise.
     */
    public boolean checkNetwork() {
        int netType = NetUtil.getNetworkType(getContext());
        // 3: WiFi; 2 / 4: 移动网络
        if (netType == 3) {
            return true;
        } else if (netType == 2 || netType == 4) {
            pause();
            if (allowMobileNet) {
                return true;
            } else {
                resetView();
                if (mLoadView != null) {
                    mLoadView.showMobileNetworkHint(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            allowMobileNet = true;
                            mLoadView.onPrepared();
                            play(mUrl);
                        }
                    });
                }
                return false;
            }
        } else {
            pause();
            resetView();
            showAction(getContext().getString(R.string.player_net_error), "重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        }
        return false;
    }

    /**
     * Lets the screen sleep and pauses through releasePlayer; the player object stays bound.
     */
    public void release() {
        setKeepScreenOn(false);
        releasePlayer();
    }

    /**
     * Toggles only when the orientation is exactly LANDSCAPE. Reverse landscape, portrait, or -1
     * when there is no Activity leave the mode unchanged.
     */
    public void exitFullScreen() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleFullScreen();
        }
    }

    /**
     * Each call posts a new hide runnable after delay ms. Runnables posted by earlier calls still
     * run at their own times.
     */
    public void show(int delay) {
        showView();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hint();
            }
        }, delay);
    }

    public void show() {
        LogUtil.d(TAG, "show(): ");
        show(3000);
    }

    /**
     * The ad console takes priority while it exists, in line with the tap and hint rules.
     */
    private void updateFullScreenButton() {
        if (mAdConsole != null) {
            mAdConsole.updateScreenMode(mCurrentMode);
        } else if (mConsole != null) {
            mConsole.updateScreenMode(mCurrentMode);
        }
    }

    /**
     * Does nothing while an ad console exists, so neither the console nor the info view is hidden
     * during ads.
     */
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


    /**************************************************************开始接入腾讯播放************************************************************/

    /**
     * 播放提供了不播放界面的对象
     * 但是还是需要传递面板，不然没法渲染渲染图面
     */
    public void bindPlayer(TXVodPlayer txVodPlayer) {
        if (mTXLivePlayer != null) {
            if (mTXLivePlayer.equals(txVodPlayer)) {
                return;
            }
            mTXLivePlayer.stopPlay(true); //如果之前已经存在播放器对象先关闭
        }
        txVodPlayer.setPlayerView(mVideoView);
        txVodPlayer.setVodListener(mPlayListener);
        txVodPlayer.setRenderMode(mRenderMode);
        mTXLivePlayer = txVodPlayer;
    }

    /**
     * 腾讯播放初始化
     */
    public void initPlayer() {
        // Creates the surface only when it is missing, for example after resetView. Adding it at
        // index 0 keeps the overlays already in the container drawn above it.
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            mCurrentRenderRotation = 0;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mContainer.addView(mVideoView, 0, params);
        }
        TXVodPlayer txLivePlayer = new TXVodPlayer(getContext());
        txLivePlayer.enableHardwareDecode(false);
        txLivePlayer.setRenderRotation(1);
        // mCurrentRenderRotation is passed as the render mode here. bindPlayer then applies
        // mRenderMode, and that later value is the one left in effect.
        txLivePlayer.setRenderMode(mCurrentRenderRotation);
        txLivePlayer.setConfig(getVodDefaultConfig());
        if (mMuteSwitch != null) {
            txLivePlayer.setMute(mMuteSwitch.isChecked());
        }
        bindPlayer(txLivePlayer);
    }

    /**
     * The order matters. While an ad plays, only the address is recorded. A bad address fails
     * through showError, and a network refusal records the address for the retry handlers. After
     * that, this view becomes VideoViewManager's current player, the player is built if needed,
     * and a queued ad plays unless ads are being skipped.
     */
    protected void play(String playUrl) {
        if (isPlayAd) {
            mUrl = playUrl;
            return;
        }
        if (checkPlayUrl(playUrl)) {
        } else {
            return;
        }
        if (mInfoView != null) {
            mInfoView.onPrepared();
        }
        if (!checkNetwork()) {
            mUrl = playUrl;
            return;
        }
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        if (mTXLivePlayer == null || mVideoView == null) {
            initPlayer();
        }
        if (mAdQueue != null && !mAdQueue.isEmpty() && !mIsSkip) {
            playAd();
        } else {
            isComplete = false;
            mTXLivePlayer.startPlay(playUrl);
            // Resumes at the position saved from progress events, e.g. seek(42) if the last
            // progress below the duration was 42. The end and disconnect events reset it to 0, so
            // playback then starts from the beginning.
            if (mCurrentDur > 0)
                mTXLivePlayer.seek(mCurrentDur);
            onPrepared();
        }
        mUrl = playUrl;
        // Set even when an ad was started, so resume and seekTo also work during the ad.
        isPrepare = true;
    }

    public boolean getComplete() {
        return isComplete;
    }

    /**
     * The first call builds the ad console at the bottom, registers it and takes the main console
     * out of the status set, so progress reaches only the ad console. Each call polls one ad and
     * plays the address built from its image field. The queue must not be empty, which play()
     * checks before calling.
     */
    private void playAd() {
        if (mAdConsole == null) {
            mAdConsole = new AdControlConsole(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mAdConsole.setPlayerView(this);
            addStatusView(mAdConsole);
            mContainer.addView((View) mAdConsole, params);
            if (mConsole != null) {
                mConsole.hint();
                mStatusViews.remove(mConsole);
            }
        }
        AdInfo adInfo = mAdQueue.poll();
        ((AdControlConsole) mAdConsole).setAdInfo(adInfo);
        String img = adInfo.getImg();
        mTXLivePlayer.startPlay(ImageUrlBuilder.createVideoUrl(img));
        isPlayAd = true;
    }

    /**
     * Accepts http and https addresses, and absolute local paths that contain .mp4 or .flv, and
     * records a type in playType. Anything else calls showError(-1, "") and returns false. For
     * example, a remote .m3u8 gives 3, a remote address with no known extension gives 4,
     * /sdcard/a.flv gives 6, and /sdcard/a.mkv is rejected. Only the remote mp4 check ignores
     * case.
     */
    private boolean checkPlayUrl(String playUrl) {
        boolean isPlaying = false;
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("/"))) {
            showError(-1,"");
            LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + playUrl);
            return isPlaying;
        }
        // 播放类型: 2 flv, 3 m3u8, 4 mp4, 6 本地文件
        if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            isPlaying = true;
            if (playUrl.contains(".flv")) {
                this.playType = 2;
            } else if (playUrl.contains(".m3u8")) {
                this.playType = 3;
            } else if (playUrl.toLowerCase().contains(".mp4")) {
                this.playType = 4;
            } else {
                this.playType = 4;
            }
        } else if (playUrl.startsWith("/") && (playUrl
                .contains(".mp4") || playUrl.contains(".flv"))) {
            this.playType = 6;
            isPlaying = true;
        }
        if (!isPlaying) {
            showError(-1,"");
            LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + playUrl);
        }
        return isPlaying;
    }

    /**
     * 腾讯播放结果监听器
     */
    private ITXVodPlayListener mPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

            LogUtil.d("app", "onPlayEvent: " + event + "param  :" + param);

            switch (event) {
                // Clears the saved position, then reports the error to the status views and,
                // separately, to the info view when it also implements MediaStatusView.
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    mCurrentDur = 0;
                    showError(event, param.getString("EVT_MSG"));
                    if (mInfoView != null && mInfoView instanceof MediaStatusView) {
                        ((MediaStatusView) mInfoView).showError(event, param.getString("EVT_MSG"));
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                case 2008:
                    onPrepared();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: {
                    LogUtil.d("app", this + "PLAY_EVT_PLAY_PROGRESS: " + event + "param  :" + param);
                    // The buffered length goes to showLoadProgress, and the position and total go
                    // to showPlayProgress. The resume position is saved only while progress is
                    // below duration: progress 30 of 120 saves 30, while 120 of 120 keeps the
                    // earlier value until the end event clears it.
                    int dur = param.getInt("EVT_PLAYABLE_DURATION_MS");
                    int progress = param.getInt("EVT_PLAY_PROGRESS");
                    int duration = param.getInt("EVT_PLAY_DURATION");
                    if (progress < duration) {
                        mCurrentDur = progress;
                    }

                    showLoadProgress(dur);
                    showPlayProgress(progress, duration);
                    mNowDate = progress;
                    break;
                }

                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                case 2105:
                    onBegin();
                    break;
                // An ad that ends hands over to onCompleteAd, which starts the content. A content
                // stream that ends is stopped, reported complete and marked unprepared, so the
                // network retry replays it rather than resuming it.
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    mCurrentDur = 0;
                    if (isPlayAd) {
                        onCompleteAd();
                    } else {
                        mTXLivePlayer.stopPlay(true);
                        onComplete();
                        isPrepare = false;
                    }
                    break;
                // Also counts as a begin, then lets the info view react to the first picture.
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    onBegin();
                    onReceiveFirstFrame();
                    break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {
        }
    };
    /**
     * Written by checkPlayUrl with 2, 3, 4 or 6, following the type comment there.
     */
    int playType = 0;

    /**
     * Detaches the surface and the listener before stopping, so no more events reach this view,
     * then destroys the surface through resetView. The next play() rebuilds both through
     * initPlayer.
     */
    public void unBindPlayer() {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setPlayerView((TXCloudVideoView) null);
            mTXLivePlayer.setVodListener(null);
            mTXLivePlayer.stopPlay(true);
            resetView();
            mTXLivePlayer = null;
            return;
        }
        mTXLivePlayer = null;
    }

    /**
     * Pauses and tells the info view playback is complete. It skips both while enterFullAction is
     * set, so playback keeps running.
     */
    public void releasePlayer() {
        if (mTXLivePlayer != null && !enterFullAction) {
            mTXLivePlayer.pause();
        }
        if (mInfoView != null && !enterFullAction) {
            mInfoView.onComplete();
        }
    }

    /**
     * Clears and destroys the surface and removes it from the container, leaving mVideoView null
     * so that initPlayer recreates it. The mute listener is removed as well, and the next
     * showMuteBtn call installs a new one.
     */
    private void resetView() {
        if (mVideoView != null) {
            mVideoView.clearLastFrame(true);
            mVideoView.refreshDrawableState();
            mVideoView.onDestroy();
            mContainer.removeView(mVideoView);
            mVideoView = null;
        }
        if (mMuteSwitch != null) {
            mMuteSwitch.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Shows only the info view, and nothing at all while an ad console exists.
     */
    private void showView() {
        if (mAdConsole != null) return;
        if (mInfoView != null && !mInfoView.isShowing()) {
            mInfoView.show();
        }
    }

    public void onReceiveFirstFrame() {
        if (mInfoView != null) {
            mInfoView.onReceiveFirstFrame();
        }
    }

    /**
     * Clearing isPrepare first means that, if play() stops at the network check, the retry action
     * replays the stream instead of resuming it.
     */
    public void tryAgain() {
        isPrepare = false;
        play(mUrl);
    }

    /**
     * Puts the main console back in the status set, hides the ad console, sets mIsSkip and drops
     * any ads still queued, then replays mUrl. Since isPlayAd is cleared first, that play() call
     * starts the content.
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
        play(mUrl);
    }

    public TXVodPlayConfig getVodDefaultConfig() {
        // Retries the connection 5 times with an interval of 5, caches up to 10 items in the
        // folder from SDCardUtil, and sends a User-Agent made of the system http.agent plus the
        // app suffix, with the base server address as referer.
        TXVodPlayConfig vodPlayConfig = new TXVodPlayConfig();
        vodPlayConfig.setConnectRetryCount(5);
        vodPlayConfig.setConnectRetryInterval(5);
        vodPlayConfig.setCacheFolderPath(SDCardUtil.getDalveTorWebPath());
        vodPlayConfig.setMaxCacheItems(10);
        vodPlayConfig.setPlayerType(0);// 设置播放器类型
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + BaseHttpApi.getUserAgentExtra());
        headers.put("referer", ServerUrlConfig.BASE_SERVER_URL);
        vodPlayConfig.setHeaders(headers);
        return vodPlayConfig;
    }

    /**
     * Resume position saved from progress events and passed to seek by play().
     */
    private int mCurrentDur;
    /**
     * Set to 0 only when the surface is created, then passed to setRenderMode in initPlayer.
     */
    private int mCurrentRenderRotation;

    @Override
    public void playUrl(String url) {
        // A null address is ignored here; an empty one still goes on and fails in checkPlayUrl.
        if (url == null) return;
        play(url);
    }

    @Override
    public void checkDefinition(String name) {

    }

    public void resetPlay() {

    }

    @Override
    public void start() {
        // Resumes without the isPrepare check and without the onBegin callback that resume() adds.
        if (mTXLivePlayer != null) {
            mTXLivePlayer.resume();
        }
    }

    @Override
    public void pause() {
        // Reports onPause only when the player was actually playing, so repeated calls notify
        // once.
        if (mTXLivePlayer != null && mTXLivePlayer.isPlaying()) {
            mTXLivePlayer.pause();
            onPause();
        }
    }

    @Override
    public void resume() {
        // Needs a prepared stream. It also reports onBegin, which turns keep-screen-on back on.
        if (mTXLivePlayer != null && isPrepare) {
            mTXLivePlayer.resume();
            onBegin();
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 whenever the player is missing or not playing, which includes while it is
        // paused.
        return mTXLivePlayer != null && mTXLivePlayer.isPlaying() ? (int) mTXLivePlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Same rule as getDuration: 0 unless a bound player is playing.
        return mTXLivePlayer != null && mTXLivePlayer.isPlaying() ? (int) mTXLivePlayer.getCurrentPlaybackTime() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (mTXLivePlayer != null && isPrepare){
            mTXLivePlayer.seek(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mTXLivePlayer != null ? mTXLivePlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    public boolean isPrepare() {
        return this.isPrepare;
    }

    @Override
    public boolean canPause() {
        return isPlaying();
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If this is VideoViewManager's current player, the manager releases it unless a
        // full-screen action is in progress. Any other instance releases itself, pausing its
        // player and letting the screen sleep.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            if (enterFullAction) {

            } else {
                VideoViewManager.instance().releaseVideoPlayer();
            }
        } else {
            release();
        }
    }
}
