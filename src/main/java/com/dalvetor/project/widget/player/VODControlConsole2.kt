/*
 * Draws and drives the on-video controls for on-demand playback: a play button, seek bar, time
 * labels, definition picker, share panels, replay panel, cover image and a first-run guide, all
 * inflated from one layout into this frame. A PlayerView handed in through setPlayerView receives
 * play, pause, seek, definition and back commands, while playback state comes back through the
 * MediaConsoleView callbacks (progress, prepared, begin, pause, complete, screen mode). Panels
 * appear through show and disappear through hint, which one shared Runnable posts 3000 ms after
 * touches end. In full screen a GestureDetector feeds drags to the gesture helper, whose
 * brightness, volume and seek reports fill overlays, and the seek is sent to the player on finger
 * lift.
 */
package com.dalvetor.project.widget.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import com.tencent.liteav.demo.play.utils.TCTimeUtil
import com.tencent.liteav.demo.play.utils.TCVideoGestureUtil
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.home.VideoInfo
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.DateUtil

import kotlinx.android.synthetic.main.view_super_player_bottom_2.view.*

import kotlin.math.roundToInt

/**
 * The child views used by id come from the synthetic bindings of the inflated layout, so they are
 * usable only after initView has inflated it.
 */
class VODControlConsole2 : FrameLayout, MediaConsoleView {
    /**
     * Preferences file and two keys that record which full-screen guide steps have been dismissed;
     * only initNewGuideLayout reads and writes them.
     */
    private val SHARE_PREFERENCE_NAME = "tx_super_player_guide_setting"
    private val KEY_GUIDE_ONE = "is_guide_one_finish"
    private val KEY_GUIDE_TWO = "is_guide_two_finish"

    private var mPlayer: PlayerView? = null
    /**
     * Set by onComplete and cleared by onBegin; while true the play button calls start instead of
     * resume, hint does nothing, and show lays out the end-of-play panel.
     */
    private var playEnd: Boolean = false

    /**
     * True while the user drags the seek bar or a seek gesture is running; progress reports from
     * the player are ignored then so they don't pull the thumb away from the finger.
     */
    private var mIsDragging: Boolean = false
    private var isShowing: Boolean = false
    /**
     * Current definition level, 0, 1 or 2; the default 1 matches the label setDefinition falls
     * back to.
     */
    private var definition = 1
    private var fullScreen = false
    private var mVideoInfo: VideoInfo? = null


    private var mVideoGestureUtil: TCVideoGestureUtil? = null
    private var mGestureDetector: GestureDetector? = null

    /**
     * Seek position at the start of the current gesture drag, the baseline for the signed offset
     * label; 0 means not yet captured.
     */
    private var mDownPlayTime: Float = 0.toFloat()
    /**
     * Duration last applied as the seek bar maximum by showPlayProgress; it stays 0 until then,
     * which makes the seek gesture show 0 percent.
     */
    private var mDuration: Int = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Requires the context to resolve to an Activity, otherwise the !! throws. Listeners are wired
     * after inflation because they reach the inflated child views.
     */
    private fun initView() {
        val activity = AppUtil.scanForActivity(context)
        // Clears any orientation lock so sensor rotation can reach onConfigurationChanged, which
        // switches full screen.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        FrameLayout.inflate(context, R.layout.view_super_player_bottom_2, this)
        initListener()
    }

    fun setCover(cover: String?) {
        GlideImageLoader.loadImageWithFixedSize(context, ImageUrlBuilder.getListVideoUrl(cover), cover_imageView, R.drawable.ic_default)
    }

    /**
     * Consumes every touch. A lift hides the brightness/volume and seek overlays, every event goes
     * to the gesture detector, and down and up stop and restart the auto-hide timer.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            gesture_progress?.hide()
            video_progress_layout?.hide()
        }
        if (mGestureDetector != null) {
            mGestureDetector!!.onTouchEvent(event)
        }
        // A full-screen lift that ends a seek drag commits the position: the helper's value is
        // clamped to 0..max, e.g. 120000 with max 100000 becomes 100000 and -50 becomes 0, then
        // pushed to the bar and the player. The early return skips restarting the auto-hide timer.
        if (fullScreen && event.action == MotionEvent.ACTION_UP) {
            if (mVideoGestureUtil != null && mVideoGestureUtil!!.isVideoProgressModel) {
                if (share_view_group2.visibility == GONE) {
                    var seek = mVideoGestureUtil!!.videoProgress
                    if (seek > app_video_seekBar.max) {
                        seek = app_video_seekBar.max
                    }
                    val newSeek = if (seek < 0) 0 else seek
                    app_video_seekBar.progress = newSeek
                    mPlayer!!.seekTo(newSeek)
                    mIsDragging = false
                    return true
                }
            }
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            stopHintAction()
        } else if (event.action == MotionEvent.ACTION_UP) {
            startHintAction()
        }
        return true
    }

    /**
     * Keeps the player's full-screen state in step with the device orientation: portrait while
     * full screen, or landscape while windowed, calls toggleFullScreen; a matching state leaves it
     * alone.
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

    private fun initListener() {
        // The replay panel is hidden first; start is used once playback has ended and resume
        // otherwise.
        app_video_play.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                reply_linearLayout6.visibility = View.GONE
                if (mPlayer != null) {
                    if (mPlayer!!.isPlaying()) {
                        mPlayer!!.pause()
                    } else {
                        if (playEnd) {
                            mPlayer!!.start()
                        } else {
                            mPlayer!!.resume()
                        }
                    }
                }
            }
        })
        reply_linearLayout6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mPlayer != null) {
                    mPlayer!!.start()
                }
            }
        })
        // The bar's progress is in the unit the player reports to showPlayProgress and takes in
        // seekTo; the current-time label follows every change, while the seek itself is sent only
        // on release.
        app_video_seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setCurrentTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The auto-hide timer is held off for the whole drag and restarted on release.
                mIsDragging = true
                stopHintAction()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mIsDragging = false
                val progress = seekBar.progress
                if (mPlayer != null) {
                    mPlayer!!.seekTo(progress)
                }
                startHintAction()
            }
        })
        // Only changes the requested orientation; the configuration change that follows is what
        // toggles full screen in onConfigurationChanged.
        view_jky_player_fullscreen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mPlayer != null) {
                    if (fullScreen) {
                        val activity = AppUtil.scanForActivity(context)
                        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        // Release the forced portrait orientation once the rotation has happened
                        postDelayed({
                            val activity1 = AppUtil.scanForActivity(context)
                            activity1!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        }, 1000)
                    } else {
                        val activity = AppUtil.scanForActivity(context)
                        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                }
            }
        })

        // Assumes setPlayerView has run; a null player throws here.
        backImageView.setOnClickListener {
            this@VODControlConsole2.mPlayer!!.onBackPressed()
        }

        // Opens the definition picker in place of the share panels and colors the current level
        // with the theme color and the others white; a level outside 0..2 leaves the colors as
        // they were.
        definitionTextView.setOnClickListener {
            share_view_group2.visibility = View.GONE
            share_tips_group3.visibility = View.GONE
            definitionCostraintLayout.visibility = View.VISIBLE

            val r = resources
            val checkColor = r.getColor(R.color.theme_color)
            val bgColor = r.getColor(R.color.white)

            when (definition) {
                0 -> {
                    bqDefinitionTextView.setTextColor(checkColor)
                    gqDefinitionTextView.setTextColor(bgColor)
                    cqDefinitionTextView.setTextColor(bgColor)
                }
                1 -> {
                    bqDefinitionTextView.setTextColor(bgColor)
                    gqDefinitionTextView.setTextColor(checkColor)
                    cqDefinitionTextView.setTextColor(bgColor)
                }
                2 -> {
                    bqDefinitionTextView.setTextColor(bgColor)
                    gqDefinitionTextView.setTextColor(bgColor)
                    cqDefinitionTextView.setTextColor(checkColor)
                }
            }
        }

        // Each level button sets the label, stores the level and hands the player the URL built
        // from the matching path of mVideoInfo; setmVideoInfo must have run first or the !!
        // throws. The auto-hide timer is paused around the switch.
        bqDefinitionTextView.setOnClickListener {
            stopHintAction()
            definitionTextView.text = "标清"
            definitionCostraintLayout.visibility = View.GONE
            setDefinition(0)
            mPlayer!!.checkDefinition(ImageUrlBuilder.createVideoUrl(mVideoInfo!!.pathStandardDefinition))
            startHintAction()
        }

        gqDefinitionTextView.setOnClickListener {
            stopHintAction()
            definitionTextView.text = "高清"
            definitionCostraintLayout.visibility = View.GONE
            setDefinition(1)
            mPlayer!!.checkDefinition(ImageUrlBuilder.createVideoUrl(mVideoInfo!!.pathHighDefinition))
            startHintAction()
        }

        cqDefinitionTextView.setOnClickListener {
            stopHintAction()
            definitionTextView.text = "超清"
            definitionCostraintLayout.visibility = View.GONE
            setDefinition(2)
            mPlayer!!.checkDefinition(ImageUrlBuilder.createVideoUrl(mVideoInfo!!.pathSuperDefinition))
            startHintAction()
        }

        // Drags reach the gesture helper only in full screen and while the share panel is hidden;
        // it picks brightness, volume or seek from the distances and the overlay height.
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onScroll(downEvent: MotionEvent, moveEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (fullScreen && mVideoGestureUtil != null && share_view_group2.visibility == GONE) {
                    mVideoGestureUtil!!.check(gesture_progress.height, downEvent, moveEvent, distanceX, distanceY)
                }
                return true
            }

            // A single tap is confirmed only after the double-tap window passes, so a double tap
            // never also toggles the panels.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                toggle()
                return true
            }


            // A double tap flips the play state and shows the panels, which then hide after the
            // standard delay.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (mPlayer!!.isPlaying()) {
                    mPlayer!!.pause()
                } else {
                    mPlayer!!.resume()
                }
                show(3000)
                return true
            }

            // Every new touch resets the helper with the view width and current bar position as
            // the seek start, and clears the baseline of the offset label.
            override fun onDown(e: MotionEvent): Boolean {
                if (mVideoGestureUtil != null) {
                    mVideoGestureUtil!!.reset(width, app_video_seekBar.progress)
                    mDownPlayTime = 0f
                }
                return true
            }
        })
        // Long press is disabled so a finger held before dragging still produces onScroll events.
        mGestureDetector!!.setIsLongpressEnabled(false)
        mVideoGestureUtil = TCVideoGestureUtil(context)
        mVideoGestureUtil!!.setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {
            // Brightness arrives as a fraction and is scaled, e.g. 0.42 becomes 42 on the overlay,
            // while volume is passed through truncated.
            override fun onBrightnessGesture(newBrightness: Float) {
                stopHintAction()
                hint()
                gesture_progress.setProgress((newBrightness * 100).toInt())
                gesture_progress.setImageResource(R.drawable.ic_light_max)
                gesture_progress.show()
            }

            override fun onVolumeGesture(volumeProgress: Float) {
                stopHintAction()
                hint()
                gesture_progress.setImageResource(R.drawable.ic_volume_max)
                gesture_progress.setProgress(volumeProgress.toInt())
                gesture_progress.show()
            }

            // Previews a seek without sending it to the player; the commit happens on lift in
            // onTouchEvent. The value is clamped to 0..max, the percent is seek/mDuration, e.g.
            // 30000 of 120000 gives 25, and the shown time is seek scaled by mDuration/max, equal
            // to seek once showPlayProgress has set max to the duration.
            override fun onSeekGesture(seekProgress: Int) {
                stopHintAction()
                hint()
                // Blocks player progress updates until the lift clears it.
                mIsDragging = true
                var seek = seekProgress
                if (seek > app_video_seekBar.max) {
                    seek = app_video_seekBar.max
                }
                if (seek < 0) {
                    seek = 0
                }
                video_progress_layout.setProgress(if (mDuration > 0) ((seek.toFloat() / mDuration) * 100).roundToInt() else 0)
                video_progress_layout.show()
                val currentTime = seek.toFloat() / app_video_seekBar.max * mDuration
                video_progress_layout.setTimeText(TCTimeUtil.formattedTime(currentTime.toLong()) + " / " + TCTimeUtil.formattedTime(mDuration.toLong()))
                video_progress_layout.setTimeDistanced(getDistancesTimeString(currentTime))
                app_video_seekBar.progress = seek
            }
        })
    }

    /**
     * Returns the signed distance from the first seek position of this drag; the first call
     * records the baseline, which onDown resets, so with a baseline of 30000 a position of 45000
     * yields a plus sign and 15000 formatted, and 20000 a minus sign and 10000 formatted.
     */
    private fun getDistancesTimeString(currentTime: Float): String {
        if (mDownPlayTime == 0F) {
            mDownPlayTime = currentTime
        }
        val distancesTime = currentTime - mDownPlayTime
        val strTime = TCTimeUtil.formattedTime(Math.abs(distancesTime).toLong())
        return if (distancesTime > 0) "+$strTime" else "-$strTime"
    }

    /**
     * The load value is divided by 1000 before becoming secondary progress, e.g. 45000 gives 45,
     * so it is read as 1000 times finer than the bar's unit.
     */
    override fun showLoadProgress(progress: Int) {
        if (!mIsDragging) {
            app_video_seekBar.secondaryProgress = progress / 1000
        }
    }

    /**
     * The maximum, cached duration and end-time label are refreshed only when the reported
     * duration differs from the current maximum.
     */
    override fun showPlayProgress(progress: Int, duration: Int) {
        Log.d("app", "showPlayProgress() called with: progress = [$progress], duration = [$duration]")
        if (!mIsDragging) {
            app_video_seekBar.progress = progress
            if (app_video_seekBar.max != duration) {
                app_video_seekBar.max = duration

                mDuration = duration
                app_video_endTime.text = DateUtil.generateDurationTime(duration)
            }
        }
    }

    /**
     * Despite the parameter name the value is the bar's progress, formatted as a duration; nothing
     * is written until a player is attached.
     */
    private fun setCurrentTime(percent: Int) {
        if (mPlayer != null) {
            app_video_currentTime.text = DateUtil.generateDurationTime(percent)
        }
    }

    override fun onPause() {
        app_video_play.setImageResource(R.drawable.ic_video_mark_sm)
    }

    /**
     * Preparing schedules the first auto-hide.
     */
    override fun onPrepared() {
        app_video_play.setImageResource(R.drawable.ic_video_mark_sm)
        startHintAction()
    }

    /**
     * Switches the button to the other icon and clears playEnd, which lets hint run again.
     */
    override fun onBegin() {
        app_video_play.setImageResource(R.drawable.btn_player_play2)
        playEnd = false
    }

    /**
     * show(0) lays out the end state without scheduling a hide, and hint refuses to run while
     * playEnd is set, so the replay panel stays up.
     */
    override fun onComplete() {
        app_video_play.setImageResource(R.drawable.ic_video_mark_sm)
        playEnd = true
        show(0)
    }

    override fun showError(status: Int, msg: String?) {
    }

    override fun setPlayerView(playerView: PlayerView) {
        this.mPlayer = playerView
    }

    /**
     * Mode 1 is full screen and any other value windowed. Entering full screen runs the guide
     * check each time; leaving hides the guide and then shows either the replay panel and cover,
     * if playback ended, or hides the full-screen-only controls.
     */
    override fun updateScreenMode(screenMode: Int) {
        val runFullScreen = screenMode == 1
        if (runFullScreen) {
            view_jky_player_fullscreen.setImageResource(R.drawable.btn_player_unfull)
        } else {
            view_jky_player_fullscreen.setImageResource(R.drawable.btn_player_full)
        }
        fullScreen = runFullScreen
        if (runFullScreen) {
            initNewGuideLayout()
            if (playEnd) {
                show(0)
            }
        } else {
            val guideFrameLayout = guideView
            guideFrameLayout?.visibility = View.GONE
            if (playEnd) {
                titlePanelLinearLayout.visibility = View.GONE
                bottom_layout.visibility = View.GONE
                app_video_play.visibility = View.GONE
                share_view_group2.visibility = View.GONE
                share_tips_group3.visibility = View.GONE
                reply_linearLayout6.visibility = View.VISIBLE
                cover_imageView.visibility = View.VISIBLE
            } else {
                share_view_group2.visibility = View.GONE
                definitionTextView.visibility = View.GONE
                backImageView.visibility = View.GONE
            }
        }
    }

    /**
     * Shows at most one guide mask by stored progress: neither step done shows mask one; step one
     * done but not two shows mask two; both done changes nothing. Button one records only step one
     * and button two records both, so after button one mask two appears on the next entry into
     * full screen. Listeners are reassigned on every call.
     */
    private fun initNewGuideLayout() {
        val sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        // The guide masks swallow all touches
        small_rl_mask_one!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return true
            }
        })
        small_rl_mask_two!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return true
            }
        })
        val oneFinish = sharedPreferences.getBoolean(KEY_GUIDE_ONE, false)
        val threeFinish = sharedPreferences.getBoolean(KEY_GUIDE_TWO, false)
        if (oneFinish) {
            small_rl_mask_one!!.visibility = View.GONE
            if (!threeFinish) {
                guideView?.visibility = View.VISIBLE
                small_rl_mask_two!!.visibility = View.VISIBLE
            }
        } else {
            val guideFrameLayout = guideView

            guideFrameLayout?.visibility = View.VISIBLE
            small_rl_mask_one!!.visibility = View.VISIBLE
            small_rl_mask_two!!.visibility = View.GONE

        }
        small_tv_btn1!!.setOnClickListener(View.OnClickListener {
            small_rl_mask_one!!.visibility = View.GONE
            small_rl_mask_two!!.visibility = View.GONE
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_GUIDE_ONE, true)
            editor.putBoolean(KEY_GUIDE_TWO, false)
            editor.apply()
        })
        small_tv_btn2!!.setOnClickListener(View.OnClickListener {
            small_rl_mask_one!!.visibility = View.GONE
            small_rl_mask_two!!.visibility = View.GONE
            val editor = sharedPreferences.edit()
            editor.putBoolean(KEY_GUIDE_ONE, true)
            editor.putBoolean(KEY_GUIDE_TWO, true)
            editor.apply()
        })
    }

    /**
     * Flips between hint and show with the standard auto-hide.
     */
    private fun toggle() {
        if (isShowing) {
            hint()
        } else {
            show(3000)
        }
    }

    override fun setMediaController(mediaController: MediaController) {

    }


    override fun release() {
        stopHintAction()
    }


    override fun show() {}

    /**
     * A pending hide is cancelled first, and the timeout only decides whether a new one is
     * scheduled: any positive value hides after the fixed 3000 ms of startHintAction. Full screen
     * shows title, play, bottom bar, definition and back controls, with the cover only after the
     * end; windowed mode shows either the replay panel with the cover or the normal controls.
     */
    override fun show(timeout: Int) {
        content_layout.setBackgroundResource(R.color.translation_bg_99)
        isShowing = true
        stopHintAction()
        if (fullScreen) {
            titlePanelLinearLayout.visibility = View.VISIBLE
            share_view_group2.visibility = View.GONE
            share_tips_group3.visibility = View.GONE
            app_video_play.visibility = View.VISIBLE
            bottom_layout.visibility = View.VISIBLE
            definitionTextView.visibility = View.VISIBLE
            reply_linearLayout6.visibility = View.GONE
            backImageView.visibility = View.VISIBLE
            if (playEnd) {
                cover_imageView.visibility = View.VISIBLE
            } else {
                cover_imageView.visibility = View.GONE
            }
        } else {
            definitionTextView.visibility = GONE
            if (playEnd) {
                share_view_group2.visibility = GONE
                share_tips_group3.visibility = GONE
                app_video_play.visibility = View.GONE
                reply_linearLayout6.visibility = View.VISIBLE
                bottom_layout.visibility = View.GONE
                titlePanelLinearLayout.visibility = View.GONE
                cover_imageView.visibility = View.VISIBLE
            } else {
                share_view_group2.visibility = GONE
                share_tips_group3.visibility = GONE
                app_video_play.visibility = View.VISIBLE
                reply_linearLayout6.visibility = View.GONE
                bottom_layout.visibility = View.VISIBLE
                titlePanelLinearLayout.visibility = View.VISIBLE
                backImageView.visibility = View.GONE
                cover_imageView.visibility = View.GONE
            }
        }
        if (timeout > 0) {
            startHintAction()
        }
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * Does nothing once playback has ended, so the end-state panel stays until onBegin clears
     * playEnd.
     */
    override fun hint() {
        if (playEnd) {
            return
        } else {
            content_layout.setBackgroundResource(R.color.transparent)
            cover_imageView.visibility = View.GONE
            titlePanelLinearLayout.visibility = View.GONE
            app_video_play.visibility = View.GONE
            reply_linearLayout6.visibility = View.GONE
            share_view_group2.visibility = View.GONE
            share_tips_group3.visibility = View.GONE
            definitionCostraintLayout.visibility = View.GONE
            bottom_layout.visibility = View.GONE
            isShowing = false
        }
    }

    /**
     * One Runnable instance is shared so removeCallbacks in stopHintAction cancels exactly the
     * hide that startHintAction posted.
     */
    var hintAction = Runnable { hint() }

    private fun stopHintAction() {
        removeCallbacks(hintAction)
    }

    /**
     * Does not cancel a hide already posted, so callers pair it with stopHintAction to avoid two
     * pending hides.
     */
    private fun startHintAction() {
        postDelayed(hintAction, 3000)
    }

    /**
     * Stores the level and sets the label; a level outside 0..2 is still stored but shows the
     * level-1 label.
     */
    fun setDefinition(definition: Int) {
        this.definition = definition
        var definitionString = "高清"
        when (definition) {
            0 -> {
                definitionString = "标清"
            }
            1 -> {
                definitionString = "高清"
            }
            2 -> {
                definitionString = "超清"
            }
        }
        definitionTextView.text = definitionString
    }

    /**
     * All four share icons get the same listener, which has to tell them apart by the clicked
     * view; null clears them.
     */
    fun setShareClickListener(clickListener: View.OnClickListener?) {
        wxShareImageView.setOnClickListener(clickListener)
        friendShareImageView.setOnClickListener(clickListener)
        qqShareImageView.setOnClickListener(clickListener)
        qzShareImageView.setOnClickListener(clickListener)
    }

    /**
     * A null title shows as empty text.
     */
    fun setTitle(title: String?) {
        live_title.text = if (title == null) "" else title
    }

    /**
     * Must be called before a definition button is tapped, since their handlers read the stream
     * paths from this object.
     */
    fun setmVideoInfo(mVideoInfo: VideoInfo?) {
        this.mVideoInfo = mVideoInfo
    }
}
