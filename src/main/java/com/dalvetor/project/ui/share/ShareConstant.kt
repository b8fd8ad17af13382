/*
 * Holds the broadcast action and extra keys for the WeChat result, the share channel codes and the
 * share status codes, and turns a ShareSDK Platform into one of these channel codes by its name.
 */
package com.dalvetor.project.ui.share

import cn.sharesdk.framework.Platform
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

/**
 * Keeps the IDE from flagging constants in this object that have no references.
 */
@Suppress("unused")
object ShareConstant {

    /**
     * 当分享结果返回时
     */
    const val ACTION_WEIXIN_CALLBACK = "com.financial360.nicaifu.share.action.WEIXIN_CALLBACK"

    /**
     * 微信分享的结果
     */
    const val EXTRA_WEIXIN_RESULT = "weixin_result"

    /**
     * 微信好友
     */
    const val SHARE_CHANNEL_WEIXIN_FRIEND = 22

    /**
     * 微信朋友圈
     */
    const val SHARE_CHANNEL_WEIXIN_CIRCLE = 3

    /**
     * QZone
     */
    const val SHARE_CHANNEL_QZONE = 6

    /**
     * QQ
     */
    const val SHARE_CHANNEL_QQ = 24

    /**
     * 短信
     */
    const val SHARE_CHANNEL_SMS = 32

    /**
     * 邮箱
     */
    const val SHARE_CHANNEL_EMAIL = 64

    /**
     * SinaWeibo
     */
    const val SHARE_CHANNEL_SINA_WEIBO = 23

    /**
     * 系统
     */
    const val SHARE_CHANNEL_SYSTEM = 1024

    /**
     * 全部
     */
    const val SHARE_CHANNEL_ALL = -1

    /**
     * 完成
     */
    const val SHARE_STATUS_COMPLETE = 1

    /**
     * 失败
     */
    const val SHARE_STATUS_FAILED = 2

    /**
     * 取消分享
     */
    const val SHARE_STATUS_CANCEL = 3

    /**
     * 错误
     */
    const val SHARE_STATUS_ERROR = 4

    /**
     * 获取Share SDK中的分配的渠道代表
     *
     * @param platform SDK分配的Platform
     */
    fun getPlatformCode(platform: Platform): Int {
        // Only the Wechat, WechatMoments, QQ and QZone names are matched; any other platform name,
        // such as a Sina Weibo one, returns SHARE_CHANNEL_ALL (-1).
        return when (platform.name) {
            // Codes like 22 and 3 share a bit, so these values act as distinct identifiers, not
            // combinable flags.
            Wechat.NAME -> SHARE_CHANNEL_WEIXIN_FRIEND
            WechatMoments.NAME -> SHARE_CHANNEL_WEIXIN_CIRCLE
            QQ.NAME -> SHARE_CHANNEL_QQ
            QZone.NAME -> SHARE_CHANNEL_QZONE
            else -> SHARE_CHANNEL_ALL
        }
    }
}
