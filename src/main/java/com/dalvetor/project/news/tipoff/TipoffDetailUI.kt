/*
 * Shows one tip-off in detail, with its embedded comment list, and lets the user comment, reply,
 * report, like and push its heat. initData reads the "id" extra and asks TipOffDetailPresenter to
 * load the tip-off. updateDetailUI then fills the header from mPresenter.tipOffInfo. A
 * CommentListPrst built from a BaseCommentsInteractor reaches this activity only through
 * setPresenter, and the comment and reply actions go through it. The comment and report dialogs
 * are created on first use and reused, and the presenters report back through the onAddComment,
 * onReplyComment and onReport* callbacks. While the activity is started it listens on EventBus and
 * reloads the tip-off on one kind of CommentEvent.
 */
package com.dalvetor.project.news.tipoff

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.R
import com.dalvetor.project.main.DalveTorApplication
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.home.ArticleInfo
import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.event.CommentEvent
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener
import com.dalvetor.project.news.TipOffHelper
import com.dalvetor.project.news.article.view.CommentInputDialog
import com.dalvetor.project.news.article.view.EasyNewCommentsFrag
import com.dalvetor.project.presenter.article.CommentListPresenter
import com.dalvetor.project.presenter.article.CommentListPrst
import com.dalvetor.project.ui.BaseToolbarActivity
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.tools.VideoTxDialog
import com.dalvetor.project.utils.commentOrLookCount
import com.dalvetor.project.utils.scaleAnimation
import com.dalvetor.project.utils.setImageViewSize
import com.dalvetor.project.utils.setVideoImageViewSize
import com.dalvetor.project.utils.timespanOrDate
import com.dalvetor.project.view.article.CommentInputView
import com.dalvetor.project.view.article.CommentListView

import kotlinx.android.synthetic.main.ui_tipoff_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for both the tip-off detail presenter and the comment list presenter, so both
 * report results back into this one activity.
 */
class TipoffDetailUI : BaseToolbarActivity(), TipOffDetailView, CommentListView {
    /**
     * Stays null until setPresenter runs, yet onClick, showCommentDialog and the input listener
     * all dereference it with !!.
     */
    private var mCommentPresenter: CommentListPresenter? = null
    /**
     * Assigned from the intent in initData; onEventMessage reads it too, so it needs initData to
     * have run first.
     */
    private lateinit var id:String
    private var mInputDialog: CommentInputDialog? = null
    /**
     * Created on the first report and then reused for the activity's lifetime.
     */
    private var mReportInputDialog: ReportInputDialog? = null
    /**
     * Built on first access with this activity as its view, and keeps tipOffInfo and shareInfo for
     * the UI.
     */
    private val mPresenter by lazy { TipOffDetailPresenter(this) }
    private var mNewCommentsFragment: EasyNewCommentsFrag? = null

    override fun initView() {
        StatUtils.addAppViewScreenEvent(25, "爆料详情")
        setTitle(R.string.tip_off_detail_title)
        // After a re-creation the fragment manager has restored the comment list already.
        mNewCommentsFragment = supportFragmentManager.findFragmentById(frag_container.id) as? EasyNewCommentsFrag
        // Only a fresh start builds the fragment, passing the tip-off id and a fixed srcType of 6
        // as arguments.
        if (mNewCommentsFragment == null) {
            mNewCommentsFragment = EasyNewCommentsFrag()
            val argument = Bundle()
            argument.putString("id", intent.getStringExtra("id"))
            argument.putInt("srcType", 6)
            mNewCommentsFragment?.arguments = argument
            val mFragTransaction = supportFragmentManager.beginTransaction()
            mFragTransaction.add(frag_container.id, mNewCommentsFragment!!).commit()
        }
        share.visibility = View.GONE
        commentTextView.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the pair balanced, so events
        // arrive only while the activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Every posted object reaches this handler on the main thread; only a CommentEvent whose what
     * is 3 triggers a reload of the tip-off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(o:Any){
        if (o is CommentEvent){
            when(o.what){
                3 -> {
                    mPresenter.loadInfo(id)
                }
            }
        }
    }
    override fun initData() {
        // The !! throws if the activity was started without an "id" extra.
        id = intent.getStringExtra("id")!!
        mPresenter.loadInfo(id)
        // The interactor is keyed by the same id and srcType 6 as the fragment. The new
        // CommentListPrst is not stored here; the activity gets it back through setPresenter.
        val interactor = BaseCommentsInteractor.getInteractor(id, 6)
        CommentListPrst(interactor, this)
    }

    override fun addListener() {
        // Each of the three views routes its click into onClick, which dispatches on the view id.
        input_container.setOnClickListener { onClick(it) }
        imageView16.setOnClickListener {
            onClick(it)
        }
        reportButton.setOnClickListener {
            onClick(it)
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            // Writing a comment needs both isShow and a nonzero dataStatus, the same test
            // updateDetailUI uses to show comment_lay.
            R.id.emptyView, R.id.input_container -> {
                if (mPresenter.tipOffInfo.isShow) {
                    if (mPresenter.tipOffInfo.dataStatus != 0) {
                        mCommentPresenter!!.writeComment()
                    }

                }
            }
            R.id.share -> {
                if (mPresenter.shareInfo != null) {
                    val l = CustomPlatformActionListener(this, null, mPresenter.shareInfo)
                    showShareDialog(mPresenter.shareInfo, l)
                }
            }
            R.id.reportButton -> {
                mPresenter.tipOffInfo?.let {
                    showReportDialog(it)
                }
            }
        }
    }

    /**
     * Users who are not logged in are sent to LoginUI and nothing else happens.
     */
    private fun showReportDialog(info: TipOffInfo) {
        val interactor = MasterManager.getInteractor()
        if (!interactor.isLogin) {
            LoginUI.startActivity(this)
            return
        }
        if (mReportInputDialog==null){
            mReportInputDialog = ReportInputDialog()
            // The listener is attached only when the dialog is first built, so it keeps the info
            // from that first call.
            mReportInputDialog?.setInputListener(object :CommentInputView.onInputListener{
                override fun onInputComplete(content: String?, imagePath: String?, payload: Any?) {
                    // The dialog stays open with a loading state; onReportSuccess closes it, while
                    // onReportFail only resets it so the user can try again.
                    mPresenter.reportTipoff(info,content)
                    (mReportInputDialog as ReportInputDialog).showLoading()
                }
                override fun onInputCancel() {

                }
            })
        }
        // The isAdded check stops a second tap from showing the same fragment twice; the input
        // params are set only after show.
        if (!mReportInputDialog!!.isAdded) {
            mReportInputDialog!!.show(
                supportFragmentManager,
                CommentInputDialog::class.java.name
            )
            mReportInputDialog!!.setInputParams("", false)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.ui_tipoff_detail
    }

    override fun updateArticleComment() {

    }
    /**
     * Fills every header view from the loaded tip-off. It also reassigns the click and change
     * listeners on each call, so a reload replaces them rather than stacking new ones.
     */
    override fun updateDetailUI() {
        val data = mPresenter.tipOffInfo
        // Glide refuses to load into a destroyed activity, so every load here is guarded by
        // isDestroy.
        if (!GlideImageLoader.isDestroy(this)){
            GlideImageLoader.loadImageWithFixedSize(this,data.creatorUserImg,findViewById(R.id.avatar_image))
        }
        data.achievementInfo?.let {
            if (!GlideImageLoader.isDestroy(this)){
                GlideImageLoader.loadUserAchievement(this,it,achievement)
            }
        } ?: let {
            achievement.visibility =  View.GONE
        }
        nick_name.text = data.creatorNickname
        dateTextView.timespanOrDate(data.createTime)
        // Lifting the line limit shows the whole content instead of a truncated preview.
        text_content.maxLines=Integer.MAX_VALUE
        text_content.text =TipOffHelper.contentWithType(this,data.content,data.contentType)
        accept.visibility = if (data.isAdopt) View.VISIBLE else View.GONE
        if (data.isShow && data.dataStatus != 0) {
            comment_lay.visibility = View.VISIBLE
        } else {
            comment_lay.visibility = View.GONE
        }
        if (data.isAdopt){
            // The reward is formatted to two decimals, so 5.0 shows as "奖励 5.00元现金". A zero or
            // negative amount hides the whole group.
            if (data.money>0){
                textView44.text = String.format("奖励 %.2f元现金",data.money)
            } else {
                group.visibility = View.GONE
            }
            data.column?.let {
                var str= it
                val sb = StringBuilder()
                sb.append(str)
                val index = sb.length / 2
                str = sb.insert(index, "\n").toString()
            }

        }
        // 财富榜
        group4.visibility = if (data.wealthRanking > 0) View.VISIBLE else View.GONE
        // The rank text is set only when the rank is positive, matching the visibility rule above.
        if (data.wealthRanking > 0) {
            textView42.text = data.wealthRanking.toString()
        }
        // A week rank of 3, for example, shows as "周推榜No.3"; zero or below hides the view.
        textView43.visibility = if (data.weekHeatRanking > 0) View.VISIBLE else View.GONE
        if (data.weekHeatRanking > 0) {
            textView43.text = "周推榜No.${data.weekHeatRanking}"
        }
        // Zero heat shows a fixed prompt string; any other value goes through commentOrLookCount
        // for formatting.
        if (data.heat == 0) {
            recommendTextView.text = getString(R.string.tip_off_heat_pop_1)
        } else {
            recommendTextView.commentOrLookCount(data.heat)
        }
        // Hidden only when both city and area are empty; the text shows city, or area when city is empty.
        if (data.city.isNullOrEmpty() && data.area.isNullOrEmpty()) {
            addrTextView.visibility = View.GONE
        } else {
            addrTextView.visibility = View.VISIBLE
            // With city empty and area "X", the view shows "X"; when both are set, city wins.
            addrTextView.text = if (data.city.isNullOrEmpty()) data.area else data.city
        }

        // The text and the icon share the same selected state, so both reflect whether this user
        // already heated the tip-off.
        recommendTextView.isSelected = data.isHeat
        recommendImg.isSelected = data.isHeat
        // The text and the icon run the same steps: a login check, the icon animation, then the
        // presenter's heat call.
        recommendTextView.setOnClickListener {
            if (!DalveTorApplication.getMasterLoginState()) {
                LoginUI.startActivity(this)
                return@setOnClickListener
            }
            recommendImg.scaleAnimation()
            mPresenter.heat()
        }
        recommendImg.setOnClickListener {
            if (!DalveTorApplication.getMasterLoginState()) {
                LoginUI.startActivity(this)
                return@setOnClickListener
            }
            recommendImg.scaleAnimation()
            mPresenter.heat()
        }
        like.setCountText(data.agreeCount)
        // Liking is allowed only when isAgree is 0, so once liked the button cannot be toggled
        // back.
        like.isEnabled = data.isAgree == 0
        like.setChecked(data.isAgree == 1)
        // Only a change to checked calls the presenter; an unchecking event is ignored.
        like.setChangeListener {
            if (it) {
                mPresenter.like()
            }
        }
        divider18.visibility = View.GONE
        // A value of 1 shows images and 2 shows a video attachment; any other value leaves the
        // media views untouched.
        when (data.isVideo) {
            1 -> {
                // Exactly one image gets the large single view. Any other count, including zero,
                // goes to the image grid.
                if (data.images.size == 1) {
                    singe_image_layout.visibility = View.VISIBLE
                    video_mark.visibility = View.GONE
                    tip_off_images.visibility = View.GONE
                    // The view is sized from the image's reported width and height before loading,
                    // so the layout does not jump once the bitmap arrives.
                    setImageViewSize(
                        this, data.images[0].imgWidth, data.images[0].imgHeight,
                        singe_image
                    )

                    if (!GlideImageLoader.isDestroy(this)){

                        GlideImageLoader.loadImageWithFixedSize(
                            this,
                            data.images[0].imgUrl, singe_image
                        )
                    }
                    singe_image.setOnClickListener {
                        val l = mutableListOf<String>()
                        l.add(data.images[0].imgUrl)
                        // The preview gets a one-item list starting at index 0.
                        previewImages(l, 0)
                    }
                } else {
                    singe_image_layout.visibility = View.GONE
                    tip_off_images.visibility = View.VISIBLE
                    tip_off_images.setImages(data.images)
                    // The grid's own urls are previewed from the tapped position; if urls is null,
                    // the tap does nothing.
                    tip_off_images.setOnItemClickListener { position, _ ->
                        tip_off_images.urls?.let { it1 ->
                            previewImages(it1, position)
                        }
                    }
                }
            }
            2 -> {
                // Only the first attachment is used; with none, the media area is left as it was.
                if (null != data.attaches && !data.attaches.isEmpty()) {
                    val attache = data.attaches[0]
                    // 生成缩略图
                    val thumbnaiUrl = ImageUrlBuilder.createVideoUrl(attache.url)
                    singe_image.setOnClickListener {
                        previewVideo2(attache.url)
                    }
                    // Appends a frame query with offset 0 and width and height 0 to the thumbnail
                    // URL, so a URL "T" becomes "T?vframe/jpg/offset/0/w/0/h/0".
                    val videoThumbs = String.format(
                        "%s?vframe/jpg/offset/0/w/%s/h/%s",
                        thumbnaiUrl,
                        0,
                        0
                    )
                    singe_image_layout.visibility = View.VISIBLE
                    tip_off_images.visibility = View.GONE
                    if (!GlideImageLoader.isDestroy(this)){

                        // Loading as a Bitmap into a custom target lets the view be sized from the
                        // real frame dimensions before the image is set.
                        Glide.with(this)
                            .asBitmap()
                            .load(videoThumbs)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    setVideoImageViewSize(
                                        this@TipoffDetailUI,
                                        resource.width,
                                        resource.height,
                                        singe_image
                                    )
                                    singe_image.setImageBitmap(resource)
                                }
                            })
                    }
                }
            }
            else -> {

            }
        }
        if (!TextUtils.isEmpty(data.auditContent)) {
            manager_content.visibility = View.VISIBLE
            val sb = SpannableStringBuilder()
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.FF2D7ACF))
            // Each span starts at sb.length minus the length just appended, so it covers only the
            // new text. A 5-character label and 10 characters of content give the ranges [0,5) and
            // [5,15).
            sb.append("编辑推荐：").setSpan(
                colorSpan,
                sb.length - "编辑推荐：".length,
                sb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val colorSpan2 = ForegroundColorSpan(resources.getColor(R.color.FF4B4B4B))
            sb.append("${data.auditContent}").setSpan(
                colorSpan2,
                sb.length - "${data.auditContent}".length,
                sb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The builder is copied into an immutable SpannedString before it is shown.
            val spanned = SpannedString(sb)
            manager_content.text = spanned

        } else {
            manager_content.visibility = View.GONE
        }
        // Only a null URL hides the link; otherwise a tap opens it through InternalLinksTool.
        if (data.generalizeUrl == null) {
            article_link.visibility = View.GONE
        } else {
            article_link.visibility = View.VISIBLE
            article_link.setOnClickListener {
                InternalLinksTool.gotoLink(this, data.generalizeUrl)
            }

        }

        // A positive count is shown in parentheses; zero shows the bare label.
        if (data.commentAmount > 0) {
            comment_num.text = "评论(${data.commentAmount})"
        } else {
            comment_num.text = "评论"
        }
    }
    /**
     * A VideoTxDialog already in the fragment manager under its class-name tag is reused. If it is
     * already added, nothing happens; otherwise it gets the URL converted by createVideoUrl.
     */
    fun previewVideo2(path: String) {
        var dialog = supportFragmentManager.findFragmentByTag(VideoTxDialog::class.java.name)
        if (dialog !is VideoTxDialog)
            dialog = VideoTxDialog()
        if (!dialog.isAdded) {
            val argument = Bundle()
            argument.putString("videoPath", ImageUrlBuilder.createVideoUrl(path))
            dialog.arguments = argument
            dialog.show(supportFragmentManager, VideoTxDialog::class.java.name)
        }
    }
    /**
     * Called for a new comment when parent is null and for a reply otherwise. Users who are not
     * logged in are sent to LoginUI instead.
     */
    override fun showCommentDialog(parent: CommentInfo?) {
        if (!DalveTorApplication.getMasterLoginState()) {
            LoginUI.startActivity(this)
            return
        }
        if (mInputDialog == null) {
            mInputDialog = CommentInputDialog()
            mInputDialog!!.setInputListener(object : CommentInputView.onInputListener {
                override fun onInputComplete(content: String?, imagePath: String?, payload: Any?) {
                    // A CommentInfo payload marks a reply to that comment; anything else posts a
                    // top-level comment with an optional image.
                    if (payload is CommentInfo) {
                        mCommentPresenter!!.replyComment(payload, content)
                    } else {
                        mCommentPresenter!!.addComment(content, imagePath)
                    }
                    mInputDialog!!.showLoading()
                }

                override fun onInputCancel() {

                }
            })
        }
        if (!mInputDialog!!.isAdded) {
            mInputDialog!!.show(
                supportFragmentManager,
                CommentInputDialog::class.java.name
            )
            val hint = if (parent != null) {
                "回复：${parent.username}"
            } else {
                null
            }
            // The extra option is on by default and is turned off only when the source is an
            // ArticleInfo whose iscomUpload is not 1.
            var needFlower = true
            val src = mCommentPresenter!!.srcObject
            if (src is ArticleInfo) {
                needFlower = src.iscomUpload == 1
            }
            mInputDialog!!.setInputParams(hint, needFlower, parent)
        }
    }


    /**
     * On success the local count is bumped and the label rewritten without reloading the tip-off.
     * Either way, the list fragment refreshes and the dialog is reset and closed.
     */
    override fun onAddComment(code: Int, msg: String?, info: CommentInfo?) {
        if (info != null) {
            val data = mPresenter.tipOffInfo
            data.commentAmount++
            comment_num.text = "评论(${data.commentAmount})"
            showToast("评论成功！")
        } else {
            showToast(msg)
        }
        mNewCommentsFragment!!.refresh()
        mInputDialog!!.resetView()
        mInputDialog!!.dismiss()
    }

    /**
     * Unlike onAddComment, a reply neither changes the comment count nor refreshes the list
     * fragment.
     */
    override fun onReplyComment(code: Int, msg: String?, reply: CommentInfo?) {
        if (reply != null) {
            showToast("回复成功！")
        } else {
            showToast(msg)
        }
        mInputDialog!!.resetView()
        mInputDialog!!.dismiss()
    }

    override fun goLogin() {
        startActivity(Intent(this, LoginUI::class.java))
    }

    override fun onReportSuccess(reportFlag: Int) {
        showToast("举报成功")
        mReportInputDialog!!.resetView()
        mReportInputDialog!!.dismiss()
    }

    /**
     * On failure the dialog is reset but left open, so the user can resend the report.
     */
    override fun onReportFail(code: Int, msg: String?) {
        showToast(msg)
        mReportInputDialog!!.resetView()
    }

    override fun showMsg(msg: String?) {
        showToast(msg)
    }

    override fun setPresenter(preseter: CommentListPresenter) {
        mCommentPresenter = preseter
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id:String?) {
            val i = Intent(context, TipoffDetailUI::class.java)
            i.putExtra("id", id)
            context.startActivity(i)
        }
    }
}
