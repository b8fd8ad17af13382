/*
 * Bottom playback control bar for on-demand video: it inflates the bar layout, forwards play,
 * pause, seek and fullscreen requests to the attached PlayerView, and reflects the player's
 * progress and state back onto the seek bar and buttons. Touches reach a GestureDetector. In
 * fullscreen they also reach TCVideoGestureUtil, whose brightness, volume and seek callbacks drive
 * the overlay views. A seek gesture is committed in onTouchEvent on finger-up. The bar hides
 * itself through a single delayed hintAction runnable, which touch, seek-bar and gesture handlers
 * cancel and reschedule. setPlayerView must be called before most controls do anything, and
 * several handlers dereference mPlayer without a null check.
 */
package com.dalvetor.project.widget.player

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import com.tencent.liteav.demo.play.utils.TCTimeUtil
import com.tencent.liteav.demo.play.utils.TCVideoGestureUtil
import com.dalvetor.project.R
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.common.LogUtil
import kotlinx.android.synthetic.main.view_super_player_bottom.view.*

import kotlin.math.abs
import kotlin.math.roundToInt

class VODControlConsole @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaConsoleView {
    private var fullScreen: Boolean = false
    private var isShowing: Boolean = false
    /**
     * Baseline play position for the "+/-" offset text during a seek gesture; zero means no
     * baseline is captured yet.
     */
    private var mDownPlayTime: Float = 0.toFloat()
    /**
     * Duration last applied to the seek bar's max, in the same units the player reports to
     * showPlayProgress.
     */
    private var mDuration: Int = 0
    private var mGestureDetector: GestureDetector? = null
    /**
     * True while the user drags the seek bar or a seek gesture runs, so player progress updates
     * don't move the thumb under the finger.
     */
    private var mIsDragging: Boolean = false
    private var mPlayer: PlayerView? = null
    private var mVideoGestureUtil: TCVideoGestureUtil? = null
    private var playEnd = false

    init {
        initView()
    }

    private fun initView() {
        // Clears any orientation lock so the sensor can rotate the host activity freely when the
        // bar is created.
        AppUtil.scanForActivity(context).requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        FrameLayout.inflate(context, R.layout.view_super_player_bottom, this)
        initListener()
    }

    fun showFullscreenBtn(isShow: Boolean) {
        view_jky_player_fullscreen.visibility = when (isShow) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Finger-up hides both overlays. In fullscreen, when the gesture helper is in progress mode,
     * finger-up also seeks the player to the gesture's position, clamped to 0..max. Otherwise
     * finger-down cancels the pending auto-hide and finger-up reschedules it. Returning true keeps
     * the rest of each gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (gesture_progress != null) {
                gesture_progress!!.hide()
            }
            if (video_progress_layout != null) {
                video_progress_layout!!.hide()
            }
        }
        if (mGestureDetector != null) {
            mGestureDetector!!.onTouchEvent(event)
        }
        if (fullScreen && event.action == MotionEvent.ACTION_UP && mVideoGestureUtil != null && mVideoGestureUtil!!.isVideoProgressModel) {
            var time = mVideoGestureUtil!!.videoProgress
            if (time > app_video_seekBar.max) {
                time = app_video_seekBar.max
            }
            if (time < 0) {
                time = 0
            }
            app_video_seekBar.progress = time
            mPlayer!!.seekTo(time)
            mIsDragging = false
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                stopHintAction()
            } else if (event.action == MotionEvent.ACTION_UP) {
                startHintAction()
            }
        }
        return true
    }

    /**
     * Keeps fullScreen in step with the device orientation: turning to portrait while fullscreen,
     * or to landscape while not, toggles the player once; other orientations change nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPlayer != null && fullScreen) {
                mPlayer!!.toggleFullScreen()
            }
        } else if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mPlayer != null && !fullScreen) {
                mPlayer!!.toggleFullScreen()
            }
        }
    }

    private fun initListener() {
        // Pauses only if the player is playing and reports that it can pause; in every other case
        // it calls start.
        app_video_play.setOnClickListener {
            if (mPlayer == null) {
                return@setOnClickListener
            }
            if (mPlayer!!.isPlaying() && mPlayer!!.canPause()) {
                mPlayer!!.pause()
            } else {
                mPlayer!!.start()
            }
        }
        app_video_seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mIsDragging = true
                stopHintAction()
            }

            // The seek is sent only when tracking stops, so dragging updates just the time label
            // through onProgressChanged.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mIsDragging = false
                startHintAction()
                val curProgress = seekBar.progress
                if (mPlayer == null){
                    return;
                }
                mPlayer!!.seekTo(curProgress)
            }

            // Fires for programmatic changes too, so the current-time label follows both playback
            // and dragging.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setCurrentTime(progress)
            }
        })

        this.view_jky_player_fullscreen.setOnClickListener {
            if (mPlayer != null) {
                val activity = AppUtil.scanForActivity(context)
                // Requesting landscape rotates the activity, and onConfigurationChanged then
                // toggles the player into fullscreen; portrait works the same way in reverse.
                if (fullScreen) {
                    activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                    // release the orientation lock once the rotation has happened
                    postDelayed({
                        val activity = AppUtil.scanForActivity(context)
                        activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
                    }, 1000)
                } else {
                    activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
        }

        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Starts each gesture from the view width and the current seek position and clears the
            // offset baseline. Returning true is required for the detector to report later scroll
            // and tap events.
            override fun onDown(e: MotionEvent): Boolean {
                if (mVideoGestureUtil != null) {
                    mVideoGestureUtil!!.reset(width, app_video_seekBar.progress)
                    mDownPlayTime = 0f
                }
                return true
            }

            // Double tap toggles pause/resume and shows the bar for the standard timeout.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (mPlayer!!.isPlaying()) {
                    mPlayer!!.pause()
                } else {
                    mPlayer!!.resume()
                }
                show(3000)
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                toggle()
                return true
            }

            // Scrolls feed the gesture helper only in fullscreen, so brightness, volume and seek
            // gestures are inactive in the normal layout.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                if (e1 != null && e2 != null) {
                    if (fullScreen && mVideoGestureUtil != null) {
                        mVideoGestureUtil!!.check(gesture_progress!!.height, e1, e2, distanceX, distanceY)
                    }
                    return true
                }
                return false
            }
        })
        mGestureDetector!!.setIsLongpressEnabled(false)
        mVideoGestureUtil = TCVideoGestureUtil(context)
        mVideoGestureUtil!!.setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {
            override fun onBrightnessGesture(newBrightness: Float) {
                stopHintAction()
                hint()
                // The brightness arrives as a fraction; for example 0.42 becomes 42 on the
                // overlay.
                gesture_progress!!.setProgress((newBrightness * 100).toInt())
                gesture_progress!!.setImageResource(R.drawable.ic_light_max)
                gesture_progress!!.show()
            }

            override fun onVolumeGesture(volumeProgress: Float) {
                stopHintAction()
                hint()
                gesture_progress!!.setImageResource(R.drawable.ic_volume_max)
                gesture_progress!!.setProgress(volumeProgress.toInt())
                gesture_progress!!.show()
            }

            // Example with max 120 and mDuration 120: progress 150 clamps to 120, so the percent
            // is 100, curProgress is 1.0 and curPosition is 120. The overlay then reads "formatted
            // 120 / formatted 120". Without the progress layout the unclamped value goes to the
            // seek bar.
            override fun onSeekGesture(progress: Int) {
                var progress = progress
                stopHintAction()
                hint()
                mIsDragging = true
                if (video_progress_layout != null) {
                    var clamped = progress
                    if (clamped > app_video_seekBar.max) {
                        clamped = app_video_seekBar.max
                    }
                    if (clamped < 0) {
                        clamped = 0
                    }
                    val percent = if (mDuration > 0) (clamped.toFloat() / mDuration * 100).roundToInt() else 0
                    video_progress_layout!!.setProgress(percent)
                    video_progress_layout!!.show()
                    val curProgress = clamped / app_video_seekBar.max.toFloat()
                    val curPosition = mDuration * curProgress
                    video_progress_layout!!.setTimeText(TCTimeUtil.formattedTime(curPosition.toLong()) + " / " + TCTimeUtil.formattedTime(mDuration.toLong()))
                    video_progress_layout!!.setTimeDistanced(getDistancesTimeString(curPosition))
                    progress = clamped
                }
                app_video_seekBar.progress = progress
            }
        })
    }

    /**
     * The first call after onDown stores currentTime as the baseline, and later calls report the
     * signed distance from it. For example, with a baseline of 40 and a current time of 55 the
     * result is "+" plus the formatted 15. A zero distance takes the "-" branch.
     */
    private fun getDistancesTimeString(currentTime: Float): String {
        if (mDownPlayTime == 0f) {
            mDownPlayTime = currentTime
        }
        val distancesTime = currentTime - mDownPlayTime
        return if (distancesTime > 0) {
            "+" + TCTimeUtil.formattedTime(abs(distancesTime).toLong())
        } else {
            "-" + TCTimeUtil.formattedTime(abs(distancesTime).toLong())
        }
    }

    /**
     * The loaded amount is divided by 1000 before it becomes the secondary progress; for example
     * 45000 gives 45.
     */
    override fun showLoadProgress(progress: Int) {
        if (!mIsDragging) {
            app_video_seekBar.secondaryProgress = progress / 1000
        }
    }

    /**
     * The max and the end-time label are rewritten only when the duration changes, and mDuration
     * is updated only in that case. Updates arriving mid-drag are dropped entirely.
     */
    override fun showPlayProgress(progress: Int, duration: Int) {
        LogUtil.d(javaClass.simpleName, "showPlayProgress() called with: progress = [$progress], duration = [$duration]")
        if (!mIsDragging) {
            app_video_seekBar.progress = progress
            if (app_video_seekBar.max != duration) {
                app_video_seekBar.max = duration
                this.mDuration = duration
                app_video_endTime.text = DateUtil.generateDurationTime(duration)
            }
        }
    }

    private fun setCurrentTime(percent: Int) {
        if (mPlayer == null) {
            return
        }
        app_video_currentTime.text = DateUtil.generateDurationTime(percent)
    }


    /**
     * Preferences file and keys that record which fullscreen guide steps have been dismissed.
     */
    private val SHARE_PREFERENCE_NAME = "tx_super_player_guide_setting"
    private val KEY_GUIDE_ONE = "is_guide_one_finish"
    private val KEY_GUIDE_TWO = "is_guide_two_finish"

    override fun setMediaController(mediaController: MediaController) {

    }

    override fun onPause() {
        app_video_play.setImageResource(R.drawable.btn_player_pause)
    }

    override fun onPrepared() {
        app_video_play.setImageResource(R.drawable.btn_player_pause)
        startHintAction()
    }

    override fun onBegin() {
        app_video_play.setImageResource(R.drawable.btn_player_play)
    }

    override fun onComplete() {
        app_video_play.setImageResource(R.drawable.ic_re_play)
    }

    override fun showError(status: Int, msg: String) {
    }

    override fun setPlayerView(playerView: PlayerView) {
        mPlayer = playerView
    }

    /**
     * Mode 1 means fullscreen and 0 means normal, each with its own icon. Any other value clears
     * fullScreen but leaves the icon unchanged. Entering fullscreen rebuilds the guide; leaving it
     * hides the guide.
     */
    override fun updateScreenMode(mode: Int) {
        if (mode == 1) {
            view_jky_player_fullscreen.setImageResource(R.drawable.btn_player_unfull)
            fullScreen = true
        } else if (mode == 0) {
            view_jky_player_fullscreen.setImageResource(R.drawable.btn_player_full)
            fullScreen = false
        } else {
            fullScreen = false
        }
        if (fullScreen) {
            initNewGuideLayout()
        } else {
            guideView?.visibility = View.GONE
        }
    }

    private fun initNewGuideLayout() {
        val sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        //防止点击穿透
        small_rl_mask_one.setOnTouchListener { _, _ -> true }
        small_rl_mask_two.setOnTouchListener { _, _ -> true }

        val guideOneFinish = sharedPreferences.getBoolean(KEY_GUIDE_ONE, false)
        val guideTwoFinish = sharedPreferences.getBoolean(KEY_GUIDE_TWO, false)

        // Step one is shown until KEY_GUIDE_ONE is stored, then step two until KEY_GUIDE_TWO is
        // stored.
        if (guideOneFinish) {
            small_rl_mask_one.visibility = View.GONE
            if (!guideTwoFinish) {
                guideView?.visibility = View.VISIBLE
                small_rl_mask_two.visibility = View.VISIBLE
            }
        } else {
            guideView?.visibility = View.VISIBLE

            small_rl_mask_one.visibility = View.VISIBLE
            small_rl_mask_two.visibility = View.GONE
        }

        // Marks step one done and resets step two to not done, so the next fullscreen entry shows
        // step two.
        small_tv_btn1.setOnClickListener {
            small_rl_mask_one.visibility = View.GONE
            small_rl_mask_two.visibility = View.GONE
            sharedPreferences.edit().let {
                it.putBoolean(KEY_GUIDE_ONE, true)
                it.putBoolean(KEY_GUIDE_TWO, false)
            }.apply()
        }

        // Marks both steps done, so no guide mask is shown on later fullscreen entries.
        small_tv_btn2.setOnClickListener {
            small_rl_mask_one.visibility = View.GONE
            small_rl_mask_two.visibility = View.GONE
            sharedPreferences.edit().let {
                it.putBoolean(KEY_GUIDE_ONE, true)
                it.putBoolean(KEY_GUIDE_TWO, true)
            }.apply()

        }
    }

    /**
     * Single tap flips the bar between hidden and shown, using the isShowing field set by show and
     * hint.
     */
    private fun toggle() {
        if (isShowing) {
            hint()
        } else {
            show(3000)
        }
    }

    /**
     * Drops any pending auto-hide so the runnable doesn't run against a released bar.
     */
    override fun release() {
        stopHintAction()
    }

    /**
     * A positive timeout only decides whether auto-hide is scheduled; the delay used is always
     * HINT_TIMEOUT.
     */
    override fun show(timeout: Int) {
        isShowing = true
        layout_bottom.visibility = View.VISIBLE

        if (timeout > 0) {
            startHintAction()
        }
    }

    /**
     * A single shared instance, so removeCallbacks in stopHintAction can cancel exactly what
     * startHintAction posted.
     */
    private val hintAction = Runnable { this@VODControlConsole.hint() }

    private val HINT_TIMEOUT = 3000

    private fun startHintAction() {
        postDelayed(hintAction, HINT_TIMEOUT.toLong())
    }

    private fun stopHintAction() {
        removeCallbacks(hintAction)
    }

    /**
     * Reports the whole view's visibility rather than the isShowing field that toggle reads.
     */
    override fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }

    override fun show() {
        show(0)
    }

    override fun hint() {
        isShowing = false
        layout_bottom.visibility = View.GONE
    }


}
