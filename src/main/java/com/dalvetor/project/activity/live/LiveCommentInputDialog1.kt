/*
 * Shows a bottom-anchored, full-width comment box that posts a new comment or a reply through
 * CommentManager, optionally with one picture taken by camera or picked from the gallery. onCreate
 * sets the theme, onCreateView inflates the layout, and onViewCreated runs onInitViews, which
 * wires the click listeners, registers with EventBus and builds the emoji popup. Tapping send runs
 * publishComment, which locks the dialog and picks the text-only or the image upload call
 * depending on mUploadPath. The result arrives on the main thread as a CommentEvent and ends in
 * commentSuccess or commentFail. Photo results come back through the takeSuccess, takeFail and
 * takeCancel overrides, and mUploadPath is the state shared by picking, deleting and publishing.
 */
package com.dalvetor.project.activity.live

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.domain.home.CommentInfo
import com.dalvetor.project.model.domain.home.theme.UploadErrorInfo
import com.dalvetor.project.model.entity.InteractionInfo
import com.dalvetor.project.model.event.CommentEvent
import com.dalvetor.project.model.manager.home.CommentManager
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.KeyBoardUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.common.SDCardUtil
import com.dalvetor.project.ui.BaseTakePhotoDilog
import com.dalvetor.project.utils.PageTransformer
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One click listener serves every button through a single when on the view id, and the
 * action-sheet listener receives the user's choice of photo source.
 */
class LiveCommentInputDialog1() : BaseTakePhotoDilog(), View.OnClickListener, ProfileActionSheetDialog.IonActionSheetClickListener {
    private val TAG = LiveCommentInputDialog1::class.java.simpleName

    private var mContentView: View? = null

    /**
     * Source id passed to CommentManager; it is set only by setPublishParams, and publishComment
     * returns at once while it is null.
     */
    private var mScrId: String? = null

    /**
     * Recomputed on every publish: 1 when replying to mCommentInfo, otherwise 0.
     */
    private var mType: Int = 0

    /**
     * Starts at 5 and can be changed by setSrcType, but publishComment sets it back to 5 whenever
     * a publish uses interactionInfo and has no reply target.
     */
    private var mSrcType = 5

    /**
     * Local path of the chosen picture; null or empty means a text-only comment. It is cleared by
     * the delete button, after an image comment succeeds, and in onDestroyView.
     */
    private var mUploadPath: String? = null

    /**
     * True only when the path came from the library's compressPath. Only then is the file removed
     * after success, so an original gallery image is never deleted here.
     */
    private var mUploadIsCompressed = false

    /**
     * Created on first use in showSelectPhotoDialog and reused afterwards.
     */
    private var mProfileActionSheetDialog: ProfileActionSheetDialog? = null

    /**
     * Reply target; when it is set, the hint becomes "回复" plus the username and publishComment
     * sends a reply. commentSuccess clears it.
     */
    private var mCommentInfo: CommentInfo? = null

    private var interactionInfo: InteractionInfo? = null

    /**
     * Built in setUpEmojiPopup during onInitViews; the toggle button that calls it gets its
     * listener in the same method, just before the popup is built.
     */
    private lateinit var emojiPopup: EmojiPopup

    fun getInteractionInfo(): InteractionInfo? {
        return interactionInfo
    }

    /**
     * Takes effect only for publishes made without interactionInfo or with a reply target, because
     * the interaction branch overwrites it with 5.
     */
    fun setSrcType(srcType: Int) {
        mSrcType = srcType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in a field so publishComment and the event handler can disable and re-enable the
        // whole content view.
        mContentView = inflater.inflate(R.layout.view_comment_input_dialog, container)

        return mContentView
    }

    /**
     * Window setup: slide animation, bottom gravity, and the soft keyboard shown as soon as the
     * dialog opens.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?)= super.onCreateDialog(savedInstanceState).apply {
        val window = window
        window?.setWindowAnimations(R.style.style_dialog_aniamtion) //设置窗口弹出动画
        window?.setGravity(Gravity.BOTTOM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_action_sheet_dialog)
    }

    override fun onResume() {
        super.onResume()
        //设置宽度全屏
        dialog?.getWindow()?.also { window ->
            val attributes = window.attributes
            // Applied on every resume, once the dialog window exists, so the sheet spans the
            // screen width.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setAttributes(attributes)
        }
    }

    /**
     * Needs the created view because of requireView; it is called from onViewCreated.
     */
    fun onInitViews() {
        mCommentInfo?.apply {
            val contentEdit = requireView().findViewById<EmojiEditText>(R.id.content_edit)
            contentEdit.hint = "回复" + username
        }
        requireView().findViewById<TextView>(R.id.action_cancel).setOnClickListener(this)

        // The add-image slot is a square a quarter of the screen wide, e.g. 1080 px wide gives 270
        // × 270.
        val imgWidth = (DeviceUtil.getScreenWidth(context) / 4f).toInt()
        val actionImage = requireView().findViewById<ImageView>(R.id.action_image_add)
        val layoutParams = ConstraintLayout.LayoutParams(imgWidth, imgWidth)
        actionImage.layoutParams = layoutParams

        registerListener()
        setUpEmojiPopup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the reference is dropped and the file stays on disk, so a recreated view starts
        // with no picture.
        mUploadPath = null
        // Pairs with the register call in registerListener, so the dialog gets no bus events once
        // its view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.action_send_tv -> publishComment()

            R.id.action_del_img -> {
                // Forgets the picture without deleting the file, hides the preview area and
                // restores the placeholder drawable.
                mUploadPath = null
                val layout = requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container)
                layout.visibility = View.GONE
                val delete = requireView().findViewById<ImageView>(R.id.action_del_img)
                delete.visibility = View.GONE
                GlideImageLoader.loadInternalDrawable(context, R.drawable.score_add, requireView().findViewById(R.id.action_image_add))
            }

            R.id.action_show_photos -> {
                val layout = requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container)
                // The container is shown before the source sheet opens, and the keyboard is closed
                // so it does not cover the sheet.
                layout.visibility = View.VISIBLE
                showSelectPhotoDialog()
                KeyBoardUtil.closeKeybord(requireView().findViewById<EmojiEditText>(R.id.content_edit), activity)
            }

            R.id.action_cancel -> dismiss()

            R.id.action_image_add -> showSelectPhotoDialog()

            // Closing hides the picture area only while no picture has been chosen.
            R.id.comment_photo_close -> if (mUploadPath.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container).visibility = View.GONE
            }

            R.id.action_toggle_emoji_or_keyboard -> emojiPopup.toggle()
        }

    }

    /**
     * First item opens the camera and second the gallery. Any other action hides the empty picture
     * area, matching takeCancel.
     */
    override fun onClickListener(action: ProfileActionSheetDialog.ACTION, profileActionSheetDialog: ProfileActionSheetDialog) {
        if (action == ProfileActionSheetDialog.ACTION.FIRST_ITEM)
            gotoCamera()
        else if (action == ProfileActionSheetDialog.ACTION.SECOND_ITEM)
            gotoAlumb()
        else {
            if (mUploadPath.isNullOrEmpty()) {
                val closeBtn = view?.findViewById<ConstraintLayout>(R.id.photo_layout_container)
                closeBtn?.visibility = View.GONE
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(commentEvent: CommentEvent) {
        LogUtil.d(TAG, " onEventMainThread  : $commentEvent")

        val what = commentEvent.what
        when (what) {
            1, 2 -> {

                mContentView!!.isEnabled = true
                this.isCancelable = true
                if (commentEvent.status == 0) {
                    // 2: comment posted together with an image
                    if (what == 2) {
                        // After an image comment succeeds, a compressed local copy is removed and the
                        // slot goes back to the placeholder.
                        if (mUploadIsCompressed) deleteFile()
                        mUploadPath = null
                        requireView().findViewById<ImageView>(R.id.action_image_add).setImageResource(R.drawable.score_add)
                    }

                    commentSuccess(commentEvent.obj as CommentInfo)

                } else {
                    commentFail(commentEvent.obj.toString())

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(info: UploadErrorInfo) {
        dismissLoadingDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(commentInfo: CommentInfo) {
        commentSuccess(commentInfo)
    }

    private fun setUpEmojiPopup() {
        // The popup is anchored to the root view and types into content_edit. The shown and
        // dismiss callbacks swap the toggle icon between keyboard and emoji, and the other
        // callbacks only log.
        emojiPopup = EmojiPopup.Builder.fromRootView(requireView().findViewById(R.id.comment_input_root_view))
                .setOnEmojiBackspaceClickListener { v ->
                    Log.d(TAG, "Clicked on Backspace")
                }
                .setOnEmojiClickListener { imageView, emoji ->
                    Log.d(TAG, "Clicked on emoji")
                }
                .setOnEmojiPopupShownListener {
                    requireView().findViewById<ImageView>(R.id.action_toggle_emoji_or_keyboard).setImageResource(R.drawable.ic_keyboard_input)
                }
                .setOnSoftKeyboardOpenListener { keyBoardHeight ->
                    Log.d(TAG, "Opened soft keyboard")
                }
                .setOnEmojiPopupDismissListener {
                    requireView().findViewById<ImageView>(R.id.action_toggle_emoji_or_keyboard).setImageResource(R.drawable.ic_emoji_input)
                }
                .setOnSoftKeyboardCloseListener {
                    Log.d(TAG, "Closed soft keyboard")
                }
                .setPageTransformer(PageTransformer())
                .build(requireView().findViewById<EmojiEditText>(R.id.content_edit))
    }

    private fun registerListener() {
        requireView().findViewById<ImageView>(R.id.action_image_add).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.action_send_tv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.action_show_photos).setOnClickListener(this)
        requireView().findViewById<EmojiEditText>(R.id.content_edit).setOnClickListener(this)
        // Registered once per view; onDestroyView unregisters it.
        EventBus.getDefault().register(this)

        //输入框
        requireView().findViewById<EmojiEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Shows the typed length against 100, e.g. 42 characters gives "42/100". The
                // watcher only displays the count and does not limit input.
                requireView().findViewById<TextView>(R.id.input_count).text = String.format("%s/100", s.length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Setting it on the button
        requireView().findViewById<ImageView>(R.id.action_toggle_emoji_or_keyboard).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.action_del_img).setOnClickListener(this)
    }

    fun setInteractionInfo(interactionInfo: InteractionInfo?): LiveCommentInputDialog1 {
        this.interactionInfo = interactionInfo
        return this
    }

    /**
     * Must be called before the user sends, because a null srcId makes send do nothing.
     */
    fun setPublishParams(commentInfo: CommentInfo?, srcId: String?) {
        mCommentInfo = commentInfo
        mScrId = srcId
    }

    private fun showSelectPhotoDialog() {
        if (mProfileActionSheetDialog == null) {
            mProfileActionSheetDialog = ProfileActionSheetDialog(this.context, R.style.style_action_sheet_dialog)
            mProfileActionSheetDialog!!.setSheetClickListener(this)
        }
        // Skipping while the sheet is showing prevents a second show. The tip text is set after
        // show().
        if (!mProfileActionSheetDialog!!.isShowing) {
            mProfileActionSheetDialog!!.show()
            mProfileActionSheetDialog!!.setTips(requireContext().getString(R.string.upload_photo_tip_ex))
        }
    }

    /**
     * Removes the picture file if it exists and forgets the path; an empty path makes this a
     * no-op.
     */
    private fun deleteFile() {
        if (!TextUtils.isEmpty(mUploadPath)) {
            val file = File(mUploadPath!!)
            if (file.exists()) {
                file.delete()
            }
            mUploadPath = null
        }
    }

    private fun showLoadingView() {
        requireView().findViewById<LinearLayout>(R.id.LoadingView).visibility = View.VISIBLE
    }

    private fun hintLoadingView() {
        requireView().findViewById<LinearLayout>(R.id.LoadingView).visibility = View.GONE
    }

    private fun publishComment() {
        if (mScrId == null) {
            return
        }

        val content = requireView().findViewById<EmojiEditText>(R.id.content_edit).text.toString()
        // Trims every character up to and including space, which covers control characters as well
        // as blanks.
        val trim = content.trim { it <= ' ' }

        LogUtil.d(TAG, " publishComment : content $trim")

        // Fewer than 3 characters after trimming, e.g. "  ab " becomes "ab", length 2, shows a
        // toast and sends nothing.
        if (trim.length < 3) {
            val noEmptyStr = requireContext().getString(R.string.comment_content_no_empty_tip)
            showToast(noEmptyStr)
            return
        }

        //这里禁用按钮
        requireView().findViewById<TextView>(R.id.action_send_tv).isEnabled = false
        mContentView!!.isEnabled = false
        this.isCancelable = false

        LogUtil.d(TAG, " publishComment : content $trim")
        showLoadingView()

        // Stay empty unless a reply target or interaction fills them.
        var srcId = ""
        var srcCont = ""

        if (mCommentInfo != null) {
            // reply to an existing comment
            mType = 1
            srcId = mCommentInfo!!.id
            // Builds the quoted chain. Replying to user B who wrote "ok" gives "B:ok"; if B's
            // comment already quoted "A:hi", the result is "A:hi;B:ok".
            if (TextUtils.isEmpty(mCommentInfo!!.srccont)) {
                srcCont = mCommentInfo!!.username + ":" + mCommentInfo!!.content
            } else {

                srcCont = mCommentInfo!!.srccont + ";" + mCommentInfo!!.username + ":" + mCommentInfo!!.content
            }
        } else if (interactionInfo != null) {
            // Comments on an interaction quote its title and always use source type 5.
            mType = 0
            mSrcType = 5
            srcCont = interactionInfo!!.title
        } else {
            mType = 0
        }

        // The endpoint is chosen only by whether a picture path is set.
        if (TextUtils.isEmpty(mUploadPath)) {
            CommentManager.addCommentVersion(srcId, mScrId!!, mType, mSrcType, trim, srcCont)
        } else {
            CommentManager.addCommentAndImage(srcId, mScrId!!, mType, mSrcType, trim, srcCont, mUploadPath)
        }

    }


    private fun commentFail(errorMsg: String?) {

        var msg = errorMsg

        // An empty server message falls back to the generic failure text.
        if (TextUtils.isEmpty(msg)) msg = requireContext().getString(R.string.publish_comment_fail)

        showToast(msg.orEmpty())
        // The typed text stays, so the user can retry after a failure.
        requireView().findViewById<TextView>(R.id.action_send_tv).isEnabled = true

        hintLoadingView()
    }

    private fun commentSuccess(comment: CommentInfo) {
        // The input is cleared and the reply target dropped before the dialog is dismissed.
        requireView().findViewById<TextView>(R.id.action_send_tv).isEnabled = true
        requireView().findViewById<EmojiEditText>(R.id.content_edit).setText("")


        mCommentInfo = null
        showToast(requireContext().getString(R.string.publish_comment_success))
        dismissLoadingDialog()
        dismiss()
    }

    private fun dismissLoadingDialog() {
        hintLoadingView()
    }


    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        if (result?.image == null) {
            return
        }
        // Prefers the compressed file and falls back to the original path. The compressed flag
        // records which one was used, e.g. an empty compressPath with an originalPath gives
        // compressed = false.
        var imgPath: String? = result.image?.compressPath
        val compressed = !TextUtils.isEmpty(imgPath)
        if (TextUtils.isEmpty(imgPath)) {
            imgPath = result.image?.originalPath
        }

        // A result with neither path keeps the previous picture, if any.
        if (TextUtils.isEmpty(imgPath))
            return
        mUploadPath = imgPath
        mUploadIsCompressed = compressed
        GlideImageLoader.loadLocalFileDrawable(context, mUploadPath, requireView().findViewById(R.id.action_image_add))
        requireView().findViewById<ImageView>(R.id.action_del_img).visibility = View.VISIBLE
    }


    override fun takeFail(result: TResult?, msg: String?) {
        super.takeFail(result, msg)
        // A failed pick hides the picture area only when no earlier picture is kept.
        if (mUploadPath.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container).visibility = View.GONE
        }
    }

    override fun takeCancel() {
        super.takeCancel()
        // Same rule as takeFail for a cancelled pick.
        if (mUploadPath.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container).visibility = View.GONE
        }
    }

    private fun gotoAlumb() {
        // Options and compression are set again before every pick, so each gallery or camera
        // result uses the same settings.
        val takePhoto = takePhoto
        configTakePhotoOption(takePhoto)
        configCompress(takePhoto)
        takePhoto.onPickFromGallery()
    }


    private fun gotoCamera() {
        val takePhoto = takePhoto

        configTakePhotoOption(takePhoto)
        configCompress(takePhoto)
        // Each capture goes to a fresh cache file from cameraCacheUri.
        takePhoto.onPickFromCapture(cameraCacheUri)
    }

    /**
     * @return 相机缓存的Uri
     */
    private val cameraCacheUri: Uri
        get() {
            // The name is the cache directory plus the current milliseconds; an existing file with
            // that name is deleted so the capture writes a new file.
            val fileName = SDCardUtil.getV2UploadCache() + System.currentTimeMillis() + ".jpg"
            val file = File(fileName)
            if (file.exists()) {
                file.delete()
            }
            return Uri.fromFile(file)//把文件地址转换成Uri格式
        }

    private fun configCompress(takePhoto: TakePhoto) {
        // Compression is limited to 1024 × 1024 = 1,048,576 bytes and a maximum dimension of 800
        // pixels.
        val maxSize = (1024 * 1024).toInt()
        val width = 800
        // 压缩
        val builder = CompressConfig.Builder()
            .setMaxSize(maxSize)
            .setMaxPixel(width)
            .enableReserveRaw(false)
        val config =builder.create()
        takePhoto.onEnableCompress(config, true)
    }

    private fun configTakePhotoOption(takePhoto: TakePhoto) {
        val builder = TakePhotoOptions.Builder()
        // Uses the system gallery rather than the library's own, with image correction turned on.
        builder.setWithOwnGallery(false)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    private fun setDialogParams() {
    }
}
