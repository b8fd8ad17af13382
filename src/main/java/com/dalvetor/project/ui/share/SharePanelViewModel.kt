/*
 * Builds sharing data for a share panel from a ShareInfo and turns it into ShareSDK parameters for
 * WeChat, Moments, QQ and QZone. Assigning shareInfo triggers the setup: it rewrites the link for
 * logged-in users, loads the share config and poster from ShareInteractor, then derives a
 * mini-program code URL from the config. The getters and getShareModel read that cached state.
 * getShareParams then picks image, poster, mini-program or web-page content per platform, with
 * title and text filled from config templates.
 */
package com.dalvetor.project.ui.share

import androidx.lifecycle.ViewModel

import cn.sharesdk.framework.Platform
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.entity.ShareConfigBean
import com.dalvetor.project.model.entity.SharePosterBean
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.interactors.ShareInteractor
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.share.ShareUtils
import com.dalvetor.project.news.TipOffHelper
import com.dalvetor.project.ui.share.ShareContract.SHARE_TYPE

class SharePanelViewModel : ViewModel() {


    private val mShareInteractor: ShareInteractor = ModelFactory.getModel(ShareInteractor::class.java)

    /**
     * Set only by the shareInfo setter; it stays null until a ShareInfo has been assigned.
     */
    private var shareConfig: ShareConfigBean? = null

    private var sharePoster: SharePosterBean ?= null

    private var nmpCodeUrl : String ?= null

    var shareInfo: ShareInfo? = null
        set(value) {
            // The order matters: initNmpCodeUrl reads shareConfig, so initShareConfig must run
            // first.
            field = value
            initHref()
            initShareConfig()
            initNmpCodeUrl()
        }

    fun getShareConfig(): ShareConfigBean? {
        return shareConfig
    }

    fun getSharePoster(): SharePosterBean ?{
        return sharePoster
    }

    fun getNmpCodeUrl() : String ?{
        return nmpCodeUrl
    }

    /**
     * Only runs for a logged-in user. For example, a link "a.html" becomes
     * "a.html?&userId=<id>&invCode=<code>", because "?" is added only when it is missing. Each
     * assignment of shareInfo appends the parameters again to that object's href.
     */
    private fun initHref() {
        shareInfo?.let {
            val interactor = MasterManager.getInteractor()
            if (interactor.isLogin()) {
                val sb = StringBuilder(it.href)
                if (!sb.toString().contains("?")) {
                    sb.append("?")
                }
                sb.append("&userId=").append(MasterManager.getInteractor().userId)
                    .append("&invCode=").append(MasterManager.getInteractor().masterInfo.invcode)
                it.href = sb.toString()
            }
        }
    }

    private fun initShareConfig() {
        shareInfo?.let {
            // Both lookups are keyed by the source type index, and the poster lookup also uses the
            // target id.
            shareConfig = mShareInteractor.getShareConfig(it.srcType.index)
            sharePoster = mShareInteractor.getSharePoster(it.srcType.index,it.targedId)
        }
    }


    private fun initNmpCodeUrl() {
        shareInfo?.let {
            // When the config has no image URL, nmpCodeUrl keeps whatever value it had before.
            if (!shareConfig?.imgUrl.isNullOrEmpty()) {
                nmpCodeUrl = ShareUtils.getMnpCodeUrl(it.targedId, it.srcType.index,shareConfig?.imgUrl)
            }
        }
    }

    /**
     * A poster from the interactor always wins and gives 1. Otherwise the config's mode is used:
     * for example, mode 3 with source type CLUB stays 3, while mode 3 with an unlisted type drops
     * to 2. Without any config the result is 2.
     */
    fun getShareModel(): Int {
        if(sharePoster != null){
            return 1
        }
        if(shareConfig != null){
            val shareMode = shareConfig!!.shareMode
            // Modes 1 and 3 need a drawable poster; otherwise fall back to mode 2
            return if (shareMode == 1 || shareMode == 3) {
                if (canDrawPoster()) {
                    shareMode
                } else {
                    2
                }
            } else {
                shareMode
            }
        }
        return 2
    }

    private fun canDrawPoster(): Boolean {
        // A null shareInfo or srcType skips the when and yields false.
        shareInfo?.srcType?.let {
            return when (shareInfo!!.srcType) {
                SHARE_TYPE.ARTICLE,
                SHARE_TYPE.LIVE_STUDIO,
                SHARE_TYPE.BROKE_NEWS_LIST,
                SHARE_TYPE.CLUB,
                SHARE_TYPE.NEWS_GROUP,
                SHARE_TYPE.EARLY_BUS,
                SHARE_TYPE.ARTICLE_VIDEO,
                SHARE_TYPE.PK_OR_VOTE,
                SHARE_TYPE.KAN_DIAN_SHI -> true
                else -> false
            }
        }
        return false
    }

    /**
     * Returns null when no shareInfo is set. For a platform name not handled below, it returns
     * params with nothing set. The branch order is: an image share first, then a local poster
     * file, then link content.
     */
    fun getShareParams(platformName: String, posterImgPath: String? = null): Platform.ShareParams? {
        shareInfo?.let {
            val sp = Platform.ShareParams()
            if (platformName == Wechat.NAME || platformName == WechatMoments.NAME) {
                if (shareInfo!!.isShareImage()) {
                    sp.title = getShareTitle()
                    sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                    sp.setShareType(Platform.SHARE_IMAGE)
                } else if (!posterImgPath.isNullOrEmpty()){
                    sp.title = getShareTitle()
                    sp.setImagePath(posterImgPath)
                    sp.setShareType(Platform.SHARE_IMAGE)
                } else {
                    // Only plain WeChat, not Moments, becomes a mini-program share, and only when
                    // the config carries an originId. The mini-program path is the config prefix
                    // followed by the target id.
                    if (!shareConfig?.originId.isNullOrEmpty() && platformName == Wechat.NAME) {
                        sp.setShareType(Platform.SHARE_WXMINIPROGRAM)
                        sp.setTitle(getShareTitle())
                        sp.setWxUserName(shareConfig?.originId)
                        sp.setWxPath(shareConfig?.miniProgramPath + it.targedId)
                        sp.setUrl(shareInfo!!.href)
                        sp.setText(getShareText())
                        sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                    } else {
                        sp.setShareType(Platform.SHARE_WEBPAGE)
                        sp.setTitle(getShareTitle())
                        sp.setText(getShareText())
                        sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                        sp.setUrl(shareInfo!!.href)
                    }
                }
            } else if (platformName == QQ.NAME) {
                if (shareInfo!!.isShareImage()) {
                    sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                } else if (!posterImgPath.isNullOrEmpty()){
                    sp.setImagePath(posterImgPath)
                } else {
                    sp.setTitle(getShareTitle())
                    sp.setTitleUrl(shareInfo!!.href)
                    sp.setText(getShareText())
                    sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                }
            } else if (platformName == QZone.NAME) {
                if (shareInfo!!.isShareImage()) {
                    sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                } else if (!posterImgPath.isNullOrEmpty()){
                        sp.setImagePath(posterImgPath)
                } else {
                    sp.setTitle(getShareTitle())
                    sp.setTitleUrl(shareInfo!!.href)
                    sp.setText(getShareText())
                    sp.setImageUrl(ImageUrlBuilder.getAbsUrl(shareInfo!!.imageUrl))
                    sp.setSite(getShareTitle())
                    sp.setSiteUrl(shareInfo!!.href)
                }
            }
            return sp
        }
        return null
    }

    /**
     * The config content is a format template that gets the description. If it is missing, or
     * formatting yields an empty string, the raw description is used, or "" when that is null.
     */
    private fun getShareText(): String? {
        var text: String? = null
        if (!shareConfig?.content.isNullOrEmpty()) {
            text = shareConfig?.let { String.format(shareConfig!!.content!!, shareInfo!!.description) }
        }
        if (text.isNullOrEmpty()) {
            text = shareInfo!!.description ?: ""
        }
        return text
    }

    /**
     * Expects shareInfo to be non-null and is only reached from getShareParams.
     */
    private fun getShareTitle(): String? {
        var title: String? = shareInfo!!.title
        if (shareInfo!!.srcType == SHARE_TYPE.BROKE_NEWS_LIST) {
            // A null target returns the plain title. A non-null target of another type makes the
            // cast throw.
            val tipOffInfo = shareInfo!!.target as TipOffInfo? ?: return title
            val userId = tipOffInfo?.createUserId
            // When the creator is the current user, a fixed label replaces the nickname.
            val createName = if (userId == MasterManager.getInteractor().userId) "我" else tipOffInfo?.creatorNickname
            // Template priority is the type-specific title from TipOffHelper, then the config's
            // shareTitle, then the name joined with a fixed suffix. Each template receives
            // createName.
            if (!TipOffHelper.getTypeShareTitle(tipOffInfo.contentType).isNullOrEmpty()) {
                title = TipOffHelper.getTypeShareTitle(tipOffInfo.contentType)?.let { String.format(it, createName) }
            } else if (!shareConfig?.shareTitle.isNullOrEmpty()) {
                title = shareConfig?.shareTitle?.let { String.format(it, createName) }
            } else {
                title = createName + "发布的微兔眼！"
            }
        } else {
            // For other types, the config template receives the original title, and without a
            // template the title is unchanged.
            if (!shareConfig?.shareTitle.isNullOrEmpty()) {
                title = shareConfig?.shareTitle?.let { String.format(it, shareInfo!!.title) }
            }
        }
        return title
    }


}
