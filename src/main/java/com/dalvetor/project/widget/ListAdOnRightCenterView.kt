/*
 * Rotates through a list of ads, showing one at a time and advancing every 30 seconds on a
 * countdown timer. setAdData stores the list and calls setView, which steps listIndex cyclically,
 * skips ads flagged noShow and hides the whole view once every ad is flagged. The close button
 * flags the current ad and moves on, while touching either image pauses rotation until release.
 */
package com.dalvetor.project.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.home.subject.AdInfo

class ListAdOnRightCenterView @JvmOverloads constructor(context: Context, attributeSe: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSe, defStyle) {

    var adList = listOf<AdInfo>()

    init {

        LayoutInflater.from(context).inflate(R.layout.view_list_ad_on_right_centent, this, true)

        findViewById<ImageView>(R.id.imageView24).setOnClickListener {
            myCountDownTime.cancel()
            findViewById<ImageView>(R.id.imageView23).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView24).visibility = View.GONE
            adList[listIndex].noShow = true

            setView()
        }
        findViewById<ImageView>(R.id.imageView24).setOnTouchListener { _: View, motionEvent: MotionEvent? ->
            onTounch(motionEvent)
        }

        findViewById<ImageView>(R.id.imageView23).setOnClickListener {
            InternalLinksTool.gotoLink(context,adList[listIndex].url)
        }
        findViewById<ImageView>(R.id.imageView23).setOnTouchListener { _: View, motionEvent: MotionEvent? ->
            onTounch(motionEvent)
        }


    }

    // Pauses the rotation while the ad is touched and restarts it on release
    private fun onTounch(motionEvent: MotionEvent?):Boolean{
        // Any other action, such as ACTION_DOWN or ACTION_MOVE, cancels the timer, and release
        // restarts it from the full 30 seconds. Returning false leaves the event unconsumed so the
        // click listeners still fire.
        if (motionEvent?.action == MotionEvent.ACTION_UP || motionEvent?.action == MotionEvent.ACTION_CANCEL) {
            myCountDownTime.start()
        }else{
            myCountDownTime.cancel()
        }
        return false
    }

    /**
     * Runs 30000 ms in total with 1000 ms ticks that do nothing, so only onFinish matters. The
     * listeners set up in init reach this property only when events arrive, after construction has
     * finished initialising it.
     */
    private val myCountDownTime = object : CountDownTimer(1000 * 30, 1000) {
        override fun onFinish() {
            setView()
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE && adList.isNotEmpty()) {
            myCountDownTime.cancel()
            myCountDownTime.start()
        }
    }

    override fun onDetachedFromWindow() {
        myCountDownTime.cancel()
        super.onDetachedFromWindow()
    }

    fun setAdData(list: List<AdInfo>) {
        if (list.isEmpty()){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        adList = list

        setView()
    }

    /**
     * Not reset by setAdData, so a new list continues from the old position; an index at or past
     * the new lastIndex wraps to 0 on the next call.
     */
    var listIndex = 0

    private fun setView() {
        // True only when every ad is noShow; the first element seeds the fold.
        var allClick = adList[0].noShow
        adList.forEach {
            allClick = allClick && it.noShow
        }
        if (allClick) {
            visibility = View.GONE
            return
        }
        // Advances before showing: with three ads and listIndex 0, successive calls show indices
        // 1, 2, 0, 1.
        listIndex = if (listIndex < adList.lastIndex) {
            listIndex + 1
        } else {
            0
        }
        val adInfo = adList[listIndex]
        if (!adInfo.noShow) {
            GlideImageLoader.loadImageWithFixedSize(context.applicationContext, adInfo.img, findViewById(R.id.imageView23))
            findViewById<ImageView>(R.id.imageView23).visibility = View.VISIBLE
            if (adInfo.closeBtn) {
                findViewById<ImageView>(R.id.imageView24).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imageView24).visibility = View.GONE

            }
            myCountDownTime.cancel()
            myCountDownTime.start()
        } else {
            findViewById<ImageView>(R.id.imageView23).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView24).visibility = View.GONE
            // Recurses to the next index; this ends because the check above guarantees at least
            // one ad is still shown.
            setView()
        }
    }
}
