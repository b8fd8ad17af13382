/*
 * Shows each CommentInfo as one full-screen live chat line. The username and a full-width colon
 * appear in the theme color, followed by the message body in white, all set as styled text on an
 * EmojiTextView.
 */
package com.dalvetor.project.widget.player.view

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvetor.project.R
import com.dalvetor.project.model.domain.home.CommentInfo
import com.vanniktech.emoji.EmojiTextView

class LiveIngChatListAdapter : BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.item_live_ing_fullscreen_chat) {
    override fun convert(helper: BaseViewHolder, item: CommentInfo) {

        val ssb = SpannableStringBuilder()
        val colorThemeChat = ContextCompat.getColor(context, R.color.theme_color)
        val titleColor = ForegroundColorSpan(colorThemeChat)
        // The start is captured before appending, so the theme span covers both the name and the
        // colon.
        val start = ssb.length
        ssb.append(item.username)
        ssb.append("：")
        ssb.setSpan(titleColor, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val colorWhiteChat = ContextCompat.getColor(context, R.color.white)
        val contentColor = ForegroundColorSpan(colorWhiteChat)
        // For username "Ann", this is 4 (three letters plus the colon), so the white span starts
        // exactly at the message body.
        val bodyStart = ssb.length
        ssb.append(item.content)
        ssb.setSpan(contentColor, bodyStart, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Copies the builder into immutable styled text before it is handed to the view.
        val spannedString = SpannedString(ssb)
        helper.getView<EmojiTextView>(R.id.item_live_ing_fullscreen_chat_msg_textView).text = spannedString
    }


}
