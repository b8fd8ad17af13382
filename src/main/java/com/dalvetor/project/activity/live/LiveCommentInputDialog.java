/*
 * Shows a full-width dialog anchored to the bottom of the screen where the user types a comment,
 * optionally attaches a local image, and sends it through CommentManager as either a new comment
 * or a reply. setPublishParams sets the reply target and the item id. publishComment then locks
 * the dialog and shows the loading view. It sends a text-only request or an image request,
 * depending on whether mUploadPath is set. Results arrive as EventBus events on the main thread,
 * and the handlers unlock the dialog and then close it or show an error. Image picking goes
 * through an action sheet and the owner activity, so that activity has to pass its results to
 * onActivityResult here. The EventBus subscription starts in onCreate and ends only in
 * clearRequestTask.
 */
package com.dalvetor.project.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.theme.UploadErrorInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.manager.home.CommentManager;
import com.dalvetor.project.model.manager.upload.ThemePhotoUploadManager;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.KeyBoardUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.PhotoUtil;
import com.dalvetor.project.model.utils.common.StringUtil;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.model.utils.common.VersionAlbumUtil;
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCommentInputDialog extends Dialog implements View.OnClickListener, ProfileActionSheetDialog.IonActionSheetClickListener {
    private static final String TAG = "CommentInputDialog";
    public static final String ARTICE_ID = "artice_id";
    public static final String SRC_TYPE = "src_type";
    public static final String COMMENT_TYPE = "comment_type";
    public static final String IS_IMAGE = "is_image";
    private TextView mBtnCancel;
    private TextView mBtnPublish;
    private EditText mEditText;
    private ImageView mAddImage;
    /**
     * The comment being replied to, or null for a top-level comment. It sets the hint, and in
     * publishComment it decides mType, typeId and the quoted source text.
     */
    private CommentInfo mCommentInfo;
    private TextView mInputCountText;
    /**
     * When true, onInitLoadDatas shows the photo row and sizes the add-image tile.
     */
    private boolean mIsImage;
    private LinearLayout mPhotoContainer;
    private String commentId;
    /**
     * Id of the item being commented on. publishComment does nothing while this is null.
     */
    private String mScrId;
    /**
     * Set after the first onCreate so that the full-width window attributes are applied only once.
     */
    private boolean mIsInitWidth;
    /**
     * Window gravity, animation and keyboard mode are set here, before any show. The owner
     * activity is recorded so that toasts, closing the keyboard and launching the album have an
     * Activity to use. A non-Activity context leaves no owner set here.
     */
    public LiveCommentInputDialog(Context context) {
        super(context);
        setDialogParams();
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public LiveCommentInputDialog(Context context, int theme) {
        super(context, theme);
        setDialogParams();
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Root of the inflated layout. publishComment disables it while a request is pending, and the
     * CommentEvent handler enables it again.
     */
    private View mContentView;
    /**
     * The view lookups in onInitViews must come after setContentView, because findViewById
     * searches the content that was just set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView  = View.inflate(getContext(), R.layout.view_comment_input_dialog, null);
        setContentView(mContentView);

        if(!mIsInitWidth){
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            //设置宽度，高度是自适应的
            params.width = DeviceUtil.getScreenWidth(getContext());
            window.setAttributes(params);
            mIsInitWidth = true;
        }
        onInitViews();
    }

    /**
     * Binds the view fields used by every other method. When setPublishParams ran before onCreate,
     * the reply hint is applied here instead. It ends by wiring clicks and subscribing to
     * EventBus.
     */
    public void onInitViews() {
        mLoadingView = findViewById(R.id.comment_loading_view);
        mBtnPublish = (TextView) findViewById(R.id.publish_comment_send);
        mEditText = (EditText) findViewById(R.id.publish_comment_input);
        if( mCommentInfo  != null){
            mEditText.setHint("回复"+  mCommentInfo.getUsername());
        }
        mAddImage = (ImageView) findViewById(R.id.publish_comment_image_append);
        mPhotoContainer = (LinearLayout) findViewById(R.id.publish_comment_image_container);
        mShowPhotoContainer = (ImageView)findViewById(R.id.publish_comment_input_image);
        mInputCountText =(TextView)findViewById(R.id.publish_comment_count);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        registerListener();
    }

    /**
     * super.show runs onCreate the first time, so the views used below already exist. Each showing
     * starts with the photo row hidden and the image button enabled.
     */
    @Override
    public void show() {
        super.show();
        mPhotoContainer.setVisibility(View.GONE);
        mShowPhotoContainer.setEnabled(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Source type sent with every comment request. Nothing in this class changes it.
     */
    private int mSrcType = 5;


    protected void onInitLoadDatas() {
        if (mIsImage) {
            mPhotoContainer.setVisibility(View.VISIBLE);
            // The tile is a square a quarter of the screen width wide; for example, a 1080 px
            // screen gives a 270 x 270 tile.
            int wh = (int) (DeviceUtil.getScreenWidth(getContext()) / 4.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
            mAddImage.setLayoutParams(params);
        } else {
            mPhotoContainer.setVisibility(View.GONE);
        }
    }

    protected void registerListener() {
        mAddImage.setOnClickListener(this);
        EventBus.getDefault().register(this);
        mBtnPublish.setOnClickListener(this);
        mShowPhotoContainer.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 100; for example, 37 characters display as
                // "37/100".
                mInputCountText.setText(String.format("%s/100", s.length()));
            }
        });
    }
    /**
     * 初始化数据模型
     *
     * @param commentBaseInfo CommentInfo
     */
    public void setPublishParams(CommentInfo commentBaseInfo, String scrId) {
        // Switching to a different target, compared by reference, clears the typed text and any
        // chosen image, so a draft is not sent to the wrong comment. Passing the same object keeps
        // the draft. Before onCreate the views are null, so only the fields are stored here.
        if (mCommentInfo != commentBaseInfo) {
            if (mEditText != null) {
                mEditText.setText("");
                mUploadPath = null;
                mAddImage.setImageResource(R.drawable.score_add);
            }
        }
        this.mCommentInfo = commentBaseInfo;
        this.mScrId = scrId;
        if (mEditText != null) {
            if (commentBaseInfo != null) {
                mEditText.setHint("回复" + mCommentInfo.getUsername());
            } else {
                mEditText.setHint(R.string.publish_comment_tip);
            }
        }
    }

    /**
     * Dispatches taps by view id. The text-field and image-button cases toggle the photo row and
     * the image button in opposite directions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.publish_comment_send:
                publishComment();
                break;
            case R.id.publish_comment_image_append://添加图片
                showSelectPhotoDialog();

                break;
            case R.id.publish_comment_input:
                mPhotoContainer.setVisibility(View.GONE);
                mShowPhotoContainer.setEnabled(true);
                break;
            // Opens the picker, disables this button and shows the photo row. The button comes
            // back on when the text field is tapped or the dialog is shown again.
            case R.id.publish_comment_input_image:
                showSelectPhotoDialog();
                mShowPhotoContainer.setEnabled(false);
                mPhotoContainer.setVisibility(View.VISIBLE);
                //隐藏键盘
                KeyBoardUtil.closeKeybord(mEditText, getOwnerActivity());
                break;
            default:
                break;

        }
    }
    /**
     * Created on first use and then reused. This dialog is its click listener, so its choices
     * reach onClickListener.
     */
    private ProfileActionSheetDialog mProfileActionSheetDialog;
    private ImageView mShowPhotoContainer;
    //添加本地图片
    private void showSelectPhotoDialog() {
        if (mProfileActionSheetDialog == null) {
            mProfileActionSheetDialog = new ProfileActionSheetDialog(getContext(), R.style.style_action_sheet_dialog);
            mProfileActionSheetDialog.setSheetClickListener(this);
        }
        // The isShowing check keeps repeated taps from showing the sheet again while it is already
        // visible.
        if(!mProfileActionSheetDialog.isShowing()) {
            mProfileActionSheetDialog.show();
            mProfileActionSheetDialog.setTips(getContext().getString(R.string.upload_photo_tip_ex));
        }
    }

    /**
     * Text that is empty after trimming only triggers a toast and leaves the dialog unlocked.
     * Otherwise the publish button, the content and cancelling stay disabled until a CommentEvent
     * arrives.
     */
    private void publishComment() {
        if (mScrId != null) {
            String content = mEditText.getText().toString().trim();
            LogUtil.d(TAG, " publishComment : content " + content);
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showInfoToast(getOwnerActivity(),R.string.comment_content_no_empty_tip);
            } else {
                mBtnPublish.setEnabled(false);
                mContentView.setEnabled(false);
                setCancelable(false);
                content = StringUtil.replaceBlank(content);
                LogUtil.d(TAG, " publishComment : content " + content);
                showLoadingView();
                String typeId = "";
                String msgSrcContenct = "";
                // A reply sends mType 1 with the target's id and quoted source text. For example,
                // user A writing "hi" with no srccont gives "A:hi", and a srccont of "B:yo" gives
                // "B:yo;A:hi". A top-level comment sends mType 0 with empty strings.
                if (mCommentInfo != null) {
                    // 回复评论
                    mType = 1;
                    typeId = mCommentInfo.getId();
                    if(TextUtils.isEmpty(mCommentInfo.getSrccont())){
                        msgSrcContenct = mCommentInfo.getUsername() + ":" + mCommentInfo.getContent();

                    }else {
                        msgSrcContenct = mCommentInfo.getSrccont()+";"+mCommentInfo.getUsername() + ":" + mCommentInfo.getContent();

                    }
                } else {
                    mType = 0;
                }

                // When an image path is set, the image request is used instead of the text-only
                // one.
                if (TextUtils.isEmpty(mUploadPath)) {
                    CommentManager.addCommentVersion(typeId, mScrId, mType, mSrcType, content, msgSrcContenct);
                } else {
                    CommentManager.addCommentAndImage(typeId, mScrId, mType, mSrcType, content, msgSrcContenct, mUploadPath);
                }
            }
        }
    }
    /**
     * Cancels pending comment tasks and ends the EventBus subscription. dismiss leaves the
     * subscription in place, so this is the call that detaches the dialog.
     */
    public void clearRequestTask() {
        CommentManager.clearNewCommentTask();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Local path of the chosen image, or null when there is none. It is set by the album and
     * camera results, and cleared when the target changes and after an image comment succeeds.
     */
    private String mUploadPath;

    public void forward2FactCamera() {
    }

    public void forword2FactAlumb() {
        PhotoUtil.forword2FactAlumb(getOwnerActivity());
    }

    protected void getFactCameraPath(Bitmap bitmap) {
        getCompressPath(bitmap);
    }

    /**
     * Stores the resolved album path and previews it in the add-image tile.
     */
    protected void getFactAlbumPath(String albumPath) {
        LogUtil.d("test_pic getAlbumPath" + " albumPath=" + albumPath);
        mUploadPath = albumPath;
        GlideImageLoader.loadLocalFileDrawable(getOwnerActivity(), mUploadPath, mAddImage);
    }

    /**
     * Writes the bitmap at JPEG quality 100 to the single fixed FILE_PATH, replacing any earlier
     * capture. Only after a successful compress does it point mUploadPath at that file. Any
     * exception is printed, and the previous path is kept.
     */
    protected void getCompressPath(Bitmap data) {
        if (data != null) {
                /*压缩存储的data*/
            try {
                FileOutputStream out = new FileOutputStream(ThemePhotoUploadManager.FILE_PATH);
                boolean compressed = data.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // The caller's bitmap is recycled here and cannot be drawn afterwards.
                if (!data.isRecycled())
                    data.recycle();
                if (compressed) {
                    getCameraPath(ThemePhotoUploadManager.FILE_PATH);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores a capture file path and previews it, the same way as an album result.
     */
    protected void getCameraPath(String path) {
        LogUtil.d("test_pic getCameraPath" + " cameraPath=" + path);
        mUploadPath = path;
        GlideImageLoader.loadLocalFileDrawable(getOwnerActivity(), mUploadPath, mAddImage);
    }

    /**
     * The first sheet item means camera and the second means album. Any other action is ignored.
     */
    @Override
    public void onClickListener(ProfileActionSheetDialog.ACTION action, ProfileActionSheetDialog dialog) {
        if (action == ProfileActionSheetDialog.ACTION.FIRST_ITEM) {//打开相机
            forward2FactCamera();
        } else if (action == ProfileActionSheetDialog.ACTION.SECOND_ITEM) {//打开相册
            forword2FactAlumb();
        }
    }
    private File mFile;
    public void forward2Camera() {
    }
    public void forward2Album() {
        PhotoUtil.forword2Alumb(getOwnerActivity());

    }
    /**
     * Request codes that onActivityResult compares against. Results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 6;
    private static final int PICK_FROM_ALBUM = 11;
    private static final int REQUEST_CODE_CAPTURE_CAMEIRA = 7;


    /**
     * Not a Dialog callback: the owner activity must call it. A taken photo is read from
     * PhotoUtil.getAvatarPath, an album URI is resolved to a file path, and a capture's small
     * bitmap is compressed to FILE_PATH.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照上传
        if (requestCode == REQUEST_TAKE_PHOTO) {//拍照返回--
            if (resultCode == Activity.RESULT_OK){
                getCameraPath(PhotoUtil.getAvatarPath());
            }
        } else if (requestCode == PICK_FROM_ALBUM) {//相册返回
            // Returns before the result code is checked, because an album result with no intent
            // has nothing to read.
            if (data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri originalUri = data.getData();
                if(originalUri != null) {
                    String path = VersionAlbumUtil.getPath(getContext(), originalUri);
                    if (path != null){
                        getFactAlbumPath(path);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIRA) {//拍照完成回传

            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getExtras() != null) {
                    // The "data" extra is where a camera capture without an output URI returns its
                    // small bitmap.
                    Bitmap bmp = (Bitmap) data.getExtras().getParcelable("data");
                    if (bmp != null){
                        getFactCameraPath(bmp);
                    }
                }
            }
        }
    }

    /**
     * Anchors the window to the bottom and asks for the soft keyboard when the window gets focus.
     * A touch outside does not close the dialog, but back still does unless a request is pending.
     */
    private void setDialogParams(){
        Window window = getWindow();
        window.setWindowAnimations(R.style.style_dialog_aniamtion);  //添加动画
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setCanceledOnTouchOutside(false);
    }

    private View mLoadingView;
    /**
     * 1 for a reply and 0 for a top-level comment, set in publishComment before each request.
     */
    private int mType;

    /**
     * Both the text and the image results unlock the dialog first. Status 0 means success, and any
     * other status treats the event object's text as the error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent) {
        LogUtil.d(TAG, " onEventMainThread  : " + commentEvent);
        int msgWhat = commentEvent.getWhat();
        switch (msgWhat) {
            // 1：文字评论，2：带图片的评论
            case 1:
            case 2:
                mContentView.setEnabled(true);
                setCancelable(true);
                if (commentEvent.getStatus() == 0) {
                    // After an image comment succeeds, a capture file at mUploadPath is removed and
                    // the tile reset.
                    if(msgWhat == 2){
                        // Only an image comment clears the attachment, and deleteFile removes only
                        // app-written capture files.
                        deleteFile();
                        mUploadPath = null;
                        mAddImage.setImageResource(R.drawable.score_add);
                    }
                    commentSuccess((CommentInfo) commentEvent.getObj());
                } else {
                    commentFail(commentEvent.getObj().toString());
                }
                break;
        }
    }

    void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    void hintLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * An upload error only hides the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadErrorInfo info) {
        dismissLoadingDialog();

    }

    /**
     * Any CommentInfo posted on the bus while this dialog is subscribed counts as a success and
     * closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentInfo info) {
        commentSuccess(info);
    }


    void showToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
    }


    /**
     * Turns the publish button back on and keeps the text and image, so the user can retry. A
     * blank message falls back to the default failure string.
     */
    private void commentFail(String msg) {
        mBtnPublish.setEnabled(true);
        String content = TextUtils.isEmpty(msg) ? getContext().getString(R.string.publish_comment_fail) : msg;
        showToast(content);
        hintLoadingView();
    }

    /**
     * Clearing mCommentInfo means the next opening is a top-level comment unless setPublishParams
     * sets a new target.
     */
    private void commentSuccess(CommentInfo commentInfo) {
        mBtnPublish.setEnabled(true);
        mEditText.setText("");
        mCommentInfo = null;
        String msg = getContext().getString(R.string.publish_comment_success);
        showToast(msg);
        dismissLoadingDialog();
        dismiss();
    }

    private void dismissLoadingDialog() {
        hintLoadingView();
    }

    /**
     * Acts only when the upload path is one of the capture files written by this app.
     */
    private void deleteFile(){
        if (!TextUtils.isEmpty(mUploadPath) && (mUploadPath.equals(ThemePhotoUploadManager.FILE_PATH)
                || mUploadPath.equals(PhotoUtil.getAvatarPath()))) {
            File file = new File(mUploadPath);
            if (file.exists()){
                file.delete();
            }
            if (mFile != null && mFile.exists()){
                mFile.delete();
            }
        }
    }
}
