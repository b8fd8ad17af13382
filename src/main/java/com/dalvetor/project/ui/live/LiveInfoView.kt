/*
 * Top overlay of the player that shows the title and participation count and holds the share, cast
 * and back buttons. As a MediaInfoView it shows and hides itself. show(timeout) posts hintAction
 * through Dispatcher so the bar hides after the delay, and show() cancels that pending hide. As a
 * MediaStatusView it reacts only to errors and completion. It also keeps the current LiveLineBean
 * for the player page.
 */
package com.dalvetor.project.ui.live

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dalvetor.project.R
import com.dalvetor.project.model.entity.LiveInfoBean
import com.dalvetor.project.model.entity.LiveLineBean
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.utils.getWCount
import com.dalvetor.project.widget.MarqueeTextView
import com.dalvetor.project.widget.player.MediaInfoView
import com.dalvetor.project.widget.player.MediaStatusView
import com.tencent.rtmp.TXLiveConstants

class LiveInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), MediaInfoView, MediaStatusView {
    /**
     * Changed only through setLiveLine, and cleared when the network disconnects.
     */
    var lineBean: LiveLineBean? = null
        private set
    /**
     * Kept as one Runnable instance so Dispatcher can later remove the same action it posted.
     */
    private var hintAction = Runnable { hint() }

    init {
        inflate(context, R.layout.view_super_player_top, this)
    }

    // to set the video title
    override fun setTitle(title: String) {
        val titleTextView = findViewById<TextView>(R.id.app_video_title) as MarqueeTextView
        titleTextView.text = title
    }

    // to set the live line
    fun setLiveLine(line: LiveLineBean?) {
        lineBean = line
    }

    /*
    * to adjust the Landscape/portrait status
    * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The share button is hidden in landscape and shown again in portrait.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(R.id.share_btn).visibility = View.GONE
        } else {
            findViewById<View>(R.id.share_btn).visibility = View.VISIBLE
        }
    }

    // to set the live information, title and participation number
    fun setLiveInfo(info: LiveInfoBean?) {
        info?.let {
            setTitle(it.title)
            val num = it.participationNum
            val rightInfoView =
                findViewById<View>(R.id.view_jky_player_right_info) as TextView
            // A positive count is formatted with getWCount into the live_join_number string. Zero
            // or less blanks the text and hides the view.
            if (num > 0) {
                rightInfoView.text =
                    context.getString(R.string.live_join_number, getWCount(num))
            } else {
                // With empty text, show() leaves this view hidden, so a zero count stays off
                // screen.
                rightInfoView.text = ""
                rightInfoView.visibility = View.INVISIBLE
            }
        }
    }

    // to set Click listener for sharing
    fun setShareListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.share_btn).setOnClickListener(listener)
    }

    // to set Click listener for screen casting
    fun setToLeBoListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.to_lebo).setOnClickListener(listener)
    }

    // to set Click listener for getting back

    fun setBackListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.app_video_finish).setOnClickListener(listener)
    }

    /**
     * Cancels any earlier hide, shows the bar, and then schedules a new hide after timeout.
     */
    override fun show(timeout: Int) {
        Dispatcher.removeDelayAction(hintAction)
        visibility = View.VISIBLE
        // show() itself removes hintAction, so the hide has to be posted after this call or it
        // would be cancelled at once.
        show()
        Dispatcher.delayRunOnUiThread(hintAction, timeout)
    }

    override fun show() {
        val titleTextView =
            findViewById<View>(R.id.app_video_title) as MarqueeTextView
        titleTextView.visibility = View.VISIBLE
        val topLayout =
            findViewById<View>(R.id.titleParentView) as ConstraintLayout
        topLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.translation_bg_66))
        val rightInfoView = findViewById<View>(R.id.view_jky_player_right_info) as TextView
        val length = rightInfoView.text.length
        // The count view is revealed only when setLiveInfo gave it text.
        if (length > 0) {
            rightInfoView.visibility = View.VISIBLE
        }
        // Cancelling here keeps a plain show() visible until hint() is called directly.
        Dispatcher.removeDelayAction(hintAction)
    }

    override fun hint() {
        val titleTextView =
            findViewById<View>(R.id.app_video_title) as MarqueeTextView
        titleTextView.visibility = View.GONE
        val topLayout =
            findViewById<View>(R.id.titleParentView) as ConstraintLayout
        topLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        val rightInfoView = findViewById<View>(R.id.view_jky_player_right_info) as TextView
        rightInfoView.visibility = View.GONE
    }

    override fun release() {
    }

    override fun showLoadProgress(progress: Int) {
    }

    override fun showPlayProgress(
        progress: Int,
        duration: Int
    ) {
    }

    /**
     * Visibility of the title alone decides this, since show and hint toggle it together with the
     * rest.
     */
    override fun isShowing(): Boolean {
        val view = findViewById<View>(R.id.app_video_title) as MarqueeTextView
        return view.visibility == View.VISIBLE
    }

    override fun showError(status: Int, msg: String?) {
        // Only the network-disconnect error clears the line; other statuses are ignored.
        if (status == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) { //清空 player 页的Line
            lineBean = null
        }
    }

    override fun onPrepared() {
    }

    override fun onReceiveFirstFrame() {
    }

    override fun onPause() {
    }

    /**
     * Calls show() with no timeout, so the bar stays visible once playback completes.
     */
    override fun onComplete() {
        show()
    }

    override fun onBegin() {
    }

}
