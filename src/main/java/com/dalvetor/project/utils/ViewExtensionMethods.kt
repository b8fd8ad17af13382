/*
 * Collects view helpers: a text-change callback, short count and elapsed-time labels, ImageView
 * size rules, a scale-back animation and length-capped text. The sizing helpers change the object
 * returned by getLayoutParams in place and pass each dp figure through DeviceUtil.dp2px. The time
 * labels compare against System.currentTimeMillis only when called.
 */
package com.dalvetor.project.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.LogUtil
import java.text.SimpleDateFormat
import java.util.Locale

fun EditText.afterTextChanged(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes the text "null", because Kotlin's toString on a null
            // reference returns that.
            listener(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

fun TextView.commentOrLookCount(count: Int) {
    val desc = getWCount(count)
    this.text = desc
}

/**
 * From 10000 up, the count is shown in ten-thousands with one decimal, rounded half-up: 12345
 * gives "1.2w" and 99999 gives "10.0w". The decimal separator follows the default locale.
 */
fun getWCount(count: Int): String {
    if (count < 10000) {
        return count.toString()
    } else {
        return String.format("%.1fw", count.toDouble() / 10000)
    }
}

/**
 * Same rule as getWCount, with the 万 suffix.
 */
fun getWCountLiveLoveCount(count: Int): String {
    if (count < 10000) {
        return count.toString()
    } else {
        return String.format("%.1f万", count.toDouble() / 10000)
    }
}

fun TextView.timespanOrDate(time: Long) {
    var desc: String? = null
    val ONE_DAY = (1000 * 60 * 60 * 24L)
    val  ONE_MONTH_DAYS = 30 * ONE_DAY

    val M = 1000L * 60
    val H = M * 60

    val space = System.currentTimeMillis() - time

    // A time in the future gives a negative space and lands here. The later branches truncate: 90
    // minutes gives 1小时前 and 47 hours gives 1天前. From 30 days on, a date is shown.
    if (space < M) {
        desc = "刚刚"
    } else if (space < H) {
        val minute = (space / M).toInt()
        desc = String.format("%s分钟前", minute)
    } else if (space < ONE_DAY) {
        val hour = (space / H).toInt()
        desc = String.format("%s小时前", hour)
    } else if (space < ONE_MONTH_DAYS) {
        val day = (space / ONE_DAY).toInt()
        desc = String.format("%s天前", day)
    }else {
        desc = SimpleDateFormat("M月dd日", Locale.getDefault()).format(time)
    }

    this.text = desc
}

fun TextView.liveTimeSpanOrDate(time: Long) {
    var desc: String? = null
    val ONE_DAY = (1000 * 60 * 60 * 24L)
    val  ONE_MONTH_DAYS = 30 * ONE_DAY

    val M = 1000L * 60
    val H = M * 60

    val space = System.currentTimeMillis() - time

    if (space < M) {
        // Under a minute, this variant shows whole seconds instead of a fixed word.
        val s = (space / 1000).toInt()
        desc = String.format("%s秒前", s)
    } else if (space < H) {
        val minute = (space / M).toInt()
        desc = String.format("%s分钟前", minute)
    } else if (space < ONE_DAY) {
        val hour = (space / H).toInt()
        desc = String.format("%s小时前", hour)
    } else if (space < ONE_MONTH_DAYS) {
        val day = (space / ONE_DAY).toInt()
        desc = String.format("%s天前", day)
    }else {
        // From 30 days on, this fixed text replaces a date.
        desc = "1个月以前"
    }

    this.text = desc
}

/**
 * Returns the text instead of setting it. Apart from that, it differs from the TextView version
 * only in its unpadded day pattern.
 */
fun timespanOrDate(time: Long): String {
    var desc: String
    val ONE_DAY  = (1000 * 60 * 60 * 24L)
    val  ONE_MONTH_DAYS = 30 * ONE_DAY

    val M = 1000L * 60
    val H = M * 60

    val space = System.currentTimeMillis() - time

    if (space < M) {
        desc = "刚刚"
    } else if (space < H) {
        val minute = (space / M).toInt()
        desc = String.format("%s分钟前", minute)
    } else if (space < ONE_DAY) {
        val hour = (space / H).toInt()
        desc = String.format("%s小时前", hour)
    } else if (space < ONE_MONTH_DAYS) {
        val day = (space / ONE_DAY).toInt()
        desc = String.format("%s天前", day)
    }else {
        desc = SimpleDateFormat("M月d日", Locale.getDefault()).format(time)
    }

    return desc
}


fun setImageViewSize(
    context: Context,
    width: Int,
    height: Int,
    imageView: ImageView
) {
    // Sizes the view from its width/height ratio in units of 65 dp. Ratios of 3 and up become
    // 195x65. Ratios from 2 to 3 keep a 65 height. Ratios from 1 to 2 keep a 130 width. Ratios
    // from 1/3 to 1 keep a 130 height. Narrower images become 65x130.
    val params: ViewGroup.LayoutParams = imageView.getLayoutParams()
    val standard = 65f
    var bili = (width.toFloat() / height)

    // A height of 0 makes the ratio infinite or NaN, so it is reset to 1, which gives a 130 dp
    // square. For example, 300x200 gives 1.5, so the view is 130 wide and about 86.7 tall.
    if (height == 0) bili = 1f
    if (bili >= 3) {

        params.width = DeviceUtil.dp2px(context, standard * 3f)
        params.height = DeviceUtil.dp2px(context, standard * 1f)

        // Only the two extreme bands set scaleType. The middle bands keep the view's current one.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

    } else if (bili >= 2) {
        params.width = DeviceUtil.dp2px(context, standard * bili)
        params.height = DeviceUtil.dp2px(context, standard * 1f)

    } else if (bili >= 1) {
        params.width = DeviceUtil.dp2px(context, standard * 2f)
        params.height = DeviceUtil.dp2px(context, standard * 2f / bili)
    } else if (bili >= 1 / 3f) {
        params.width = DeviceUtil.dp2px(context, standard * 2f * bili)
        params.height = DeviceUtil.dp2px(context, standard * 2f)
    } else {
        params.width = DeviceUtil.dp2px(context, standard * 1f)
        params.height = DeviceUtil.dp2px(context, standard * 2f)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

    }
}

/**
 * 视频控件的大小
 */
fun setVideoImageViewSize(
    context: Context,
    width: Int,
    height: Int,
    imageView: ImageView
) {
    val params: ViewGroup.LayoutParams = imageView.getLayoutParams()
    // The height is fixed at 152 dp and the width follows the ratio. For example, 1920x1080 gives
    // about 270, close to the 270 fallback used when the height is 0.
    if(height != 0){
        val bili = (width.toFloat() / height)
        params.width = DeviceUtil.dp2px(context, bili * 152f)
        params.height = DeviceUtil.dp2px(context, 152f)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }else{
        params.width = DeviceUtil.dp2px(context, 270f)
        params.height = DeviceUtil.dp2px(context, 152f)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}


/**
 * 按屏幕宽度以375:170的比例设置图片控件的大小
 */
fun set24ImageViewSize(
    context: Context,
    imageView: ImageView
) {
    val params: ViewGroup.LayoutParams = imageView.getLayoutParams()
    val width = DeviceUtil.getScreenWidth(context)
    // The screen width goes through dp2px unchanged, and the height keeps the 375:170 ratio, so a
    // width of 375 gives 170.
    params.width = DeviceUtil.dp2px(context, width.toFloat())

    params.height =
        DeviceUtil.dp2px(context, (width.toFloat()/ 375f)* 170)
    LogUtil.e("lbt24w" + DeviceUtil.dp2px(context, width.toFloat()))
    LogUtil.e("lbt24H" + DeviceUtil.dp2px(context, (width.toFloat()/ 375f)* 170))
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP

}

/**
 * 视频大图的的大小 ，按照屏幕宽度做一下等比例
 */
fun setVideoImageViewSizeFull(
    context: Context,
    width: Int,
    height: Int,
    imageView: ImageView
) {
    val params: ViewGroup.LayoutParams = imageView.getLayoutParams()
    val screenWidth = DeviceUtil.getScreenWidth(context)

    LogUtil.e("lbt" + screenWidth)
    // With a height of 0, the params are left as they are.
    if (height != 0) {
        // The width becomes the screen width and the height keeps the aspect ratio. For example, a
        // 1080 screen and a 1920x1080 video give a height of 607.5 before dp2px.
        val bili = screenWidth.toFloat() / width.toFloat()
        params.width = DeviceUtil.dp2px(context, width.toFloat() * bili)
        params.height = DeviceUtil.dp2px(context, height.toFloat() * bili)

        LogUtil.e("lbt" + params.width)
        LogUtil.e("lbt" + params.height)

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}

/**
 * The extension and the top-level scaleAnimation(View) would compile to the same static JVM
 * signature, because the receiver becomes the first parameter. The separate JVM name avoids this
 * clash.
 */
@JvmName("scaleViewAnimation")
fun View.scaleAnimation() = scaleAnimation(this)

fun scaleAnimation(view: View){

    // The view jumps to 1.5 times its size and shrinks back to normal on both axes together.
    val scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1f)
    val scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1f)
    val set = AnimatorSet()
    set.duration = 500
    set.playTogether(scaleXAnimation, scaleYAnimation)
    set.start()
}

/**
 * 设置最大显示的数目，多余用overString替代，默认为"..."
 */
fun TextView.setTextWithEllipsize(content: String?, showLength: Int, overString: String = "...") {
    // Null or empty content leaves the current text in place.
    if (content.isNullOrEmpty()) {
        return
    }
    var newContent = content
    // Text is cut only when it is longer than showLength. For example, "abcdef" with 4 gives
    // "abcd...", so the result can be longer than showLength by the length of overString.
    if (content.length > showLength) {
        newContent = content.substring(0, showLength) + overString
    }
    this.text = newContent
}
