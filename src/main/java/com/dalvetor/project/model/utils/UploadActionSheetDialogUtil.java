/*
 * Creates a new photo action sheet on every call, attaches the caller's click listener, shows the
 * sheet and sets its prompt text.
 */
package com.dalvetor.project.model.utils;

import android.content.Context;

import com.dalvetor.project.R;
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog;

public class UploadActionSheetDialogUtil {


    public static void showUploadDialog(Context context, ProfileActionSheetDialog.IonActionSheetClickListener ionActionSheetClickListener) {
        ProfileActionSheetDialog mPhotoSheetDialog = new ProfileActionSheetDialog(context, R.style.style_action_sheet_dialog);
        mPhotoSheetDialog.setSheetClickListener(ionActionSheetClickListener);
        if (!mPhotoSheetDialog.isShowing()) {
            mPhotoSheetDialog.show();
            mPhotoSheetDialog.setTips(context.getString(R.string.please_select_you_theme_photo));
        }
    }
}
