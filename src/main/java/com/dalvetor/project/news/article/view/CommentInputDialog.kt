/*
 * A bottom-anchored, full-screen-width dialog for writing a comment, with an emoji panel and at
 * most one attached image, that hands the text, image path and payload to a listener when Send is
 * tapped. Callers set the hint, the image option and the payload through setInputParams before the
 * view is built, and onInitViews applies them. Tapping the photo button or the image opens an
 * action sheet that leads to the camera or the gallery through the take-photo base class. The
 * resulting path is stored in mUploadPath and previewed. showLoading, hintLoading and resetView
 * switch the loading overlay and the Send button between a request and the next comment.
 */
package com.dalvetor.project.news.article.view

import android.app.Dialog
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
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.dalvetor.project.R
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.KeyBoardUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.model.utils.common.SDCardUtil
import com.dalvetor.project.presenter.BasePresenter
import com.dalvetor.project.ui.BaseTakePhotoDilog
import com.dalvetor.project.utils.PageTransformer
import com.dalvetor.project.view.article.CommentInputView
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog.ACTION
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup

import java.io.File

class CommentInputDialog : BaseTakePhotoDilog(), View.OnClickListener, CommentInputView {

    /**
     * Local path of the attached image, or null when there is none. Whether it is empty decides if
     * the photo container may be hidden after a cancel, a failure or a tap on the text field.
     */
    private var mUploadPath: String? = null
    private var emojiPopup: EmojiPopup? = null

    /**
     * Receives onInputComplete when Send passes the length check and onInputCancel when Cancel is
     * tapped.
     */
    private var mInputListener: CommentInputView.onInputListener? = null

    private var mContentView: View? = null

    private var mProfileActionSheetDialog: ProfileActionSheetDialog? = null


    /**
     * mInputHint and mPayload are compared in setInputParams to decide whether the draft text must
     * be cleared. resetEdit holds that decision until onViewStateRestored runs.
     */
    private var mInputHint: String? = null
    private var mPayload: Any? = null
    private var mImageEnable: Boolean = false
    private var resetEdit: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(R.layout.view_comment_input_dialog, container)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
    }

    /**
     * setStyle has to run before onCreateDialog builds the dialog, so it is called here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_action_sheet_dialog)
    }

    /**
     * The window exists only once the dialog is showing, so its width is forced to the screen
     * width here. Without a dialog window nothing happens.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window ?: return
        val attributes = window.attributes
        val screenWidth = DeviceUtil.getScreenWidth(context)
        attributes.width = screenWidth
        window.attributes = attributes
    }

    /**
     * Dropping the path here means a view created later does not send an image chosen before.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mUploadPath = null
    }

    /**
     * Sets the slide animation, anchors the dialog to the bottom, and keeps the soft keyboard open
     * while the dialog is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setWindowAnimations(R.style.style_dialog_aniamtion)
            window.setGravity(Gravity.BOTTOM)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        return dialog
    }


    /**
     * Called from onViewCreated, so values given to setInputParams before showing are applied. A
     * null or empty hint falls back to publish_comment_tip. The photo container always starts
     * hidden.
     */
    fun onInitViews() {

        if (!TextUtils.isEmpty(mInputHint)) {
            requireView().findViewById<EmojiEditText>(R.id.content_edit).hint = mInputHint
        } else {
            requireView().findViewById<EmojiEditText>(R.id.content_edit).setHint(R.string.publish_comment_tip)
        }

        requireView().findViewById<TextView>(R.id.action_cancel)!!.setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.action_show_photos)!!.visibility =
            if (mImageEnable) View.VISIBLE else View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container)!!.visibility = View.GONE
        setUpEmojiPopup()
        registerListener()
        hintLoading()
    }

    /**
     * The popup is anchored on the root layout and types into content_edit. Its shown and
     * dismissed callbacks swap the toggle icon between the keyboard and emoji images. The other
     * callbacks only log.
     */
    private fun setUpEmojiPopup() {
        val tagName = javaClass.simpleName
        emojiPopup = EmojiPopup.Builder.fromRootView(requireView().findViewById<LinearLayout>(R.id.comment_input_root_view))
            .setOnEmojiBackspaceClickListener({
                Log.d(
                    tagName,
                    "Clicked on Backspace"
                )
            })
            .setOnEmojiClickListener { ignore, i -> Log.d(tagName, "Clicked on emoji") }
            .setOnEmojiPopupShownListener({
                requireView().findViewById<ImageView>(R.id.action_toggle_emoji_or_keyboard)
                    .setImageResource(R.drawable.ic_keyboard_input)
            })
            .setOnSoftKeyboardOpenListener({ keyBoardHeight ->
                Log.d(
                    tagName,
                    "Opened soft keyboard"
                )
            })
            .setOnEmojiPopupDismissListener({
                requireView().findViewById<ImageView>(R.id.action_toggle_emoji_or_keyboard).setImageResource(R.drawable.ic_emoji_input)
            })
            .setOnSoftKeyboardCloseListener({ Log.d(tagName, "Closed soft keyboard") })
            .setPageTransformer(PageTransformer())
            .build(requireView().findViewById(R.id.content_edit))
    }


    fun setInputListener(inputListsener: CommentInputView.onInputListener) {
        this.mInputListener = inputListsener
    }

    /**
     * Every click except the emoji toggle is routed to onClick. The watcher rewrites the counter
     * after each edit, for example 42 characters becomes "42/100". The watcher only displays the
     * count and does not cut the text.
     */
    private fun registerListener() {
        requireView().findViewById<EmojiEditText>(R.id.content_edit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.action_send_tv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.action_show_photos).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.action_image_add).setOnClickListener(this)
        requireView().findViewById<EmojiEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                requireView().findViewById<TextView>(R.id.input_count).text =
                    String.format("%s/100", s.length.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        requireView().findViewById<ImageView>(R.id.action_toggle_emoji_or_keyboard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The non-null assertion depends on setUpEmojiPopup running before
                // registerListener, as in onInitViews.
                emojiPopup!!.toggle()
            }
        })

        requireView().findViewById<ImageView>(R.id.action_del_img).setOnClickListener(this)
    }


    /**
     * Text shorter than 3 characters, for example "ab", only shows a toast. Length counts UTF-16
     * units, so one emoji may count as two. This method neither dismisses the dialog nor shows
     * loading; the listener receives the text, the current path (possibly null) and the payload.
     */
    fun onClickSend() {
        if (requireView().findViewById<EmojiEditText>(R.id.content_edit).text.toString().length < 3) {
            Toast.makeText(context, R.string.comment_content_no_empty_tip, Toast.LENGTH_LONG).show()
            return
        }
        if (mInputListener != null) {
            mInputListener!!.onInputComplete(
                requireView().findViewById<EmojiEditText>(R.id.content_edit).text.toString(),
                mUploadPath, mPayload
            )
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            // The empty container is shown before the sheet opens, and the keyboard is closed so
            // it does not cover the sheet.
            R.id.action_show_photos -> {
                requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container)!!.visibility = View.VISIBLE
                showSelectPhotoDialog()
                KeyBoardUtil.closeKeybord(requireView().findViewById<EmojiEditText>(R.id.content_edit), activity)
            }

            R.id.action_send_tv -> {
                onClickSend()
            }

            // The dialog is dismissed first, then the listener is told the input was cancelled.
            R.id.action_cancel -> {
                dismiss()
                if (mInputListener != null) mInputListener!!.onInputCancel()
            }

            // Detaches the image: clears the path, hides the container and the delete button, and
            // puts the score_add placeholder back on the add button.
            R.id.action_del_img -> {

                mUploadPath = null
                requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.action_del_img)!!.visibility = View.GONE
                GlideImageLoader.loadInternalDrawable(
                    context,
                    R.drawable.score_add,
                    requireView().findViewById<ImageView>(R.id.action_image_add)
                )

            }

            R.id.action_image_add -> showSelectPhotoDialog()

            // Tapping the text while no image is attached hides a container left open by the photo
            // button.
            R.id.content_edit -> if (TextUtils.isEmpty(mUploadPath)) {
                requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container)!!.visibility = View.GONE
            }
        }
    }

    fun onClickListener(action: ACTION) {
        if (action === ACTION.FIRST_ITEM) {
            gotoCamera()
        } else if (action === ACTION.SECOND_ITEM) {
            gotoAlumb()
        }
    }

    /**
     * Prefers the compressed path and falls back to the original. If both are empty, the current
     * attachment stays as it is.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        if (result == null || result.image == null) {
            return
        }

        var path: String? = result.image.compressPath
        if (TextUtils.isEmpty(path)) path = result.image.originalPath

        if (TextUtils.isEmpty(path)) {
            return
        }
        onSelectImage(path!!)
    }

    /**
     * The container is hidden only when no image is attached, so an earlier attachment stays
     * visible after a failed pick.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        super.takeFail(result, msg)
        if (TextUtils.isEmpty(mUploadPath)) {
            requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container).visibility = View.GONE
        }
    }

    override fun takeCancel() {
        super.takeCancel()
        // Same rule as takeFail: an existing attachment keeps the container visible after a
        // cancelled pick.
        if (TextUtils.isEmpty(mUploadPath)) {
            requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container).visibility = View.GONE
        }
    }

    /**
     * 从相册中选取
     */
    private fun gotoAlumb() {
        val takePhoto = getTakePhoto()

        configTakePhotoOption(takePhoto)
        configCompress(takePhoto)
        takePhoto.onPickFromGallery()
    }

    /**
     * 拍照
     */
    private fun gotoCamera() {
        val takePhoto = getTakePhoto()

        configTakePhotoOption(takePhoto)
        configCompress(takePhoto)
        takePhoto.onPickFromCapture(getCameraCacheUri())
    }

    /**
     * Builds "<cache dir><current millis>.jpg". The name is appended without a separator, so the
     * cache path string must already end in one. Any file with that name is deleted, so the
     * capture writes to a fresh file.
     */
    private fun getCameraCacheUri(): Uri {
        var upLoadFilePath: String? = SDCardUtil.getV2UploadCache()
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        upLoadFilePath = upLoadFilePath + fileName
        val file = File(upLoadFilePath)
        if (file.exists()) file.delete()
        return Uri.fromFile(file)
    }


    /**
     * 压缩图片
     */
    private fun configCompress(takePhoto: TakePhoto) {
        // The size limit is 1024 * 1024 = 1,048,576 bytes and the pixel limit is 800. With
        // reserve-raw disabled, the uncompressed original is not kept.
        val maxSize = 1024 * 1024
        val width = 800
        val compressConfig = CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width).enableReserveRaw(false)
            .create()

        takePhoto.onEnableCompress(compressConfig, true)
    }

    /**
     * 配置图片选取，拍照等参数
     */
    private fun configTakePhotoOption(takePhoto: TakePhoto) {
        // Uses the system gallery rather than the library's own picker, and asks the library to
        // correct image orientation.
        val builder = TakePhotoOptions.Builder()
        builder.setWithOwnGallery(false)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    /**
     * The sheet is built once and reused. The first item opens the camera, the second opens the
     * gallery, and any other action hides the container when no image is attached.
     */
    private fun showSelectPhotoDialog() {

        if (mProfileActionSheetDialog == null) {
            mProfileActionSheetDialog = ProfileActionSheetDialog(
                context,
                R.style.style_action_sheet_dialog
            )
            mProfileActionSheetDialog!!.setSheetClickListener(object : ProfileActionSheetDialog.IonActionSheetClickListener {
                override fun onClickListener(action: ACTION, dialog: ProfileActionSheetDialog) {
                    if (action === ACTION.FIRST_ITEM) {
                        gotoCamera()
                    } else if (action === ACTION.SECOND_ITEM) {
                        gotoAlumb()
                    } else {
                        if (TextUtils.isEmpty(mUploadPath)) {
                            val containerView = requireView().findViewById<ConstraintLayout>(R.id.photo_layout_container)
                            containerView?.visibility = View.GONE
                        }
                    }
                }
            })
        }

        // The show call is guarded so repeated taps do not re-show an open sheet. The tip text is
        // set after show.
        if (!mProfileActionSheetDialog!!.isShowing) {
            mProfileActionSheetDialog!!.show()
            mProfileActionSheetDialog!!.setTips(requireContext().getString(R.string.upload_photo_tip_ex))
        }
    }

    /**
     * The chosen image replaces the add icon as a preview, and the delete button appears so it can
     * be removed.
     */
    override fun onSelectImage(path: String) {
        mUploadPath = path
        GlideImageLoader.loadLocalFileDrawable(
            context,
            mUploadPath,
            requireView().findViewById<ImageView>(R.id.action_image_add)
        )
        requireView().findViewById<ImageView>(R.id.action_del_img)!!.visibility = View.VISIBLE
    }

    /**
     * Disabling Send while loading blocks a second submission. resetView turns it back on.
     */
    override fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.LoadingView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.action_send_tv).isEnabled = false
    }

    /**
     * Hides the overlay only when the layout contains it.
     */
    override fun hintLoading() {
        if (requireView().findViewById<LinearLayout>(R.id.LoadingView) != null) requireView().findViewById<LinearLayout>(
            R.id.LoadingView
        ).visibility = View.GONE
    }


    override fun setPresenter(presenter: BasePresenter) {}

    /**
     * This runs after the saved view state, including the edit text, has been restored. Clearing
     * here keeps the restored state from bringing back the old draft. The flag is consumed so the
     * text is cleared only once.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (requireView().findViewById<EmojiEditText>(R.id.content_edit) != null && resetEdit) {
            requireView().findViewById<EmojiEditText>(R.id.content_edit).setText("")
            resetEdit = false
        }
    }


    /**
     * Clears the attachment path and the payload for the next comment. The UI part is skipped when
     * there is no view, so this may be called while the dialog is not showing.
     */
    override fun resetView() {
        mPayload = 1
        mUploadPath = null
        if (view == null) return
        hintLoading()
        try {
            requireView().findViewById<TextView>(R.id.action_send_tv).isEnabled = true
        } catch (ignored: NullPointerException) {

        }
    }


    /**
     * The single-payload form passes a null payload.
     */
    override fun setInputParams(inputHint: String, imageEnable: Boolean) = setInputParams(inputHint, imageEnable, null)

    /**
     * imageEnable is always stored. The hint and payload are replaced only when one of them
     * changes, and the payload is compared by identity (===). Reopening with the same hint and the
     * same payload object therefore keeps the draft text. A new hint or payload sets resetEdit,
     * which clears the text at the next state restore.
     */
    fun setInputParams(inputHint: String?, imageEnable: Boolean, payload: Any?) {
        LogUtil.d(
            "app",
            "setInputParams() called with: inputHint = [$inputHint], imageEnable = [$imageEnable], payload = [$payload]"
        )
        mImageEnable = imageEnable
        if (inputHint == mInputHint && mPayload === payload) return
        mInputHint = inputHint
        resetEdit = true
        mPayload = payload

    }
}
