/*
 * Hosts a Tencent TXVodPlayer inside an inner black container, along with pluggable console, ad
 * console, loading and info views, and relays playback state to them. play() checks the URL and
 * the network, then creates the TXCloudVideoView and player when missing. If a queued ad should
 * run, it plays that ad first, and onCompleteAd replays the stored mUrl once the ad ends. Events
 * from mPlayListener drive onBegin, onPrepared, onComplete and the progress calls, which forward
 * to every view in mStatusViews. Full screen moves the inner container between this view and the
 * activity's content view, and mCurrentMode records which one holds it. The flags isPlayAd,
 * isPrepare and mIsSkip, plus the resume position mCurrentDur, are shared by the play, ad and
 * event paths.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;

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
 * Implements MediaStatusView so it can receive the same status callbacks it fans out to its child
 * views, and PlayerView so consoles can drive playback through setPlayerView(this).
 */
public class V2VodPlayerView2 extends FrameLayout implements MediaStatusView, PlayerView {
    private static final String TAG = "V2PlayerView";

    private boolean fullScreenOnly;

    /**
     * Holds the video view at child index 0, with the consoles, loading view and info view above
     * it; this container, not the outer view, is reparented for full screen.
     */
    private FrameLayout mContainer;
    private MediaConsoleView mConsole;
    /**
     * Non-null only while an ad console is attached; while set, hint() and showView() return early
     * and updateFullScreenButton targets it instead of mConsole.
     */
    private MediaConsoleView mAdConsole;
    private MediaInfoView mInfoView;
    private MediaLoadingView mLoadView;
    private Context mContext;
    private Activity mActivity;

    /**
     ** 说明：适配区域内出现多个下载信息展示器<br>
     **/
    private Set<MediaStatusView> mStatusViews;
    /**
     * Set by enterFullScreen_ and cleared only by exitFullScreen_; while true, releasePlayer
     * neither pauses nor completes, and onDetachedFromWindow skips the manager release.
     */
    private boolean enterFullAction = false;
    /**
     * Becomes true only when the user taps through the mobile network hint; after that
     * checkNetwork returns true for network types 2 and 4.
     */
    private boolean allowMobileNet;
    /**
     * True from playAd until onCompleteAd; during that time play() only records the URL so the ad
     * is not interrupted.
     */
    private boolean isPlayAd;
    /**
     * Set by play() and onPrepared(); start() and seekTo() do nothing until it is true, and
     * tryAgain() clears it.
     */
    private boolean isPrepare;
    private boolean isComplete;
    private Queue<AdInfo> mAdQueue;//广告队列
    private CheckBox mMuteSwitch;

    private int mRenderMode = 1;
    private TXCloudVideoView mVideoView; // 视频视图
    private String mUrl;
    /**
     * Once true, play() skips the ad branch even if a queue exists; onCompleteAd sets it and
     * resetAd clears it.
     */
    private boolean mIsSkip = false;
    /**
     * Resume position taken from progress events; play() seeks to it when positive and
     * checkDefinition uses it as the start time, while end and disconnect events reset it to 0.
     */
    private int mCurrentDur;
    private int mCurrentRenderRotation;
    private TXVodPlayer mLivePlayer = null;
    // 0：普通模式，1：全屏模式
    private int mCurrentMode;
    /**
     * Assigned by checkPlayUrl from the URL's scheme and extension.
     */
    int playType = 0;


    public V2VodPlayerView2(Context context) {
        this(context, null);
    }

    public V2VodPlayerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mStatusViews exists before initViews runs; mActivity stays null for a non-Activity context,
     * and then onBackPressed, toggleFullScreen and getScreenOrientation do nothing useful.
     */
    public V2VodPlayerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mStatusViews = new LinkedHashSet<MediaStatusView>();
        initViews();
        if (context instanceof Activity)
            mActivity = (Activity) context;
    }

    /**
     * The inner container fills this view and starts in normal mode (0); making it clickable lets
     * it consume taps that reach it.
     */
    private void initViews() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContainer, containerParams);
        mCurrentMode = 0;
        mContainer.setClickable(true);

    }


    /**
     * Fills the ad queue from the model; an empty or null result leaves any existing queue as it
     * is.
     */
    public void loadAd() {
        initAdInfo();//加载广告视频
    }

    /**
     * Clearing mIsSkip lets the next play() run the ad branch again when the reloaded queue is
     * non-empty.
     */
    public void resetAd() {
        mIsSkip = false;
        initAdInfo();//加载广告视频
    }

    /**
     * Passes the flag straight to setMute, so true mutes; with no bound player there is no effect.
     */
    public void showMuteBtn(boolean isVisible) {
        //控制播放器静音或者非静音
        if (mLivePlayer != null) {
            mLivePlayer.setMute(isVisible);
        }
    }

    /**
     * The LinkedHashSet ignores a view added twice and delivers callbacks in insertion order.
     */
    public void addStatusView(MediaStatusView statusView) {
        insureStatusSet();
        this.mStatusViews.add(statusView);
    }

    /**
     ** 说明：添加应用层面的控制台，即控制台View布局由应用层面决定<br>
     ** 参数： @param console<br>
     ** 参数： @param consoleParam<br>
     **/
    public void addConsoleView(MediaConsoleView console, FrameLayout.LayoutParams consoleParam) {
        if (mConsole != null) {
            mContainer.removeView(((View) mConsole));
            mStatusViews.remove(mConsole);
        }
        mConsole = console;
        addStatusView(mConsole);
        if (mConsole instanceof View) {
            mContainer.addView(((View) mConsole), consoleParam);
        }
    }

    /**
     * Each broadcast method calls this first so iteration never hits a null set.
     */
    private void insureStatusSet() {
        if (mStatusViews == null) {
            mStatusViews = new LinkedHashSet<MediaStatusView>();
        }
    }

    /**
     * Stored so that bindPlayer applies the same mode to any player bound later.
     */
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(mRenderMode);
        }

    }


    /**
     * Forwards the playable duration from PLAY_EVT_PLAY_PROGRESS to every registered view.
     */
    @Override
    public void showLoadProgress(int loadProgress) {
        insureStatusSet();
        if (!this.mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.showLoadProgress(loadProgress);
            }
        }
    }

    @Override
    public void showPlayProgress(int playProgress, int totalProgress) {
        insureStatusSet();
        if (!this.mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.showPlayProgress(playProgress, totalProgress);
            }
        }
    }

    /**
     * Lets the screen turn off again before every registered view is told about the error.
     */
    @Override
    public void showError(int errCode, String errMsg) {
        Log.d(TAG, "showError() called with: code = [" + errCode + "], msg = [" + errMsg + "]");
        insureStatusSet();
        setKeepScreenOn(false);
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.showError(errCode, errMsg);
            }
        }
    }

    /**
     * The info view is notified only when at least one status view is registered, because its call
     * sits inside the non-empty check.
     */
    @Override
    public void onPrepared() {
        isPrepare = true;
        insureStatusSet();
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.onPrepared();
            }
            if (mInfoView != null) {
                mInfoView.onPrepared();
            }
        }
    }

    /**
     * Keeps the screen on while playing; the info view is shown only when the status set is
     * non-empty.
     */
    @Override
    public void onBegin() {
        insureStatusSet();
        setKeepScreenOn(true);
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.onBegin();
            }

            if (mInfoView != null) {
                mInfoView.show();
            }
        }
    }

    /**
     * Setting isComplete stops show(timeout) from scheduling its auto-hide; the info view is shown
     * for 3000 ms whether or not any status views exist.
     */
    @Override
    public void onComplete() {
        this.isComplete = true;
        insureStatusSet();
        setKeepScreenOn(false);
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.onComplete();
            }
        }
        if (mInfoView != null)
            mInfoView.show(3000);
    }

    @Override
    public void onPause() {
        insureStatusSet();
        setKeepScreenOn(false);
        if (!mStatusViews.isEmpty()) {
            for (MediaStatusView view : mStatusViews) {
                view.onPause();
            }
        }
    }


    /**
     ** 说明：以底部对齐方式添加控制台<br>
     ** 参数： @param console<br>
     **/
    public void addConsoleView(MediaConsoleView console) {
        FrameLayout.LayoutParams controlLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        controlLp.gravity = Gravity.BOTTOM;
        console.setPlayerView(this);
        addConsoleView(console, controlLp);
    }

    /**
     ** 说明：添加默认的Vod播放控制台<br>
     **/
    public void setVodConsole() {
        if (mConsole != null && mConsole instanceof VODControlConsole) {
            return;
        }
        addConsoleView(new VODControlConsole((getContext())));
    }

    /**
     ** 说明：显示操作信息:重试、播放完成等等<br>
     ** 参数： @param info<br>
     ** 参数： @param action<br>
     ** 参数： @param clickListener<br>
     **/
    public void showAction(String info, String action, OnClickListener clickListener) {
        hint();
        // 显示操作
        if (mLoadView != null) {
            mLoadView.showAction(info, action, clickListener);
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(false);
        }
    }

    /**
     * Acts only in normal mode: hides the action bar, sets immersive system UI flags and moves
     * mContainer into the activity's android.R.id.content. enterFullAction is set even when
     * already in full mode.
     */
    public void enterFullScreen_() {
        if (mCurrentMode == 0) {
            AppUtil.hideActionBar(mContext);
            AppUtil.scanForActivity(mContext).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            ViewGroup contentView = (ViewGroup) AppUtil.scanForActivity(mContext).findViewById(android.R.id.content);

            // A view can have only one parent; adding mContainer to the content view while it is
            // still attached here would throw IllegalStateException.
            removeView(mContainer);
            FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            contentView.addView(mContainer, fullParams);
            if (mLivePlayer != null) {
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

            }
            mCurrentMode = 1;

            LogUtil.d(this + "MODE_FULL_SCREEN");
        }
        enterFullAction = true;
    }

    /**
     * Reverses enterFullScreen_ only when in full mode, restoring visible system UI and moving the
     * container back under this view.
     */
    public void exitFullScreen_() {
        if (mCurrentMode == 1) {
            AppUtil.showActionBar(mContext);
            AppUtil.scanForActivity(mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup contentView = (ViewGroup) AppUtil.scanForActivity(mContext).findViewById(android.R.id.content);
            // Detaches from the content view before re-adding here, for the same single-parent
            // rule.
            contentView.removeView(mContainer);

            FrameLayout.LayoutParams normalParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mContainer, normalParams);
            if (mLivePlayer != null) {
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
            mCurrentMode = 0;
            LogUtil.d("MODE_NORMAL");
            enterFullAction = false;
        }
    }

    /**
     * In full mode it forces portrait and consumes the back press. After 1000 ms it releases the
     * lock to UNSPECIFIED so the device can rotate freely again. mCurrentMode itself is not
     * changed here.
     */
    @Override
    public boolean onBackPressed() {
        if (mActivity == null) {
            return false;
        }
        if (mCurrentMode == 1) {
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


    /**
     * Restarts playback of the given URL from mCurrentDur; it needs a bound player.
     */
    @Override
    public void checkDefinition(String url) {


        mLivePlayer.setStartTime(mCurrentDur);
        mLivePlayer.startPlay(url); // 播放地址
    }

    public boolean isFullScreenModel() {
        return mCurrentMode == 1;
    }

    private void tryFullScreen(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    /**
     * Works out the natural orientation from the rotation and the pixel sizes. For example,
     * rotation 90 at 1920x1080 takes the natural-portrait branch and gives LANDSCAPE, while
     * rotation 0 at 1920x1080 takes the else branch and also gives LANDSCAPE.
     */
    private int getScreenOrientation() {
        if (mActivity == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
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
     * Switches between modes 0 and 1, then syncs the console's screen mode button; it does nothing
     * without an Activity.
     */
    @Override
    public void toggleFullScreen() {

        if (mActivity == null) {
            return;
        }
        if (mCurrentMode == 0) {
            enterFullScreen_();
        } else if (mCurrentMode == 1) {
            exitFullScreen_();
        }
        updateFullScreenButton();
    }

    /**
     * The ad console takes precedence, so during an ad the main console's button is not updated.
     */
    private void updateFullScreenButton() {
        if (mAdConsole != null) {
            mAdConsole.updateScreenMode(mCurrentMode);
        } else if (mConsole != null) {
            mConsole.updateScreenMode(mCurrentMode);
        }
    }

    /**
     * Adds or clears FLAG_FULLSCREEN on the window attributes, and toggles FLAG_LAYOUT_NO_LIMITS
     * with it.
     */
    private void setFullScreen(boolean fullScreen) {
        if (mActivity != null) {
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            if (fullScreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }


    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Copies the ads into a fresh LinkedList so that playAd's poll() consumes this copy and not
     * the model's list.
     */
    private void initAdInfo() {
        List<AdInfo> adInfos = ModelFactory.getModel(AssistInteractor.class).getVideoAdInfos();
        //有广告信息时放入广告队列
        if (adInfos != null && adInfos.size() > 0) {
            mAdQueue = new LinkedList<>();
            mAdQueue.addAll(adInfos);
        }
    }

    /**
     * The previous loading view is removed from the container; the new one is centred at full size
     * and registered for status callbacks.
     */
    public void setLoadingView(MediaLoadingView loadingView) {
        if (mLoadView != null) {
            mContainer.removeView(((View) mLoadView));
        }
        mLoadView = loadingView;
        addStatusView(mLoadView);
        if (mLoadView instanceof View) {
            View loadView = (View) mLoadView;
            FrameLayout.LayoutParams controlLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            controlLp.gravity = Gravity.CENTER;
            mContainer.addView(loadView, controlLp);
        }
    }

    /**
     * Only assigns the view and shows it for 3000 ms; the view is not added to the container here,
     * so the caller must place it.
     */
    public void setInfoView(MediaInfoView infoView) {
        mInfoView = infoView;
        mInfoView.show(3000);
    }

    /**
     * Detaches the view from any current parent before adding it at the top of the container,
     * which avoids the single-parent exception.
     */
    public void setInfoView(MediaInfoView infoView, boolean keepOnTop) {
        if (mInfoView != null) {
            mContainer.removeView(((View) mInfoView));
        }

        mInfoView = infoView;
        mInfoView.show(3000);
        if (mInfoView instanceof View) {
            View ctl = (View) mInfoView;
            ViewGroup parent = (ViewGroup) ctl.getParent();
            if (parent != null) {
                parent.removeView(ctl);
            }
            FrameLayout.LayoutParams controlLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            controlLp.gravity = Gravity.TOP;
            mContainer.addView(ctl, controlLp);
        }
    }

    /**
     * Returns true for network type 3. For types 2 and 4 it pauses, and unless mobile playback is
     * allowed it destroys the video view and shows a hint whose tap sets allowMobileNet and
     * replays mUrl. Any other type shows a retry action. A false result makes play() keep the URL
     * and stop.
     */
    public boolean checkNetwork() {
        int netType = NetUtil.getNetworkType(this.getContext());
        if (netType == 3) {
            return true;
        }

        if (netType == 2 || netType == 4) {
            pause();

            if (!allowMobileNet) {
                // Destroying the video view here means the next play() rebuilds it through
                // initPlayer, since mVideoView becomes null.
                resetView();
                if (mLoadView != null) {
                    hint();
                    mLoadView.showMobileNetworkHint(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadView.onPrepared();
                            allowMobileNet = true;
                            play(mUrl);
                        }
                    });
                }
                return false;
            } else {
                return true;
            }
        } else {
            pause();
            resetView();
            showAction(getContext().getString(R.string.player_net_error), "重试", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadView != null) {
                        mLoadView.onPrepared();
                    }
                    // A prepared session restarts through start(); otherwise play() runs the full
                    // path again.
                    if (isPrepare) {
                        start();
                    } else {
                        play(mUrl);
                    }

                }
            });
            return false;
        }
    }

    /**
     * Lets the screen turn off and pauses through releasePlayer; the player instance is kept.
     */
    @Override
    public void release() {
        setKeepScreenOn(false);
        releasePlayer();
    }


    /**
     * Only an orientation computed as LANDSCAPE triggers the toggle; REVERSE_LANDSCAPE does not.
     */
    public void exitFullScreen() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            toggleFullScreen();
    }


    /**
     * Each call posts its own hide runnable and earlier ones are not cancelled, so a shorter
     * pending timeout can hide the views sooner.
     */
    @Override
    public void show(final int timeout) {
        showView();
        if (!isComplete) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    V2VodPlayerView2.this.hint();
                }
            }, timeout);
        }
    }

    @Override
    public void show() {
        LogUtil.d(TAG, "show(): ");
        show(3000);
    }


    /**
     * Always reports not showing, whatever the child views are doing.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * Skipped during ads so the info view does not cover the ad console.
     */
    private void showView() {
        if (mAdConsole != null) {
            return;
        }
        // 显示信息视图
        if (mInfoView != null) {
            if (!mInfoView.isShowing()) {
                mInfoView.show();
            }
        }
    }

    /**
     * Returns early during ads so the ad console's controls stay visible.
     */
    @Override
    public void hint() {
        if (mAdConsole != null) {
            return;
        }
        if (mConsole != null)
            mConsole.hint();
        if (mInfoView != null)
            mInfoView.hint();
    }

    /**
     * A null URL is ignored; empty or malformed strings reach checkPlayUrl, which reports error
     * -1.
     */
    @Override
    public void playUrl(String url) {
        if (url == null) {
            return;
        }
        play(url);
    }

    /**
     * Restarts through play(mUrl), which resumes at mCurrentDur when it is positive, rather than
     * calling the player's resume.
     */
    @Override
    public void start() {
        if (mLivePlayer != null && isPrepare) {
            play(mUrl);
        }
    }

    /**
     * onPause is broadcast only when the player was actually playing.
     */
    @Override
    public void pause() {
        if (mLivePlayer != null) {
            if (mLivePlayer.isPlaying()) {
                mLivePlayer.pause(); // 暂停
                onPause();
            }
        }
    }

    @Override
    public void resume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    /**
     * Returns 0 whenever the player is not playing, including while paused; the float duration is
     * truncated by the cast.
     */
    @Override
    public int getDuration() {
        if (mLivePlayer != null) {
            if (mLivePlayer.isPlaying()) {
                return (int) mLivePlayer.getDuration();
            }
        }
        return 0;
    }

    /**
     * Like getDuration, returns 0 while paused or stopped.
     */
    @Override
    public int getCurrentPosition() {
        if (mLivePlayer != null) {
            if (mLivePlayer.isPlaying()) {
                return (int) mLivePlayer.getCurrentPlaybackTime();
            }
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mLivePlayer != null && isPrepare) {
            mLivePlayer.seek(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mLivePlayer != null) {
            return mLivePlayer.isPlaying();
        }
        return false;
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    @Override
    public int getBufferPercentage() {

        return 0;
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

    /**
     * Binding the same instance again does nothing; a different old player is stopped first. The
     * new player is attached to mVideoView, so the video view must already exist, as initPlayer
     * ensures.
     */
    public void bindPlayer(TXVodPlayer player) {
        if (mLivePlayer != null) {
            if (mLivePlayer.equals(player)) {
                return;
            }
            mLivePlayer.stopPlay(true);
        }
        player.setPlayerView(mVideoView);
        player.setVodListener(mPlayListener);
        player.setRenderMode(mRenderMode);
        mLivePlayer = player;
    }

    /**
     * The video view is created once and inserted at index 0 so it draws beneath the consoles.
     * Each call builds a new player with hardware decoding off and the default config, taking its
     * mute state from the switch when one is set.
     */
    public void initPlayer() {
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            mCurrentRenderRotation = 0;
            FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mContainer.addView(mVideoView, 0, rllp);
        }

        TXVodPlayer player = new TXVodPlayer(getContext());
        player.enableHardwareDecode(false);

        player.setRenderRotation(1);
        player.setRenderMode(mCurrentRenderRotation);

        TXVodPlayConfig config = getVodDefaultConfig();
        player.setConfig(config);
        if (mMuteSwitch != null) {
            player.setMute(mMuteSwitch.isChecked());
        }
        bindPlayer(player);

    }

    /**
     * Checks run in this order: an ad in progress only stores the URL; then URL validation, then
     * the network check, which also stores the URL on failure for later retries. After that the
     * player is registered as current and lazily created, and finally either an ad or the main URL
     * plays.
     */
    protected void play(String url) {
        if (isPlayAd) {
            mUrl = url;
            return;
        }

        if (checkPlayUrl(url)) {
            if (mInfoView != null) {
                mInfoView.onPrepared();
            }

            if (!checkNetwork()) {
                mUrl = url;
                return;
            }

            // Registering with the manager lets onDetachedFromWindow tell whether the manager or
            // this view should release playback.
            VideoViewManager.instance().setCurrentVideoPlayer(this);

            if (mLivePlayer == null || mVideoView == null) {
                initPlayer();
            }

            // Ads run only when the queue is non-empty and not yet skipped; mUrl is still saved
            // below so onCompleteAd can start the main video.
            if (mAdQueue != null && !mAdQueue.isEmpty() && !mIsSkip) {
                playAd();
            } else {
                isComplete = false;
                mLivePlayer.startPlay(url);
                // A positive saved position resumes the video; for example, after tryAgain at
                // 45000 it seeks there.
                if (mCurrentDur > 0) {
                    mLivePlayer.seek(mCurrentDur);
                }
                onPrepared();
            }
            mUrl = url;
            isPrepare = true;
        }
    }

    public boolean getComplete() {
        return isComplete;
    }

    /**
     * The first ad adds the ad console at the bottom with wrap-content height. It also hides the
     * main console and unregisters it, so progress callbacks go only to the ad console.
     */
    private void playAd() {

        if (mAdConsole == null) {
            mAdConsole = new AdControlConsole(getContext());
            FrameLayout.LayoutParams controlLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            controlLp.gravity = Gravity.BOTTOM;
            mAdConsole.setPlayerView(this);
            addStatusView(mAdConsole);
            mContainer.addView(((View) mAdConsole), controlLp);
            if (mConsole != null) {
                mConsole.hint();
                mStatusViews.remove(mConsole);
            }
        }

        // Takes one ad from the queue; its getImg value is turned into the stream URL through
        // ImageUrlBuilder.
        AdInfo adInfo = mAdQueue.poll();

        ((AdControlConsole) mAdConsole).setAdInfo(adInfo);
        String videoUrl = adInfo.getImg();

        mLivePlayer.startPlay(ImageUrlBuilder.createVideoUrl(videoUrl));
        isPlayAd = true;
    }

    private boolean checkPlayUrl(String url) {
        boolean isLegal = false;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/"))) {
            this.showError(-1, "");
            LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + url);
            return false;
        }


        if (url.startsWith("http://") || url.startsWith("https://")) {
            isLegal = true;

            if (url.contains(".flv")) {
                playType = 2;
            } else if (url.contains(".m3u8")) {
                playType = 3;
            } else if (url.toLowerCase().contains(".mp4")) {
                playType = 4;

            } else {
                playType = 4;
            }
        } else if (url.startsWith("/")) {
            if (url.contains(".mp4") || url.contains(".flv")) {
                isLegal = true;
                playType = 6;
            }
        }

        if (!isLegal) {
            this.showError(-1, "");
            LogUtil.d(TAG, " checkPlayUrl: 播放地址不合法:" + url);
        }
        return isLegal;
    }

    /**
     * The player reference is cleared after stopping, so a later play creates a new one through
     * initPlayer.
     */
    public void unBindPlayer() {
        // Also destroys the video view through resetView, so the next play() recreates both the
        // view and the player.
        if (mLivePlayer != null) {
            mLivePlayer.setPlayerView((TXCloudVideoView) null);
            mLivePlayer.setVodListener(mPlayListener);
            mLivePlayer.stopPlay(true);
            resetView();
            mLivePlayer = null;
        } else {
            mLivePlayer = null;
        }
    }

    /**
     * Only pauses; the player stays bound. While a full screen action is active both steps are
     * skipped.
     */
    public void releasePlayer() {
        if (mLivePlayer != null && !enterFullAction) {
            mLivePlayer.pause();
        }

        if (mInfoView != null && !enterFullAction) {
            mInfoView.onComplete();
        }
    }

    /**
     * Clears the last frame before destroying and removing the view; the null reference is what
     * makes play() call initPlayer. The mute switch also loses its listener.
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

    public void onReceiveFirstFrame() {
        if (mInfoView != null) {
            mInfoView.onReceiveFirstFrame();
        }
    }

    /**
     * Runs after one ad ends: restores the main console to the status set, hides the ad console,
     * drops any remaining queued ads and plays the stored main URL.
     */
    private void onCompleteAd() {

        // This must be cleared before play(mUrl), or play would only store the URL and return.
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

    /**
     * play() sets isPrepare back to true once it starts playback.
     */
    public void tryAgain() {
        isPrepare = false;
        play(mUrl);
    }

    public void resetPlay() {

    }


    /**
     * 腾讯云播放回调
     */
    private ITXVodPlayListener mPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            LogUtil.d("app", "onPlayEvent: " + event + "param  :" + param);
            switch (event) {
                // The resume position is dropped; an info view that also implements
                // MediaStatusView gets the error directly, since it is not part of mStatusViews.
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    mCurrentDur = 0;
                    showError(event, param.getString("EVT_MSG"));
                    if (mInfoView != null && mInfoView instanceof MediaStatusView) {
                        ((MediaStatusView) mInfoView).showError(event, param.getString("EVT_MSG"));
                    }
                    break;

                // 播放卡顿
                case 2105:
                    onBegin();
                    break;

                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    onBegin();
                    onReceiveFirstFrame();
                    break;

                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    onBegin();
                    break;

                // mCurrentDur is saved only while curr < total. For example, 59000 of 60000 is
                // saved, but a final 60000 of 60000 is not, so the resume point is never the very
                // end.
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    LogUtil.d("app", this + "PLAY_EVT_PLAY_PROGRESS: " + event + "param  :" + param);
                    int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");
                    int curr = param.getInt("EVT_PLAY_PROGRESS");
                    int total = param.getInt("EVT_PLAY_DURATION");

                    if (curr < total) {
                        mCurrentDur = curr;
                    }
                    showLoadProgress(playable);
                    showPlayProgress(curr, total);
                    break;
                // The start time is reset to 0 before anything else; an ad end leads on to the
                // main video, while a main-video end stops the player and broadcasts completion.
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    mCurrentDur = 0;
                    mLivePlayer.setStartTime(mCurrentDur);
                    if (isPlayAd) {
                        onCompleteAd();
                    } else {
                        mLivePlayer.stopPlay(false);
                        onComplete();
                    }
                    break;

                // Both this event and 2008 fall through to onPrepared, which sets isPrepare.
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                // 视频解码器启动
                case 2008:
                    onPrepared();
                    break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {

        }
    };

    /**
     * Five connect retries five apart and at most ten cache items in the given folder. The
     * User-Agent is the system http.agent plus the API's extra part, and the referer is the base
     * server URL.
     */
    public TXVodPlayConfig getVodDefaultConfig() {
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setConnectRetryCount(5);
        config.setConnectRetryInterval(5);
        config.setCacheFolderPath(SDCardUtil.getDalveTorWebPath());
        config.setMaxCacheItems(10);
        config.setPlayerType(0);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + BaseHttpApi.getUserAgentExtra());
        headers.put("referer", ServerUrlConfig.BASE_SERVER_URL);
        config.setHeaders(headers);
        return config;
    }

    /**
     * When this view is the manager's current player, release goes through the manager unless a
     * full screen action is active; any other instance releases itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            if (!enterFullAction) {
                VideoViewManager.instance().releaseVideoPlayer();
            }
        } else release();
    }



}
