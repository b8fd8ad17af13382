/*
 * Chat page of the live room that hands its input dialog and comment result to the host activity
 * when that host is a LiveIndexUI.
 */
package com.dalvetor.project.ui.live

import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.news.tv.BaseLiveChatFrag

/**
 * 直播室聊天页面
 */

class LiveChatFragment : BaseLiveChatFrag() {
    override fun showInputDialog(info: CommentInfo?) {
        info?.let {
            (activity as? LiveIndexUI)?.showInputDialog(it)
        }

    }

    override fun onComment(code: Int) {
        super.onComment(code)
        // Only result code 0, after the base handling, switches the host to the chat room.
        if (code == 0) {
            (activity as? LiveIndexUI)?.change2ChatRoom()
        }
    }

}
