/*
 * Shows a full-screen share dialog that sends content to QQ, QZone and two WeChat targets through
 * ShareSDK, and can first render a poster image to go with the share. A caller sets the ShareInfo
 * and an optional callback before show. On view creation the info is handed to
 * SharePanelViewModel, whose share mode decides whether the poster button appears and whether a
 * poster is built at once. A poster is either a ready-made remote image, or a layout chosen by the
 * info's srcType that is filled in, attached to canvas_layout and captured once the images it
 * waits for have loaded. mImageQueue holds the urls still loading; each Glide callback removes
 * one, an empty queue schedules the capture, and the capture saves a JPEG whose path the share
 * buttons pass on through posterImgPath.
 */
package com.dalvetor.project.ui.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.BaseDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dalvetor.project.R
import com.dalvetor.project.main.image.CircleTransform
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.NewsGroupInfo
import com.dalvetor.project.model.domain.home.VideoInfo
import com.dalvetor.project.model.entity.AchievementInfo
import com.dalvetor.project.model.entity.ClubDetailInfo
import com.dalvetor.project.model.entity.InteractionInfo
import com.dalvetor.project.model.entity.LiveInfoBean
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.common.BitmapCompressUtil
import com.dalvetor.project.model.utils.common.ChinaDate
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.common.SDCardUtil
import com.dalvetor.project.model.utils.common.ScreenUtil
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.news.TipOffHelper
import com.dalvetor.project.utils.commentOrLookCount
import com.dalvetor.project.utils.setImageViewSize
import com.dalvetor.project.utils.setVideoImageViewSize
import com.dalvetor.project.utils.timespanOrDate
import com.dalvetor.project.widget.CircleProgress
import com.dalvetor.project.widget.VoteProgressBar
import com.dalvetor.project.widget.ninegrideview.DefaultImageCreator
import com.dalvetor.project.widget.ninegrideview.LiveImagesLayout
import com.dalvetor.project.widget.qrcode.utils.QrUtils

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.poster_tipoff.view.*
import kotlinx.android.synthetic.main.share_layout.view.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Callers use newInstance, then setShareInfo and optionally setShareCallback, then show. The share
 * info lives only in a plain field and is not part of the fragment's arguments, so it must be set
 * on this instance before show.
 */
class SharePanelFrag : BaseDialogFragment() {

    companion object {
        fun newInstance(): SharePanelFrag = SharePanelFrag()
    }

    /**
     * Fragment-scoped view model that holds the share info and supplies the share mode, poster
     * settings, background config, the url from getNmpCodeUrl and the per-platform share params.
     */
    private val viewModel : SharePanelViewModel by viewModels()

    /**
     * The filled poster layout most recently built. The delayed capture reads this field when it
     * runs, not when it is scheduled, so it captures whichever layout is current at that moment.
     * onLoadImage schedules no capture while it is null.
     */
    var mCanvasView: ViewGroup? = null
    /**
     * Holds either the saved capture's file path or a ready-made poster url. It is handed to
     * getShareParams on every share click and cleared on dismiss, so it stays null until
     * showPoster has accepted a non-empty path.
     */
    private var posterImgPath: String? = null
    /**
     * Listener attached to the ShareSDK platform right before each share; it may be null, and it
     * is read at click time.
     */
    private var mShareCallBack: CustomPlatformActionListener? = null
    /**
     * Urls of poster images still loading. It is created lazily by the first queued load. Because
     * it is a set, a url queued twice takes a single slot, and the first callback for that url
     * clears it.
     */
    private var mImageQueue: MutableSet<String>? = null
    /**
     * The inflated share_layout. Poster layouts are inflated against it so their layout params
     * resolve, but they are attached to canvas_layout instead.
     */
    private var mRootView: ViewGroup? = null

    private var shareInfo:ShareInfo?=null
    /**
     * Must be called before show. The info is copied to the view model in onViewCreated, and show
     * refuses to display without it.
     */
    fun setShareInfo(info: ShareInfo) {
         this.shareInfo = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the default dialog frame with the full-screen dialog style from resources.
        setStyle(STYLE_NORMAL,R.style.Dialog_Fullscreen1)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.share_layout, container, false)as ViewGroup
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This copy comes first because getShareModel, every poster builder and getShareParams
        // read the info from the view model, not from this fragment.
        viewModel.shareInfo = shareInfo
        // The mode returned here decides poster button visibility and whether a poster is built
        // immediately; see updateShareMode.
        updateShareMode(viewModel.getShareModel())
        // All six buttons route to onClick, which switches on the clicked view's id.
        requireView().share_to_poster.setOnClickListener { onClick(it) }
        requireView().share_to_qq.setOnClickListener { onClick(it) }
        requireView().share_to_qzone.setOnClickListener { onClick(it) }
        requireView().share_to_weixin_friend.setOnClickListener { onClick(it) }
        requireView().share_to_weixin_circle.setOnClickListener { onClick(it) }
        requireView().share_cancel.setOnClickListener { onClick(it) }
    }

    override fun dismiss() {
        // Clears the poster path so later shares from this instance do not reuse an old file. Both
        // the cancel button and each share button end by passing through here.
        posterImgPath = null
        super.dismiss()
    }

    private fun updateShareMode(share_mode: Int) {
        // Mode 1 shows the poster button and builds a poster right away, though startDrawPoster
        // hides the button again while rendering. Mode 2 hides the button. Mode 3 shows it and
        // waits for a click. Any other value leaves the button as the layout declares it.
        when (share_mode) {
            1 -> {
                showPostBtn(true)
                createPoster()
            }
            2 -> showPostBtn(false)
            3 -> showPostBtn(true)
            else -> {
            }
        }
    }

    /**
     * 创建海报
     */
    private fun createPoster() {
        // Shows the loading text and hides the poster button before any work, so a further tap
        // cannot start another build; only createPosterFail shows the button again.
        startDrawPoster()
        // A configured poster image skips layout rendering entirely. Its absolute url is displayed
        // and becomes the share path, and no capture happens.
        if(viewModel.getSharePoster() != null) {
            createCustomPoster(ImageUrlBuilder.getAbsUrl(viewModel.getSharePoster()?.poster))
        } else {
            createPosterOffSrcType()
        }
    }

    /**
     * Picks a builder by srcType. Every builder receives the configured background url and the url
     * from getNmpCodeUrl, and each builder ends in loadBgAndQRcode.
     */
    private fun createPosterOffSrcType() {
        // Without a srcType nothing is built, and the loading text shown by startDrawPoster stays
        // visible. The same holds for types not listed below.
        val srcType = viewModel.shareInfo?.srcType ?: return

        when (srcType) {

            ShareContract.SHARE_TYPE.ARTICLE -> {
                createArticlePoster(viewModel.shareInfo!!,
                    viewModel.getShareConfig()?.background,
                    viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.ARTICLE_VIDEO -> {
                createVideoArticlePoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.BROKE_NEWS_LIST -> {
                createTipOffPoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.CLUB -> {
                createClubIndexPoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.PK_OR_VOTE -> {
                createPkOrVotePoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.EARLY_BUS -> {
                createFirstArticlePoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.LIVE_STUDIO -> {
                createLiveStudioPoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.KAN_DIAN_SHI -> {
                createKanDianShiPoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }

            ShareContract.SHARE_TYPE.NEWS_GROUP -> {
                createNeswGroupPoster(viewModel.shareInfo!!, viewModel.getShareConfig()?.background, viewModel.getNmpCodeUrl())
            }
            else -> {
            }
        }
    }

    // 是否能显示海报按钮
    private fun showPostBtn(show: Boolean) {
        requireView().share_to_poster.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Every share button follows one sequence: build params for the platform's name with the
     * current poster path, attach the callback, share, then dismiss. If ShareSDK returns no
     * platform, the share call is skipped but the dialog still closes.
     */
    private fun onClick(v: View) {
        when (v.id) {
            R.id.share_cancel -> {
                posterImgPath = null
                dismiss()
            }
            R.id.share_to_poster -> {
                showPostBtn(false)
                createPoster()
            }
            R.id.share_to_qq -> {
                // posterImgPath is still null here when no poster has been shown; getShareParams
                // receives it exactly as it is.
                val shareParams = viewModel.getShareParams(QQ.NAME, posterImgPath)
                val builderPlatform = ShareSDK.getPlatform(QQ.NAME)
                builderPlatform?.platformActionListener = mShareCallBack
                builderPlatform?.share(shareParams)
                dismiss()
            }
            R.id.share_to_qzone -> {
                val shareParams = viewModel.getShareParams(QZone.NAME, posterImgPath)
                val builderPlatform = ShareSDK.getPlatform(QZone.NAME)
                builderPlatform?.platformActionListener = mShareCallBack
                builderPlatform?.share(shareParams)
                dismiss()
            }
            R.id.share_to_weixin_circle -> {
                val shareParams = viewModel.getShareParams(WechatMoments.NAME, posterImgPath)
                val builderPlatform = ShareSDK.getPlatform(WechatMoments.NAME)
                builderPlatform?.platformActionListener = mShareCallBack
                builderPlatform?.share(shareParams)
                dismiss()
            }
            R.id.share_to_weixin_friend -> {
                val shareParams = viewModel.getShareParams(Wechat.NAME, posterImgPath)
                val builderPlatform = ShareSDK.getPlatform(Wechat.NAME)
                builderPlatform?.platformActionListener = mShareCallBack
                builderPlatform?.share(shareParams)
                dismiss()
            }
        }
    }

    private fun startDrawPoster() {
        requireView().loading_text.visibility = View.VISIBLE
        showPostBtn(false)
    }

    /**
     * Receives either a capture's saved file path or a ready-made poster url. When the fragment is
     * no longer attached, nothing changes. The loading text is hidden even for an empty path, but
     * only a non-empty path is shown in poster_img and kept for sharing.
     */
    private fun showPoster(path: String?) {
        LogUtil.d("显示海报$path")
        if (!isAdded) return

        requireView().loading_text.visibility = View.GONE
        if (TextUtils.isEmpty(path)) return
        GlideImageLoader.loadImageWithNoFixedSize(context, path, requireView().poster_img)
        posterImgPath = path
    }

    /**
     * Reports a failed image load: a toast, a log line, the loading text hidden, and the poster
     * button shown again so the user can retry. The pending capture is not cancelled, because
     * onLoadImage still removes the failed url afterwards.
     */
    private fun createPosterFail(msg: String) {
        if (!isAdded) return
        showToast("生成海报失败！")
        LogUtil.e("生成海报失败$msg")
        requireView().loading_text.visibility = View.GONE
        showPostBtn(true)
    }

    /**
     * The listener is stored here and attached to the platform only when a share button is tapped.
     */
    fun setShareCallback(shareCallback: CustomPlatformActionListener?) {
        mShareCallBack = shareCallback
    }
    
    /**
     * customPoster
     */
    private fun createCustomPoster(absUrl: String?) {
        // The url is shown as it is, so posterImgPath becomes this remote url rather than a local
        // file.
        showPoster(absUrl)
    }

    /**
     * neswGroup-发布到朋友圈
     */
    private fun createNeswGroupPoster(shareInfo:ShareInfo, background: String?, nmpCodeUrl: String?) {
        // The target must be a NewsGroupInfo, since the cast throws otherwise. The builder fills a
        // group header, its latest item and up to three timeline rows from momentBeanList; entries
        // past the third are ignored.
        val newsGroupInfo = shareInfo.target as NewsGroupInfo
        val group = layoutInflater?.inflate(R.layout.poster_moment, mRootView, false) as ViewGroup
        // Earlier poster layouts are cleared first, so canvas_layout only ever holds the poster
        // being built.
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)

        val icon_img = group.findViewById<CircleImageView>(R.id.circleImageView2)
        val absUrl = ImageUrlBuilder.getAbsUrl(newsGroupInfo.icon)
        // The icon and the latest thumb both go through loadImage, so the capture waits for both
        // of them.
        loadImage(icon_img, absUrl)

        val group_title = group.findViewById<TextView>(R.id.textView18)
        group_title.text = newsGroupInfo.name

        val time_image_title = group.findViewById<TextView>(R.id.textView19)
        time_image_title.text = newsGroupInfo.latestInfo.title

        val time_image_img = group.findViewById<ImageView>(R.id.imageView7)
        val absUrl1 = ImageUrlBuilder.getAbsUrl(newsGroupInfo.latestInfo.thumb)
        loadImage(time_image_img, absUrl1)

        // Both dividers start hidden, and each becomes visible only when a second or third row
        // exists. A one-entry list therefore shows a single row with no divider.
        val divider: View = group.findViewById(R.id.divider6) as View
        divider.visibility = View.GONE

        val divider2: View = group.findViewById(R.id.divider7) as View
        divider2.visibility = View.GONE

        val momentBeanList =  newsGroupInfo.momentBeanList

            // With a null list, the three row views keep whatever text the layout defines.
            if(momentBeanList != null) {

                if(momentBeanList.size >= 1 ) {
                    val momentBean = momentBeanList.get(0)
                    if(momentBean != null) {

                    val date_latest = group.findViewById<TextView>(R.id.textView23)
                    date_latest.text = getPublishedString(momentBean.publishedtime)

                    val latest_content_text = group.findViewById<TextView>(R.id.textView24)
                    latest_content_text.text = momentBean.title
                        // A row whose title equals the share info's srcName gets the FFEB2A40 date
                        // color; every other row uses FF808080.
                        if(shareInfo.srcName == momentBean.title) {
                            date_latest.setTextColor(requireContext().resources.getColor(R.color.FFEB2A40))
                        } else {
                            date_latest.setTextColor(requireContext().resources.getColor(R.color.FF808080))
                        }
                    }
                }

                if(momentBeanList.size >= 2 ) {
                    divider.visibility = View.VISIBLE
                    val momentBean = momentBeanList.get(1)
                    if(momentBean != null) {
                        val latest_content_date = group.findViewById<TextView>(R.id.textView25)
                        latest_content_date.text = getPublishedString(momentBean.publishedtime)

                        val latest_content_text = group.findViewById<TextView>(R.id.textView27)
                        latest_content_text.text = momentBean.title

                        if(shareInfo.srcName == momentBean.title) {
                            latest_content_date.setTextColor(requireContext().resources.getColor(R.color.FFEB2A40))
                        } else {
                            latest_content_date.setTextColor(requireContext().resources.getColor(R.color.FF808080))
                        }
                    }

                }

                if(momentBeanList.size >= 3 ) {
                    divider2.visibility = View.VISIBLE
                    val momentBean = momentBeanList.get(2)
                    if(momentBean != null) {
                        val latest_content_date = group.findViewById<TextView>(R.id.textView26)
                        latest_content_date.text = getPublishedString(momentBean.publishedtime)

                        val latest_content_text = group.findViewById<TextView>(R.id.textView28)
                        latest_content_text.text = momentBean.title

                        if(shareInfo.srcName == momentBean.title) {
                            latest_content_date.setTextColor(requireContext().resources.getColor(R.color.FFEB2A40))
                        } else {
                            latest_content_date.setTextColor(requireContext().resources.getColor(R.color.FF808080))
                        }
                    }
                }
            }

        // Set after the text is filled and before loadBgAndQRcode, so a capture triggered by the
        // queued icon and thumb loads finds this layout.
        mCanvasView = group
        loadBgAndQRcode(group, background, nmpCodeUrl)
    }

    /**
     * 直播工作室
     */
    private fun createKanDianShiPoster(shareInfo:ShareInfo,background: String?, nmpCodeUrl: String?) {
                // The target must be a LiveInfoBean. Its interactionInfo drives the pk or vote
                // block exactly as createPkOrVotePoster does with a bare InteractionInfo.
                val liveInfoBean = shareInfo.target as LiveInfoBean
        val interactionInfo = liveInfoBean.interactionInfo
        val group = layoutInflater?.inflate(R.layout.poster_kan_dian_shi, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)

        val post_title = group.findViewById<TextView>(R.id.textView32)
        post_title.text = liveInfoBean.title

        val post_cover = group.findViewById<ImageView>(R.id.imageView8)
        val absUrl = ImageUrlBuilder.getAbsUrl(liveInfoBean.liveImg)
        loadImage(post_cover, absUrl)

        val post_question_title: TextView = group.findViewById(R.id.textView29) as TextView
        post_question_title.text = interactionInfo.title

        val pkView = group.findViewById<View>(R.id.pk_root)
        val mVoteContainer: LinearLayout = group.findViewById(R.id.vote_container) as LinearLayout
        // Type 1 hides the vote list and fills the pk view; type 2 hides the pk view and builds
        // the vote bars. INVISIBLE keeps the hidden block's space in the layout. Any other type
        // leaves both blocks as inflated.
        if (interactionInfo.type == 1) {
            // pk
            mVoteContainer.visibility = View.INVISIBLE
            updatePkUI(pkView, interactionInfo)
        } else if (interactionInfo.type == 2) {
            // 投票容器
            pkView.visibility = View.INVISIBLE
            updateVoteUI(mVoteContainer, interactionInfo)
        }

        val post_party_count = group.findViewById<TextView>(R.id.textView31)
        var partyCount = 0
        // Sums the option counts shown in the footer; for example, options with 12 and 30 give
        // 已有42人参与.
        for (interactionOptionInfo in interactionInfo.interactionOptionInfoList) {
            partyCount += interactionOptionInfo.count
        }
        post_party_count.text = String.format("已有%d人参与", partyCount)

        mCanvasView = group
        loadBgAndQRcode(group, background, nmpCodeUrl)
    }

    /**
     * The calendar day is compared. For example, a time from yesterday at 09:05 reads
     * "昨天09:05", today's reads "今天HH:mm", and anything else reads "MM-dd".
     */
    private fun getPublishedString(publishedtime: Long) : String {
        // Yesterday is found by stepping the current calendar back one day before reading its year
        // and day. On the first day of a year, this gives the last day of the previous year with
        // the previous year's number. The same calendar is then reused for the published time.
        val cal = GregorianCalendar()
        cal.setTime(Date())
        val currentYear = cal.get(Calendar.YEAR)
        val currentDay = cal.get(Calendar.DAY_OF_YEAR)
        cal.add(Calendar.DAY_OF_YEAR, -1)
        val yesterdayYear = cal.get(Calendar.YEAR)
        val yesterdayDay = cal.get(Calendar.DAY_OF_YEAR)
        // publishedtime is read as epoch milliseconds. Yesterday is tested before today, and the
        // two cases can never both match.
        cal.setTimeInMillis(publishedtime)
        val year = cal.get(Calendar.YEAR)
        val day = cal.get(Calendar.DAY_OF_YEAR)

        if(day == yesterdayDay && year == yesterdayYear) {

            return "昨天" + DateUtil.convertTime(publishedtime, "HH:mm"   )
        } else if(day == currentDay && year == currentYear) {

            return "今天" + DateUtil.convertTime(publishedtime, "HH:mm"  )
        } else {

            return DateUtil.convertTime(publishedtime,"MM-dd")
        }
    }


    /**
     * 文章
     */
    private fun createArticlePoster(shareInfo:ShareInfo,background: String?,nmpCodeUrl: String?) {

        // The target must be an ArticleInfo.
        val articleInfo = shareInfo.target as ArticleInfo

        val group = layoutInflater?.inflate(R.layout.poster_normal_news, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)

        val poster_title = group.findViewById<TextView>(R.id.news_title_text)
        poster_title.text = articleInfo.title

        val intr_text = group.findViewById<TextView>(R.id.news_inr_text)
        intr_text.text = articleInfo.description

        val poster_vp_text = group.findViewById<TextView>(R.id.news_vp)
        // The browse count shows only when it is positive; zero or a negative value hides the view
        // entirely.
        if (articleInfo.brower > 0) {
            poster_vp_text.visibility = View.VISIBLE
            poster_vp_text.text = articleInfo.brower.toString()
        }else{
            poster_vp_text.visibility = View.GONE
        }
        // Set before the thumbnail is queued, so that load's callback can schedule the capture of
        // this layout.
        mCanvasView = group
        //设置图片或者其他

        val poster_image = group.findViewById<ImageView>(R.id.news_image)
        val absUrl = ImageUrlBuilder.getAbsUrl(articleInfo.thumb)
        loadImage(poster_image, absUrl)

        loadBgAndQRcode(group, background, nmpCodeUrl)
    }




    
    
    /**
     * video文章
     */
    private fun createVideoArticlePoster(info: ShareInfo, background: String?, nmpCodeUrl: String?) {

        val group = layoutInflater?.inflate(R.layout.poster_video_news, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)

        // The target must be an ArticleInfo; the layout was already attached above.
        val articleInfo = info.target as ArticleInfo

        val poster_title = group.findViewById<TextView>(R.id.news_title_text)
        poster_title.text = articleInfo.title

        val intr_text = group.findViewById<TextView>(R.id.news_inr_text)
        intr_text.text = articleInfo.description

        val poster_vp_text = group.findViewById<TextView>(R.id.news_vp)
        val time_text = group.findViewById<TextView>(R.id.time_vp)
        // articleInfo.time is formatted as seconds into time_vp, while the video's own duration
        // goes separately into video_dur below.
        val seconds = articleInfo.time
        time_text.text = DateUtil.formatSeconds(seconds)
        if (articleInfo.brower > 0) {
            poster_vp_text.visibility = View.VISIBLE
            poster_vp_text.text = articleInfo.brower.toString()
        }else{
            poster_vp_text.visibility = View.GONE
        }

        val video_dur_text = group.findViewById<TextView>(R.id.video_dur)
        val videoObject: VideoInfo? = articleInfo.videoObject
        // Without a videoObject, video_dur keeps its layout visibility and text. With one, the
        // duration is truncated to Int before formatting.
        if(videoObject != null) {
            val duration = videoObject.duration
            video_dur_text.visibility = View.VISIBLE
            video_dur_text.text = DateUtil.generateDurationTime1(videoObject.duration.toInt())
        }

        mCanvasView = group
        //设置图片或者其他

        val poster_image = group.findViewById<ImageView>(R.id.news_image)
        val absUrl = ImageUrlBuilder.getAbsUrl(articleInfo.thumb)
        loadImage(poster_image, absUrl)

        loadBgAndQRcode(group, background, nmpCodeUrl)
    }
    
    /**
     * 爆料
     */
    private fun createTipOffPoster(info: ShareInfo, background: String?, nmpCodeUrl: String?) {

        // The layout is attached to canvas_layout before any lookups. The synthetic poster_tipoff
        // properties below are resolved through requireView(), which only finds views already in
        // the fragment's hierarchy.
        val group = layoutInflater?.inflate(R.layout.poster_tipoff, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)


        // The target must be a TipOffInfo.
        val tipOffInfo = info.target as TipOffInfo

        // 爆料人 头像
        GlideImageLoader.loadCircleImage(requireContext(),tipOffInfo.creatorUserImg,requireView().avatar_image)

        // 爆料人 勋章
        val achievementInfo: AchievementInfo? = tipOffInfo.achievementInfo
        // The avatar and the achievement badge load through GlideImageLoader and are not added to
        // mImageQueue, so the capture does not wait for either of them.
        GlideImageLoader.loadUserAchievement(requireContext(),achievementInfo,requireView().achievement)

        // 爆料人 昵称
        requireView().nick_name.text = tipOffInfo.creatorNickname

        // 爆料人发表时间
        requireView().dateTextView.timespanOrDate(tipOffInfo.createTime)

        // 爆料内容
        val tips = TipOffHelper.contentWithType(requireContext(), tipOffInfo.content, tipOffInfo.contentType)
        requireView().text_content.text = tips

        //  是否被采纳
        requireView().accept.visibility = if(tipOffInfo.isAdopt) View.VISIBLE else View.GONE
        // An adopted tip shows its cash reward to two decimals; for example, 5 becomes 奖励 5.00元现金.
        // An adopted tip without a reward hides requireView().group, which is the layout view with
        // id group, not the local group.
        if (tipOffInfo.isAdopt){
            if (tipOffInfo.money > 0){
                requireView().textView44.text = String.format("奖励 %.2f元现金", tipOffInfo.money)
            }else{
                requireView().group.visibility = View.GONE
            }
            val column = tipOffInfo.column
            if (column != null) {
                val s = StringBuilder(column)
                s.insert(s.length / 2, "\n").toString()
            }
        }

        // 财富排名
        requireView().group4.visibility = if(tipOffInfo.wealthRanking > 0) View.VISIBLE else View.GONE
        // The wealth ranking and the weekly ranking each render only when positive; 0 hides the
        // view.
        if(tipOffInfo.wealthRanking > 0) {
            requireView().textView42.text = "${tipOffInfo.wealthRanking}"
        }

        // 周热度
        requireView().textView43.visibility = if(tipOffInfo.weekHeatRanking > 0) View.VISIBLE else View.GONE
        if(tipOffInfo.weekHeatRanking > 0) {
            requireView().textView43.text = "周推榜No."+tipOffInfo.weekHeatRanking
        }

        // 热量值
        if (tipOffInfo.heat == 0) {
            // Zero heat shows a fixed prompt string; any other value goes through
            // commentOrLookCount.
            requireView().recommendTextView.text = getString(R.string.tip_off_heat_pop_1)
        } else {
            requireView().recommendTextView.commentOrLookCount(tipOffInfo.heat)
        }

        // 地址文案
        if(tipOffInfo.city.isNullOrEmpty() && tipOffInfo.area.isNullOrEmpty()) {
            requireView().addrTextView.visibility = View.GONE
        } else {
            requireView().addrTextView.visibility = View.VISIBLE
            // City is shown when present, otherwise area; the view is hidden only when both are
            // null or empty.
            requireView().addrTextView.text = if (tipOffInfo.city.isNullOrEmpty()) "${tipOffInfo.area}" else "${tipOffInfo.city}"
        }

        // isHeat switches the selected state of both the heat text and its icon together.
        requireView().recommendTextView.isSelected = tipOffInfo.isHeat
        requireView().recommendImg.isSelected = tipOffInfo.isHeat

        // 评论文案
        requireView().commentTextView.visibility = View.GONE

        // 隐藏分享按钮
        requireView().share.visibility = View.GONE
        requireView().divider18.visibility = View.GONE

        // 加载多张图片
        val singeImageLayout = requireView().singe_image_layout
        val multiImageLayout =  requireView().tip_off_images

        // Per the branches below, isVideo 1 means images and 2 means video. Any other value leaves
        // both image layouts as inflated.
        val mediaType: Int = tipOffInfo.isVideo;
        val videoList = tipOffInfo.attaches
        val imageList = tipOffInfo.images
        // The content images are queued like the background and QR code, so the capture waits
        // for them too.
        if (mImageQueue == null) {
            mImageQueue = LinkedHashSet()
        }
        when(mediaType) {
            1 -> {
                // image
                if (imageList.size == 1) {
                    // Exactly one image uses the single view, sized from its stored width and
                    // height before loading. Zero images, or two and more, use the grid.
                    if (imageList.isNotEmpty()) {
                        singeImageLayout.visibility = View.VISIBLE
                        requireView().video_mark.visibility = View.GONE
                        multiImageLayout.visibility = View.GONE
                        setImageViewSize(requireContext(),imageList[0].imgWidth,imageList[0].imgHeight,requireView().singe_image)
                        loadImage(requireView().singe_image, imageList[0].imgUrl)
                    }
                } else {
                    singeImageLayout.visibility = View.GONE

                    // At most three cells are shown, while the see-all text counts every image;
                    // for example, seven images read 共7张.
                    multiImageLayout.setMaxDisplayImage(3)
                    multiImageLayout.setSeeAllText("共" + imageList.size + "张")
                    multiImageLayout.visibility = View.VISIBLE
                    // The grid loads its cells only when it is laid out, after the background and
                    // QR code are queued, so its shown urls are queued here; a cell loads through
                    // loadImage while its url is queued, and later layout passes leave it as is.
                    multiImageLayout.setImageCreator(object : LiveImagesLayout.ImageCreator {
                        // Cells are created by DefaultImageCreator; only the loading goes through
                        // this fragment.
                        override fun createImageView(context: Context): ImageView = DefaultImageCreator.getInstance().createImageView(context)

                        override fun loadImage(context: Context, url: String, imageView: ImageView) {
                            if (mImageQueue!!.contains(url)) this@SharePanelFrag.loadImage(imageView, url)
                        }

                        // The sized overload ignores the layout size and goes through the same
                        // queued check.
                        override fun loadImage(context: Context, url: String, imageView: ImageView, layoutW: Int, layoutH: Int) = loadImage(context, url, imageView)
                    })
                    multiImageLayout.setImages(imageList)
                    // take(3) matches setMaxDisplayImage(3), so only the urls of displayed cells
                    // hold back the capture.
                    mImageQueue!!.addAll(multiImageLayout.urls.take(3))
                }
            }
            2 -> {
                // video
                if ( videoList != null && !videoList.isEmpty()) {
                    // Only the first attachment is used. Its video url becomes a frame url through
                    // the format below, with width and height both 0.
                    var url = ImageUrlBuilder.createVideoUrl(videoList.get(0).url)

                    val width = 0
                    val height = width

                    val frameUrl = String.format("%s?vframe/jpg/offset/0/w/%s/h/%s", url, width, height)

                    singeImageLayout.visibility = View.VISIBLE
                    multiImageLayout.visibility = View.GONE
                    // Queued by hand because this load uses its own target instead of loadImage.
                    mImageQueue!!.add(frameUrl)
                    Glide.with(requireContext()).asBitmap().load(frameUrl).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (!isAdded) return
// 下面设置ImageView
                            setVideoImageViewSize(requireContext(), resource!!.getWidth(), resource!!.getHeight(), requireView().singe_image)
                            requireView().singe_image.setImageBitmap(resource)
                            // Clears the frame url from the queue, which can trigger the capture
                            // once nothing else is pending.
                            onLoadImage(frameUrl, null)
                        }

                        // Like a failed image, a failed frame clears its slot, so the poster is
                        // still captured.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            onLoadImage(frameUrl, GlideException(frameUrl))
                        }
                    })
                }
            }
        }

        // 管理推荐
        val auditContent = tipOffInfo.auditContent
        val managerContentTextView = requireView().manager_content
        if (!TextUtils.isEmpty(auditContent)) {
            managerContentTextView.visibility = View.VISIBLE
            // Non-empty audit content is prefixed with 编辑推荐： in the FF2D7ACF color, followed by
            // the content in FF4B4B4B. For audit content 好, the spans cover 0 to 5 and 5 to 6.
            val spannableStringBuilder = SpannableStringBuilder()
            val color = ForegroundColorSpan(resources.getColor(R.color.FF2D7ACF))
            var index = spannableStringBuilder.length
            spannableStringBuilder.append("编辑推荐：")
            spannableStringBuilder.setSpan(color, index, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val color2 = ForegroundColorSpan(resources.getColor(R.color.FF4B4B4B))
            index = spannableStringBuilder.length
            spannableStringBuilder.append(auditContent)
            spannableStringBuilder.setSpan(color2, index, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // Copied into an immutable SpannedString before display.
            managerContentTextView.text = SpannedString(spannableStringBuilder)
        } else {
            managerContentTextView.visibility = View.GONE
        }

        // ARTICLE LINK
        requireView().article_link.visibility = View.GONE

        // Set before loadBgAndQRcode, so both its fallback capture and the queued callbacks use
        // this layout.
        mCanvasView = group
        //设置图片或者其他

        loadBgAndQRcode(group, background, nmpCodeUrl)
    }




    /**
     * 直播观点
     */
    private fun createLiveStudioPoster(info: ShareInfo, background: String?, nmpCodeUrl: String?) {

        val group = layoutInflater?.inflate(R.layout.poster_live_sudio, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)


        // The target must be a LiveInfoBean.
        val liveInfoBean = info.target as LiveInfoBean

        val poster_title = group.findViewById<TextView>(R.id.news_title_text)
        poster_title.text = liveInfoBean.title

        val intr_text = group.findViewById<TextView>(R.id.news_inr_text)
        intr_text.text = liveInfoBean.description

        val poster_vp_text = group.findViewById<TextView>(R.id.news_vp)
        // The participant count appears only when positive and is formatted through the
        // live_join_number string.
        if (liveInfoBean.participationNum > 0) {
            poster_vp_text.visibility = View.VISIBLE
            poster_vp_text.text = requireContext().getString(R.string.live_join_number, liveInfoBean.participationNum)
        }else{
            poster_vp_text.visibility = View.GONE
        }
        mCanvasView = group
        //设置图片或者其他

        val poster_image = group.findViewById<ImageView>(R.id.news_image)
        val absUrl = ImageUrlBuilder.getAbsUrl(liveInfoBean.liveImg)
        loadImage(poster_image, absUrl)

        loadBgAndQRcode(group, background, nmpCodeUrl)
    }


    /**
     * club index
     */
    private fun createClubIndexPoster(info: ShareInfo, background: String?, nmpCodeUrl: String?) {

        val group = layoutInflater?.inflate(R.layout.poster_club_index, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)


        // The target must be a ClubDetailInfo.ClubUserDetail.
        val clubUserDetail = info.target as ClubDetailInfo.ClubUserDetail

        val poster_title = group.findViewById<TextView>(R.id.club_name)
        poster_title.text = clubUserDetail.name

        val intr_text = group.findViewById<TextView>(R.id.news_inr_text)
        intr_text.text = clubUserDetail.intro

        val poster_vp_text = group.findViewById<TextView>(R.id.news_vp)
        // The attention count shows only when positive.
        if (clubUserDetail.attentionNum > 0) {
            poster_vp_text.visibility = View.VISIBLE
            poster_vp_text.text = clubUserDetail.attentionNum.toString()
        }else{
            poster_vp_text.visibility = View.GONE
        }
        mCanvasView = group
        //设置图片或者其他

        val poster_image = group.findViewById<ImageView>(R.id.news_image)
        // The club's background image fills news_image, and the icon below goes through
        // loadAvatarImage for a round crop. Both are queued, so the capture waits for them.
        val absUrl = ImageUrlBuilder.getAbsUrl(clubUserDetail.bgImg)
        loadImage(poster_image, absUrl)


        val headerImg = group.findViewById<ImageView>(R.id.header_img)
        val absUrl1 = ImageUrlBuilder.getAbsUrl(clubUserDetail.icon)
        loadAvatarImage(headerImg,absUrl1)



        loadBgAndQRcode(group, background, nmpCodeUrl)
    }

    /**
     * pk or vote
     */
    private fun createPkOrVotePoster(
        shareInfo:ShareInfo,
        background: String?,
        nmpCodeUrl: String?
    ) {
        // Here the target is the InteractionInfo itself, unlike createKanDianShiPoster, which
        // reads it from a LiveInfoBean.
        val interactionInfo = shareInfo.target as InteractionInfo
        val group = layoutInflater?.inflate(R.layout.poster_pk_or_vote, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)

        val post_question_title: TextView = group.findViewById(R.id.textView29) as TextView
        post_question_title.text = interactionInfo.title

        val post_question_content: TextView = group.findViewById(R.id.textView30) as TextView
        post_question_content.text = interactionInfo.content

        val pkView = group.findViewById<View>(R.id.pk_root)
        val mVoteContainer: LinearLayout = group.findViewById(R.id.vote_container) as LinearLayout
        // Type 1 fills the pk view and type 2 the vote list, with the other block hidden but
        // keeping its space.
        if (interactionInfo.type == 1) {
            // pk
            mVoteContainer.visibility = View.INVISIBLE
            updatePkUI(pkView, interactionInfo)
        } else if (interactionInfo.type == 2) {
            // 投票容器
            pkView.visibility = View.INVISIBLE
            updateVoteUI(mVoteContainer, interactionInfo)
        }

        val post_party_count = group.findViewById<TextView>(R.id.textView31)
        var partyCount = 0
        // The footer count is the sum of all option counts, as in createKanDianShiPoster.
        for (interactionOptionInfo in interactionInfo.interactionOptionInfoList) {
            partyCount += interactionOptionInfo.count
        }
        post_party_count.text = String.format("已有%d人参与", partyCount)

        mCanvasView = group
        loadBgAndQRcode(group, background, nmpCodeUrl)
    }

    /**
     * After sortInteractionOption, option 0 fills the pro side and option 1 the con side. The list
     * therefore needs at least two options, because get(1) throws otherwise.
     */
    private fun updatePkUI(pkView: View, shareInfo: InteractionInfo?) {
        val mProContent: TextView = pkView.findViewById(R.id.pro_content) as TextView
        val mPerCount: TextView = pkView.findViewById(R.id.pro_count) as TextView
        val mConContent: TextView = pkView.findViewById(R.id.con_content) as TextView
        val mConCount: TextView = pkView.findViewById(R.id.con_count) as TextView
        val circleProgress: CircleProgress = pkView.findViewById<View>(R.id.circle_progress) as CircleProgress
        shareInfo!!.sortInteractionOption()
        val proInfo = shareInfo!!.interactionOptionInfoList.get(0)
        mProContent.text = proInfo.content
        mPerCount.text = proInfo.count.toString()
        val conInfo = shareInfo!!.interactionOptionInfoList.get(1)
        mConContent.text = conInfo.content
        mConCount.text = conInfo.count.toString()

        //angle start
        val countParticipants = shareInfo!!.countParticipants()
        val co = conInfo.count
        if (countParticipants != 0) {
            circleProgress.setMaxProgress(countParticipants.toFloat())
            circleProgress.setProgress(co.toFloat())
            circleProgress.setStartAngle((co.toFloat() / countParticipants * -180).toInt())
        } else {
            circleProgress.setStartAngle(-90)
            circleProgress.setMaxProgress(2f)
            circleProgress.setProgress(1f)
        }
    }

    /**
     * Rebuilds the container with one VoteProgressBar per sorted option. Each bar gets
     * countParticipants as its max and the option's count as its progress; for example, max 12 and
     * progress 3.
     */
    private fun updateVoteUI(mVoteContainer: LinearLayout, mShareInfo: InteractionInfo?) {
        mVoteContainer.removeAllViews()
        mShareInfo!!.sortInteractionOption()
        val countParticipants = mShareInfo!!.countParticipants()

        val voted = mShareInfo!!.isVoted
        for (interactionOptionInfo in mShareInfo!!.interactionOptionInfoList) {
            val voteProgressBar = LayoutInflater.from(mVoteContainer.context).inflate(R.layout.item_vote_progress_bar, mVoteContainer, false) as VoteProgressBar
            mVoteContainer.addView(voteProgressBar)
            voteProgressBar.setName(interactionOptionInfo.content)
            voteProgressBar.setMax(countParticipants)
            voteProgressBar.setProgress(interactionOptionInfo.count)

            // status 1 marks an option as chosen. Voting stays enabled on every bar only while
            // isVoted is false.
            voteProgressBar.setVoted(interactionOptionInfo.status == 1)
            voteProgressBar.setCanVote(!voted)

            // Names are moved to the left only when countParticipants is above zero.
            if (mShareInfo!!.countParticipants() > 0) {

                voteProgressBar.setNameOnLeft(true)
            }
            // refreshUI runs after all the setters above; setmVotedShow(false) is applied after
            // it.
            voteProgressBar.refreshUI()
            voteProgressBar.setmVotedShow(false)
        }
    }


    /**
     * Builds a digest poster: up to five bullet lines from the description, plus a day, month and
     * year with weekday block taken from publishTime.
     */
    private fun createFirstArticlePoster(info: ShareInfo, background: String?, nmpCodeUrl: String?) {
        val group = layoutInflater?.inflate(R.layout.poster_eraly_bus, mRootView, false) as ViewGroup
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.canvas_layout).addView(group)

        val articleInfo = info.target as ArticleInfo

        if (!TextUtils.isEmpty(articleInfo.description)) {
            val ll_news_inr = group.findViewById<LinearLayout>(R.id.news_inr_layout)
            val intro = articleInfo.description.split("\n").toTypedArray()

            ll_news_inr.removeAllViews()
            // Only lines at indices 0 to 4 are considered, and blank ones are skipped without
            // freeing a slot. A description of a, an empty line and b yields two bullets, and a
            // sixth line is never shown.
            for (i in intro.indices) {
                if (TextUtils.isEmpty(intro[i])) continue

                if (i > 4) break

                intro[i] = "◆ " + intro[i]

                // Each bullet is a single bold 16sp line ending in an ellipsis, with a 12dp top
                // margin converted through dp2px.
                var textView: TextView = TextView(context)
                textView.text = intro[i]
                textView.setTextColor(Color.parseColor("#333333"))
                textView.textSize = 16f
                textView.setEllipsize(TextUtils.TruncateAt.END)
                textView.setLines(1)
                textView.typeface = Typeface.DEFAULT_BOLD
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = ScreenUtil.dp2px(context,12f)
                ll_news_inr.addView(textView, params)
            }
        }

        val calendar = Calendar.getInstance()
        // publishTime is taken as epoch milliseconds; multiplying by 1L yields a Long.
        calendar.timeInMillis = articleInfo.publishTime * 1L
        val month =
            calendar.get(Calendar.MONTH)
        val year =
            calendar.get(Calendar.YEAR)
        val day =
            calendar.get(Calendar.DAY_OF_MONTH)
        // The weekday name is formatted in the Chinese locale, scaled to 70% size and placed under
        // the year in text_year.
        val weekName = SimpleDateFormat(
            "EEEE",
            Locale.CHINA
        ).format(calendar.getTimeInMillis())
        // Calendar months start at 0, so the lookup into ChinaDate.nStr1 uses month + 1.
        val monthName: String =
            ChinaDate.nStr1[month + 1].toString() + "月"
        val ssb = SpannableString(weekName)
        ssb.setSpan(
            RelativeSizeSpan(0.7f),
            0,
            weekName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val text_day: TextView = group.findViewById(R.id.text_day)
        text_day.text = "" + day
        val text_year: TextView = group.findViewById(R.id.text_year)
        text_year.text = TextUtils.concat(String.format("%s\n", year), ssb)
        val text_month: TextView = group.findViewById(R.id.text_month)
        text_month.text = "" + monthName

        mCanvasView = group
        // Layout is requested after the bullets and date texts have changed size.
        group.requestLayout()
        //设置图片或者其他
        // The thumbnail is queued before the background and QR code, so loadBgAndQRcode's
        // fallback capture is not scheduled while it loads.
        val poster_image = group.findViewById<ImageView>(R.id.news_image)
        val absUrl = ImageUrlBuilder.getAbsUrl(articleInfo.thumb)
        loadImage(poster_image, absUrl)
        loadBgAndQRcode(group, background, nmpCodeUrl)
    }
    /**
     * load Image
     */
    private fun onLoadImage(item: Any, e: Exception?) {

        // Runs for every queued load, success or failure. A failure first reports through
        // createPosterFail, yet its url is still removed, so the remaining images can still
        // trigger the capture. Keys are the model Glide loaded, which is the url string that was
        // queued.
        if (e != null) {
            createPosterFail(e!!.message!!)
        }

        if (mImageQueue == null) {
            return
        }
        mImageQueue!!.remove(item)
        // When the last pending url clears and a layout is set, the capture runs 500 ms later on
        // the UI thread.
        if (mImageQueue!!.isEmpty() && mCanvasView != null) {
            Dispatcher.delayRunOnUiThread(Runnable {
                getDrawPosterByView(mCanvasView) }, 500)
        }
    }
    /*
     * 加载图片
     */
    private fun loadImage(imageView: ImageView, url: String) {
        // The url is queued before the Glide request starts, so its callback has an entry to
        // remove. The bitmap is center-cropped into the view. Both listener methods return false,
        // so Glide still delivers the bitmap or error drawable to the view.
        if (mImageQueue == null) {
            mImageQueue = LinkedHashSet()
        }
        mImageQueue!!.add(url)
        val context = context ?: return
        val requestOptions = RequestOptions().centerCrop()

        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(requestOptions)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    if (model != null) onLoadImage(model, e)
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (model != null) onLoadImage(model, null)
                    return false
                }
            }).into(imageView)

    }

    /**
     * Uses the same queueing and callbacks as loadImage, with a CircleTransform applied after the
     * center crop to make a round avatar.
     */
    private fun loadAvatarImage(imageView: ImageView, url: String) {
        if (mImageQueue == null) {
            mImageQueue = LinkedHashSet()
        }
        mImageQueue!!.add(url)
        val context = context ?: return
        val requestOptions = RequestOptions().centerCrop()
            .transform(CircleTransform())

        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(requestOptions)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    if (model != null) onLoadImage(model, e)
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (model != null) onLoadImage(model, null)
                    return false
                }
            }).into(imageView)

    }

    /**
     * 获得view的bitmap
     */
    private fun getDrawPosterByView(v: View?) {
        // Renders the poster layout to a bitmap, writes it as a JPEG in the temp directory and
        // shows it. If the drawing cache yields no bitmap, the view is measured and laid out at
        // its current size and drawn into a new ARGB_8888 bitmap. Afterwards the layout is hidden,
        // leaving the saved image in poster_img as the visible poster.
        LogUtil.d("开始生成海报")
        if(v == null) return
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()
        var bitmap = v.drawingCache
        var view_bmp =
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
                v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth, v.y.toInt() + v.measuredHeight)
                v.draw(canvas)
                 bitmap
            } else {
                bitmap
            }
        // The name is temp_ plus the current milliseconds, so successive captures do not overwrite
        // each other.
        val path = SDCardUtil.getDalveTorTempPath() + "temp_" + System.currentTimeMillis() + ".jpg"
        LogUtil.d("生成海报"+path)


        // The file is written before destroyDrawingCache below releases the cached bitmap this may
        // be using.
        BitmapCompressUtil.saveImagetoFile(view_bmp, File(path))
        showPoster(path)
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        v.visibility = View.GONE
    }

    /**
     * bg和二维码处理
     */
    private fun loadBgAndQRcode(layout: ViewGroup, bg: String?, qrcodeUrl: String?): Boolean {
        // Queues the background when a url is given and the QR image when a url is given. Returns
        // whether either Glide load was started; the builders ignore the returned value.
        var loadSuccess = false
        if (!TextUtils.isEmpty(bg)) {
            val bg_view = layout.findViewById<ImageView>(R.id.post_bg)
            val absUrl = ImageUrlBuilder.getAbsUrl(bg)
            loadImage(bg_view, absUrl)
            loadSuccess = true
        } else {
            loadSuccess = false
        }

        val qr_img_view = layout.findViewById<ImageView>(R.id.qr_img)
        if (qrcodeUrl != null && qrcodeUrl.isNotEmpty()) {
            // A remote QR image is queued like any other poster image.
            loadImage(qr_img_view, qrcodeUrl)
            loadSuccess = true
        } else {
            val ico = BitmapFactory.decodeResource(resources, R.drawable.logo)
            // Without a QR url, a QR code is drawn locally from the share info's href with the
            // logo drawable, so this path adds nothing to the queue.
            qr_img_view.setImageBitmap(QrUtils.createQRCodeWithLogo(viewModel.shareInfo?.href ?: "", ico))
        }

        // No Glide callback will fire for the background or QR code here, so capture has to be
        // scheduled directly unless queued images will trigger it. Only these two loads are
        // counted; images the caller queued earlier do not affect this flag.
        if (!loadSuccess && mImageQueue.isNullOrEmpty()) {
            // Uses the layout's own postDelayed here, while onLoadImage uses Dispatcher; both wait
            // 500 ms and capture mCanvasView as it is when they run.
            layout.postDelayed(Runnable { getDrawPosterByView(mCanvasView) }, 500)
        }
        return loadSuccess
    }





    override fun show(manager: FragmentManager, tag: String?) {
        // Refuses to show without share info and logs an error instead, since onViewCreated and
        // every poster and share path read it.
        if(shareInfo == null) {
            LogUtil.e("必须调用 setShareInfo(...) 设置分享信息")
            return
        }
        super.show(manager, tag)
    }
}
