/*
 * A checkable bottom-bar tab that inflates home_bottom_tool_bar and shows a title, an icon and a
 * tips dot. setToolInfo supplies the ToolInfo whose two image paths the icon switches between: the
 * select image when checked, the back image otherwise. Images are loaded through GlideImageLoader.
 * Clicks on either the event view or the icon go to the single listener set by
 * setTabClickListener. count shows the dot for positive values.
 */
package com.dalvetor.project.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.ToolInfo

/**
 * The context is asserted non-null before it reaches FrameLayout.
 */
class V2TabView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attrs, defStyleAttr), Checkable {

    /**
     * This stays null until the first setChecked or setToolInfo call. isChecked and toggle throw
     * before then.
     */
    private var isCheck: Boolean? = null
    private var mOnClickListener: OnClickListener? = null

    private var mToolInfo: ToolInfo? = null
    /**
     * Writing mCount directly skips the dot update. Only the count setter changes visibility.
     */
    var mCount: Int = 0
    var count: Int
        get() = mCount
        set(count) {
            Log.d("app", "setCount() called with: count = [$count]")
            mCount = count
            // For example, 3 shows the dot, while 0 or -1 hides it.
            if (count > 0) {
                findViewById<View>(R.id.common_icon_tips).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.common_icon_tips).visibility = View.GONE
            }
        }

    init {
        View.inflate(getContext(), R.layout.home_bottom_tool_bar, this)

        findViewById<View>(R.id.eventView).isClickable = true
        findViewById<View>(R.id.eventView).isEnabled = true

        // With no listener set, the click is taken by this view but nothing happens.
        findViewById<View>(R.id.eventView).setOnClickListener { v -> if (mOnClickListener != null) mOnClickListener!!.onClick(v) }
        findViewById<View>(R.id.icon_image).setOnClickListener { v -> if (mOnClickListener != null) mOnClickListener!!.onClick(v) }
    }

    fun setTabClickListener(l: OnClickListener?) {
        mOnClickListener = l
    }

    fun setToolInfo(toolInfo: ToolInfo, isCheck: Boolean) {
        if (toolInfo != mToolInfo) {
            mToolInfo = toolInfo
        }
        setTitle(toolInfo.toolName)
        // This goes through setChecked. If the checked state is the same as before, the icon is
        // not reloaded, even for a new ToolInfo.
        isChecked = isCheck
    }

    fun setTitle(@StringRes res: Int) {
        (findViewById<View>(R.id.title_text) as TextView).setText(res)
    }

    fun getTitle(): CharSequence {
        val titleView = findViewById<View>(R.id.title_text) as TextView
        return titleView.text
    }

    fun setTitle(title: CharSequence?) {
        val titleView = findViewById<View>(R.id.title_text) as TextView
        titleView.text = title
    }

    override fun isChecked(): Boolean {
        return isCheck!!
    }

    override fun toggle() {
        // The icon is updated for the new state before the field is flipped.
        val isCheck = isCheck!!
        updateCheckStatus(!isCheck)
        this.isCheck = !isCheck
    }

    override fun setChecked(checked: Boolean) {
        // Repeating the current state returns early and avoids reloading the image. The first
        // call, when the field is still null, always applies.
        if (this.isCheck != null && this.isCheck == checked) {
            return
        }
        this.isCheck = checked
        updateCheckStatus(checked)
    }

    /**
     * 更改选择状态
     */
    private fun updateCheckStatus(checked: Boolean) {
        // Any call other than checked-with-ToolInfo takes the back-image branch, which asserts
        // mToolInfo. setToolInfo must therefore come before unchecking.
        if (mToolInfo != null && checked) {
            if (context != null) {
                val imgUrl = mToolInfo!!.toolSelectImgPath
                GlideImageLoader.loadImageWithHomeBottomIcon(context, imgUrl, findViewById<View>(R.id.icon_image) as ImageView)
            }
        } else {
            if (context != null) {
                val imgUrl = mToolInfo!!.toolBackImgPath
                GlideImageLoader.loadImageWithHomeBottomIcon(context, imgUrl, findViewById<View>(R.id.icon_image) as ImageView)
            }
        }
    }
}
