/*
 * Overlays a live stream with a control console: a play/pause button, a fullscreen button, a
 * viewer count, volume and brightness swipe gestures, and a full-screen chat fragment. The
 * attached PlayerView receives play, pause and fullscreen requests. It reports state back through
 * the callbacks, which swap icons, and through updateScreenMode, which sets the fullScreen flag
 * that the gesture and orientation code read. Touches drive show/hint of the bottom bar and chat,
 * with a delayed hintAction hiding them again after 3000 ms. In full screen, first-run guide masks
 * appear, and their completion is stored in shared preferences.
 */
package com.dalvetor.project.widget.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentContainerView

import com.tencent.liteav.demo.play.utils.TCVideoGestureUtil
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout
import com.dalvetor.project.R
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.ui.V2Activity
import com.dalvetor.project.utils.getWCount
import com.dalvetor.project.widget.player.view.LiveIngFullScreenChatFragment

class LiveControlConsole @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaConsoleView {

    /**
     * Lazy, so the cast only happens on the first fragment transaction; the view must live in a
     * V2Activity or this throws ClassCastException.
     */
    private val fragmentManager by lazy { (context as V2Activity).supportFragmentManager }

    /**
     * One fragment instance is reused: it is re-added on every entry to full screen and removed on
     * exit.
     */
    private val mLiveIngFullScreenChatFragment by lazy { LiveIngFullScreenChatFragment.newInstance() }
    private val SHARE_PREFERENCE_NAME = "tx_super_player_guide_setting"
    private val KEY_GUIDE_ONE = "is_guide_one_finish"
    private val KEY_GUIDE_TWO = "is_guide_two_finish"

    /**
     * Shared by show(), which schedules it through Dispatcher, and by onTouchEvent, which posts it
     * on this view.
     */
    var hintAction: Runnable = Runnable {
        hint()
    }

    // 定义一个成员变量，用来保存手势控制
    private var mGestureDetector: GestureDetector? = null

    private var mVideoGestureUtil: TCVideoGestureUtil? = null

    /**
     * Properties declared below this block get their initializers after initView runs, so initView
     * must not assign them.
     */
    init {
        initView()
    }

    private var mPlayer: PlayerView? = null
    private var fullScreen = false
    private var NowTime: Int = 0

    private fun initView() {
        val activity = AppUtil.scanForActivity(context)
        // Lets the sensor pick the orientation until the fullscreen button forces one.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        FrameLayout.inflate(context, R.layout.view_live_player_console, this)
        // The bottom bar starts hidden, so isShowing() is false until the first show().
        findViewById<RelativeLayout>(R.id.app_video_bottom_box).visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        //播放暂停
        findViewById<ImageView>(R.id.app_video_play).setOnClickListener {
            if (null != mPlayer) {
                // Pauses only when the player is both playing and pausable; every other case calls
                // start().
                if (mPlayer!!.isPlaying() && mPlayer!!.canPause()) {
                    mPlayer!!.pause()
                } else
                    mPlayer!!.start()
            }
        }

        findViewById<ImageView>(R.id.view_jky_player_fullscreen).setOnClickListener {
            if (null != mPlayer) {
                // Leaving full screen forces portrait, then after 1000 ms releases the lock so the
                // sensor can rotate again.
                if (fullScreen) {
                    val activity = AppUtil.scanForActivity(context)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    postDelayed({
                        val activity = AppUtil.scanForActivity(context)
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }, 1000)
                } else {
                    val activity = AppUtil.scanForActivity(context)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
        }

        //手势控制
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Toggles pause/resume, then shows the controls for 3 s.
                if (mPlayer!!.isPlaying()) {
                    mPlayer!!.pause()
                } else {
                    mPlayer!!.resume()
                }
                show(3000)
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                toggle()
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                if (e1 != null && e2 != null) {
                    //全屏手势控制
                    if (fullScreen && null != mVideoGestureUtil)
                        // Volume and brightness swipes only apply in full screen while the bottom
                        // bar is hidden; the progress layout height is used as the gesture's
                        // reference length.
                        if (findViewById<RelativeLayout>(R.id.app_video_bottom_box).visibility == View.GONE)
                            mVideoGestureUtil!!.check(findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress).height, e1, e2, distanceX, distanceY)
                    return true
                } else {
                    return false
                }
            }

            // Returning true on down is what lets the detector go on to report taps and scrolls;
            // the gesture util is reset with the view width at each new touch.
            override fun onDown(e: MotionEvent): Boolean {
                if (mVideoGestureUtil != null)
                    mVideoGestureUtil!!.reset(width, 0)
                return true
            }
        })
        // 关闭长按事件
        mGestureDetector!!.setIsLongpressEnabled(false)
        mVideoGestureUtil = TCVideoGestureUtil(context)
        // 设置亮度和音量的手势监听。
        mVideoGestureUtil!!.setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {
            override fun onBrightnessGesture(newBrightness: Float) {
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress)
                        .setProgress((newBrightness * 100).toInt())
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress)
                        .setImageResource(R.drawable.ic_light_max)
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress).show()
            }

            override fun onVolumeGesture(volumeProgress: Float) {
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress)
                        .setImageResource(R.drawable.ic_volume_max)
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress)
                        .setProgress(volumeProgress.toInt())
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress).show()
            }

            // 直播不允许seek操作
            override fun onSeekGesture(progress: Int) {
            }

        })
    }

    private fun toggle() {
        // In landscape show() never makes the bar visible, so isShowing() stays false and every
        // single tap calls show(3000).
        if (isShowing()) hint()
        else show(3000)
    }

    //触摸屏幕
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_UP if被触发，取消亮度和音量的progress显示。
        if (event.action == MotionEvent.ACTION_UP) {
            // Hides the volume/brightness indicator when the finger lifts.
            findViewById<TCVolumeBrightnessProgressLayout>(R.id.gesture_progress)?.hide()
        }

        // 如果手势监听不为空，则进行手势动作处理。
        if (mGestureDetector != null)
            mGestureDetector!!.onTouchEvent(event)


        if (event.action == MotionEvent.ACTION_DOWN) {//按下时取消延时隐藏，抬起后延时隐藏
            removeCallbacks(hintAction)
        } else if (event.action == MotionEvent.ACTION_UP) {
            postDelayed(hintAction, 3000)
        }
        // Consumes every event so the whole gesture stream reaches this view.
        return true
    }

    /**
     * The parameterless show() does nothing; callers must use show(timeout).
     */
    override fun show() {

    }

    /**
     * Asks the player to toggle only when the fullScreen flag disagrees with the new orientation,
     * e.g. landscape while fullScreen is false.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPlayer != null && fullScreen) {
                mPlayer!!.toggleFullScreen()
            }
        } else if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mPlayer != null && !fullScreen) {
                mPlayer!!.toggleFullScreen()
            }
        }
    }

    /**
     * The play button icon follows player state: pause, prepared and complete set
     * btn_player_pause, and begin sets btn_player_play.
     */
    override fun onPause() {
        findViewById<ImageView>(R.id.app_video_play).setImageResource(R.drawable.btn_player_pause)
    }

    override fun onPrepared() {
        findViewById<ImageView>(R.id.app_video_play).setImageResource(R.drawable.btn_player_pause)
    }

    override fun onBegin() {
        findViewById<ImageView>(R.id.app_video_play).setImageResource(R.drawable.btn_player_play)
    }

    override fun onComplete() {
        findViewById<ImageView>(R.id.app_video_play).setImageResource(R.drawable.btn_player_pause)
    }

    fun setLookCount(count: Int) {
        // The count is formatted by getWCount before filling the live_join_number string.
        findViewById<TextView>(R.id.text_info).text = context.getString(R.string.live_join_number, getWCount(count))
    }

    override fun setMediaController(mediaController: MediaController) {

    }

    override fun setPlayerView(playerView: PlayerView) {
        mPlayer = playerView
    }

    override fun showLoadProgress(progress: Int) {
    }

    override fun showPlayProgress(progress: Int, duration: Int) {
    }

    override fun updateScreenMode(mode: Int) {
        // Only mode 1 means full screen; any other value, e.g. 0, shows the enter-fullscreen icon
        // and clears the flag.
        var fullScreen = false
        if (mode == 1) {
            //显示恢复小屏 图标
            findViewById<ImageView>(R.id.view_jky_player_fullscreen).setImageResource(R.drawable.btn_player_unfull)
            fullScreen = true
        } else {
            //显示全屏图标
            findViewById<ImageView>(R.id.view_jky_player_fullscreen).setImageResource(R.drawable.btn_player_full)
            fullScreen = false
        }
        this.fullScreen = fullScreen
        if (fullScreen) {
            findViewById<RelativeLayout>(R.id.app_video_bottom_box).visibility = View.GONE
            initNewGuideLayout()
            // commitAllowingStateLoss avoids the IllegalStateException that commit() throws after
            // the activity's state is saved.
            fragmentManager.beginTransaction()
                    .replace(findViewById<FragmentContainerView>(R.id.fullscreen_chat_view).id, mLiveIngFullScreenChatFragment)
                    .commitAllowingStateLoss()
        } else {
            findViewById<FrameLayout>(R.id.guideView)?.visibility = View.GONE
            fragmentManager.beginTransaction()
                    .remove(mLiveIngFullScreenChatFragment)
                    .commitAllowingStateLoss()
        }
    }

    //初始化绘制提示
    private fun initNewGuideLayout() {
        val mSettings = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        // The masks consume every touch so nothing under them reacts while a guide is visible.
        findViewById<RelativeLayout>(R.id.small_rl_mask_one).setOnTouchListener { v, event -> true }
        findViewById<RelativeLayout>(R.id.small_rl_mask_two).setOnTouchListener { v, event -> true }
        //讲解引导1，2 是否完成
        val showGuideOne = mSettings.getBoolean(KEY_GUIDE_ONE, false)
        val showGuideTwo = mSettings.getBoolean(KEY_GUIDE_TWO, false)
        // When guide one is finished, mask one is hidden. Mask two is hidden once guide two
        // is finished, and shown while it is unfinished.
        if (showGuideOne) {
            findViewById<RelativeLayout>(R.id.small_rl_mask_one).visibility = View.GONE
            if (showGuideTwo) {
                findViewById<RelativeLayout>(R.id.small_rl_mask_two).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.guideView)?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.small_rl_mask_two).visibility = View.VISIBLE
            }
        } else {
            // First run: guide one is shown with its mask, mask two stays hidden, and small_iv_2
            // keeps its space but is invisible.
            findViewById<FrameLayout>(R.id.guideView)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.small_rl_mask_one).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.small_rl_mask_two).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.small_iv_2).visibility = View.INVISIBLE
        }

        // Finishing guide one marks two as unfinished, so the next full-screen entry shows mask
        // two; the controls are hidden at once.
        findViewById<TextView>(R.id.small_tv_btn1).setOnClickListener {
            findViewById<RelativeLayout>(R.id.small_rl_mask_one).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.small_rl_mask_two).visibility = View.GONE
            val shareEditor = mSettings.edit()
            shareEditor.putBoolean(KEY_GUIDE_ONE, true)
            shareEditor.putBoolean(KEY_GUIDE_TWO, false)
            hint()
            shareEditor.apply()
        }
        findViewById<TextView>(R.id.small_tv_btn2).setOnClickListener {
            findViewById<RelativeLayout>(R.id.small_rl_mask_one).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.small_rl_mask_two).visibility = View.GONE
            val shareEditor = mSettings.edit()
            // Both flags true means neither mask appears again.
            shareEditor.putBoolean(KEY_GUIDE_ONE, true)
            shareEditor.putBoolean(KEY_GUIDE_TWO, true)
            shareEditor.apply()
        }
    }

    override fun showError(status: Int, msg: String?) {
    }

    override fun isShowing(): Boolean {
        // Visibility of the bottom bar is the only measure of whether the controls are showing.
        return findViewById<RelativeLayout>(R.id.app_video_bottom_box).visibility == View.VISIBLE
    }

    override fun release() {
    }

    override fun show(timeout: Int) {
        // Cancels any pending hide first, so repeated calls restart the timeout instead of
        // stacking hides.
        Dispatcher.removeDelayAction(hintAction)
        // The bottom bar is only revealed in portrait, while the chat fragment is shown in either
        // orientation.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            findViewById<RelativeLayout>(R.id.app_video_bottom_box).visibility = View.VISIBLE
        mLiveIngFullScreenChatFragment.showView()
        // A timeout of 0 or less leaves the controls up until hint() or a later timed show().
        if (timeout > 0) {
            Dispatcher.delayRunOnUiThread(hintAction, timeout)
        }
    }

    override fun hint() {
        // Hides both the bottom bar and the chat fragment's view together.
        findViewById<RelativeLayout>(R.id.app_video_bottom_box).visibility = View.GONE
        mLiveIngFullScreenChatFragment.hintView()

    }
}
