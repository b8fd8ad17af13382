/*
 * Profile screen that shows the user's avatar, nickname, phone, gender, address and WeChat
 * binding, and lets each of them be changed. initData creates a MineInfoPrst for this view and
 * then uses mPresenter at once. mPresenter is set only through setPresenter, so the MineInfoPrst
 * constructor must call it. Each edit shows a loading dialog and hands the new value to the
 * presenter. The presenter answers through modifySuccess, modifyFail, bindWXSuccess or bindWXFail,
 * and each of these hides the loading dialog and shows a toast. An avatar comes from the camera or
 * the gallery, cropped to 400x400, and its file path is uploaded. An address comes back as a city
 * extra from ProfileProviceActivity.
 */
package com.dalvetor.project.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.profile.ProfileProviceActivity;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.presenter.user.MineInfoPresenter;
import com.dalvetor.project.presenter.user.impl.MineInfoPrst;
import com.dalvetor.project.ui.BaseTakePhotoActivity;
import com.dalvetor.project.ui.account.ModifyPhoneUI;
import com.dalvetor.project.view.mine.MineInfoView;
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog;
import com.dalvetor.project.views.dialog.ProfileActionSheetEditDialog;
import com.dalvetor.project.views.dialog.ProfileActionUnBindWXDialog;

import java.io.File;

public class MineInfoUI extends BaseTakePhotoActivity implements MineInfoView, ProfileActionSheetDialog.IonActionSheetClickListener {

    /**
     * App id passed to WXAPIFactory whenever a WeChat API object is created.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    ImageView mAvatarImage;
    TextView mNicknameText;
    TextView mPhoneNumberText;
    TextView mUserGenderText;
    TextView mUserAddressText;
    TextView mWeiInfoText;
    TextView mProfileInfoUserMyAddress;
    private MineInfoPresenter mPresenter;
    /**
     * Request code for the address picker. onActivityResult handles only this code itself and
     * passes every other code to the base class.
     */
    private final int REQUEST_CODE = 0x201;
    private IWXAPI mWXapi;


    /**
     * Each dialog is created on first use and then reused. The avatar sheet reports to this
     * activity's onClickListener, while the others report to their own anonymous listeners.
     */
    private ProfileActionSheetDialog mAvatarActionSheetDialog;
    private ProfileActionSheetDialog mGenderActionSheetDialog;
    private ProfileActionSheetEditDialog mNinknameEditDialog;
    private ProfileActionUnBindWXDialog mUnBindDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineInfoUI.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_mine_info;
    }

    @Override
    protected void initData() {
        // The presenter instance is not kept here. mPresenter must already be set through
        // setPresenter, or the next line throws a NullPointerException.
        new MineInfoPrst(MasterManager.getInteractor(), this);
        mPresenter.loadInfo();
    }

    @Override
    protected void initView() {
        mAvatarImage = (ImageView) findViewById(R.id.avatar);
        mNicknameText = (TextView) findViewById(R.id.nickname_text);
        mPhoneNumberText = (TextView) findViewById(R.id.phone_number_text);
        mUserGenderText = (TextView) findViewById(R.id.user_gender_text);
        mUserAddressText = (TextView) findViewById(R.id.user_address_text);
        mWeiInfoText = (TextView) findViewById(R.id.wx_info_text);
        mProfileInfoUserMyAddress = (TextView) findViewById(R.id.profile_info_user_my_address);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.avatar_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.nickname_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.address_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.gender_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.phone_number_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.wx_bind_layout).setOnClickListener(this::onClickView);
    }

    /**
     * Dispatches each click by view id. The phone row opens ModifyPhoneUI directly, while the
     * WeChat row is handed to the presenter instead of being handled here.
     */
    private void onClickView(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.avatar_layout:
                showSelectorAvatar();
                break;
            case R.id.nickname_layout:
                showInputNickname();
                break;
            case R.id.gender_layout:
                showSelectorGender();
                break;
            case R.id.address_layout:
                gotoSelectorAddress();
                break;
            case R.id.phone_number_layout:
                startActivity(new Intent(this, ModifyPhoneUI.class));
                break;
            case R.id.wx_bind_layout:
                mPresenter.goBindWechat();
                break;

        }
    }

    private void goBindWechat() {
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
    }

    private void showModifyAvatarDialog() {
        if (mAvatarActionSheetDialog == null) {
            mAvatarActionSheetDialog = new ProfileActionSheetDialog(this, R.style.style_action_sheet_dialog);
            mAvatarActionSheetDialog.setSheetClickListener(this);
        }
        if (!mAvatarActionSheetDialog.isShowing()) {
            mAvatarActionSheetDialog.show();
        }

    }

    @Override
    public void updateAvatar(String avatarUrl) {
        GlideImageLoader.loadAvatarImageWithFixedSize(this, avatarUrl, mAvatarImage);
    }

    @Override
    public void updateNickname(String nickname) {
        mNicknameText.setText(nickname);
    }

    @Override
    public void updatePhone(String phone) {
        mPhoneNumberText.setText(phone);
    }

    @Override
    public void updateAddress(String address) {
        mUserAddressText.setText(address);
    }

    @Override
    public void updateInfo(MasterInfo info) {
        // A sex value of 0 maps to the man string and any other value maps to the other gender
        // string.
        mUserGenderText.setText(info.getSex() == 0 ? R.string.profile_info_gender_man :
                R.string.profile_info_gender_felman);
        // When WeChat is bound, the row shows the user's nickname. Otherwise it shows a fixed
        // prompt to bind.
        if (info.isHasBindingWeiXin()) {
            mWeiInfoText.setText(info.getNickName());
        } else {
            mWeiInfoText.setText("去绑定");
        }
    }

    @Override
    public void gotoUpdatePhone() {

    }

    @Override
    public void showSelectorAvatar() {
        if (mAvatarActionSheetDialog == null) {
            mAvatarActionSheetDialog = new ProfileActionSheetDialog(this, R.style.style_action_sheet_dialog);
            mAvatarActionSheetDialog.setSheetClickListener(this);
        }
        if (!mAvatarActionSheetDialog.isShowing()) {
            mAvatarActionSheetDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with a non-null city extra starts an update. A cancel or a missing
        // city changes nothing and shows no loading dialog.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String city = data.getStringExtra("city");
                    if (city != null) {
                        showLoadingDialog("");
                        mPresenter.updateUserAddress(city);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null && result.getImage() != null) {
            String compressPath = result.getImage().getCompressPath();
            String file;
            // The compressed path is preferred. TextUtils.isEmpty treats null and "" alike, so
            // either one makes the original path the file that gets uploaded.
            if (!TextUtils.isEmpty(compressPath)) {
                file = compressPath;
            } else {
                file = result.getImage().getOriginalPath();
            }
            showLoadingDialog(R.string.profile_modify_avatar_uploading);
            mPresenter.uploadAvatar(file);
        }
    }

    @Override
    public void modifySuccess(String ext) {
        dismissLoadingDialog();
        showToast(R.string.profile_modify_success);
    }

    @Override
    public void modifyFail(int code, String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    @Override
    public void bindWXFail(int code, String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    @Override
    public void startBindWX() {
        showLoadingDialog("");
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wxlogin";
        mWXapi.sendReq(req);
    }

    @Override
    public void unBindWX() {
        // Unbinding needs two confirmations. SURE on the action sheet opens an AlertDialog, and
        // only that dialog's positive button calls the presenter. The listener is attached once,
        // when the sheet is first built.
        if (mUnBindDialog == null) {
            mUnBindDialog = new ProfileActionUnBindWXDialog(this, R.style.style_action_sheet_dialog);
            mUnBindDialog.setSheetClickListener(new ProfileActionUnBindWXDialog.IonActionSheetClickListener() {
                @Override
                public void onClickListener(ProfileActionUnBindWXDialog.ACTION action, ProfileActionUnBindWXDialog dialog) {
                    if (action == ProfileActionUnBindWXDialog.ACTION.SURE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MineInfoUI.this);
                        builder.setTitle("确定解绑");
                        builder.setMessage("确定是否解绑微信");
                        builder.setPositiveButton(R.string.common_ok, (dialog1, a) -> {
                            mPresenter.unBindWX();
                        }).setNegativeButton(R.string.common_cancel, null);
                        builder.show();
                    }
                }
            });
        }

        if (!mUnBindDialog.isShowing()) {
            mUnBindDialog.show();
        }
    }

    @Override
    public void bindWXSuccess() {
        dismissLoadingDialog();
        showToast(R.string.profile_modify_success);
    }

    @Override
    public void showSelectorGender() {
        if (mGenderActionSheetDialog == null) {
            mGenderActionSheetDialog = new ProfileActionSheetDialog(this, R.style.style_action_sheet_dialog);
            mGenderActionSheetDialog.setSheetClickListener(new ProfileActionSheetDialog.IonActionSheetClickListener() {
                @Override
                public void onClickListener(ProfileActionSheetDialog.ACTION action
                        , ProfileActionSheetDialog dialog) {
                    // The first item maps to gender 0 and the second to 1, which matches the 0 =
                    // man rule in updateInfo. Any other action returns without sending a request
                    // or showing the loading dialog.
                    int gender;
                    if (action == ProfileActionSheetDialog.ACTION.FIRST_ITEM) {
                        gender = 0;
                    } else if (action == ProfileActionSheetDialog.ACTION.SECOND_ITEM) {
                        gender = 1;
                    } else {
                        return;
                    }
                    showLoadingDialog("");
                    mPresenter.updateUserGender(gender);
                }

            });
        }
        if (!mGenderActionSheetDialog.isShowing()) {
            mGenderActionSheetDialog.show();
            // The tips are set after show, each time the sheet opens, so this shared sheet class
            // shows the gender prompt and labels.
            mGenderActionSheetDialog.setTips(R.string.please_selection_sex_tip, R.string.profile_info_gender_man,
                    R.string.profile_info_gender_felman);
        }
    }

    @Override
    public void showInputNickname() {
        if (mNinknameEditDialog == null) {
            mNinknameEditDialog = new ProfileActionSheetEditDialog(this, R.style.style_action_sheet_dialog);
            mNinknameEditDialog.setSheetClickListener(new ProfileActionSheetEditDialog.IonActionSheetClickListener() {
                @Override
                public void onClickListener(ProfileActionSheetEditDialog.ACTION action,
                                            String nickname, ProfileActionSheetEditDialog dialog) {
                    // The nickname is sent only on SURE. Other actions leave the current name in
                    // place.
                    if (action == ProfileActionSheetEditDialog.ACTION.SURE) {
                        showLoadingDialog("");
                        mPresenter.updateNickname(nickname);
                    }
                }
            });
        }
        if (!mNinknameEditDialog.isShowing()) {
            mNinknameEditDialog.show();
        }
    }

    @Override
    public void gotoSelectorAddress() {
        // start Activity ProfileProviceActivity
        Intent intent = new Intent(this, ProfileProviceActivity.class);
        // The picker's result comes back in onActivityResult under REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setPresenter was never called.
        if (mPresenter != null) {
            mPresenter.release();
        }

    }

    @Override
    public void setPresenter(MineInfoPresenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public void onClickListener(ProfileActionSheetDialog.ACTION action, ProfileActionSheetDialog dialog) {
        // Only the avatar sheet is handled here. Its first item opens the camera, its second opens
        // the gallery, and events from any other dialog are ignored.
        if (dialog == mAvatarActionSheetDialog) {
            if (action == ProfileActionSheetDialog.ACTION.FIRST_ITEM) {
                forward2Camera();
            } else if (action == ProfileActionSheetDialog.ACTION.SECOND_ITEM) {
                forward2Album();
            }
        }
    }

    public void forward2Album() {
        gotoAlumb();
    }

    public void forward2Camera() {
        gotoCamera();
    }

    private void gotoAlumb() {
        TakePhoto takePhoto = getTakePhoto();
        configTakePhotoOption(takePhoto);

        // Both the gallery and the camera paths crop the chosen image into a new cache file, using
        // the same crop settings.
        takePhoto.onPickFromGalleryWithCrop(getCameraCacheUri(), getCropOptions());
    }

    private void gotoCamera() {
        TakePhoto takePhoto = getTakePhoto();
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromCaptureWithCrop(getCameraCacheUri(), getCropOptions());
    }

    private Uri getCameraCacheUri() {
        // Builds a fresh output name from the upload cache directory plus the current time in
        // milliseconds, such as <cache>123456.jpg. Any leftover file with that name is deleted
        // first, so the crop writes a new file.
        String path = SDCardUtil.getV2UploadCache() +
                System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (file.exists()) file.delete();
        return Uri.fromFile(file);
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder crop = new CropOptions.Builder();
        // A fixed 400x400 output, with setWithOwnCrop(true) choosing the library's own crop screen
        // over the system one.
        crop.setOutputX(400).setOutputY(400);
        crop.setWithOwnCrop(true);
        return crop.create();
    }


    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the system gallery instead of the library's own, and turns on image rotation
        // correction.
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }


}
