/*
 * Shows the shake result in a dialog whose content view is inflated and sized in onCreate and then
 * filled from the ShakeResultInfo by applyResult. The result may be set before or after the dialog
 * is first shown. setShakeResult stores it, and applyResult draws it only once the views exist;
 * onCreate calls applyResult again to catch an earlier result. The close button, a touch outside
 * and cancel all end in the dismiss listener set in the constructor. show and dismiss drop any
 * exception the platform throws.
 */
package com.dalvetor.project.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Shows what a shake won: the result's title and image. However it closes, the callback hears
 * onShakeResultClose.
 */
public class ShakeResultDialog extends Dialog {

    public interface IonShakeResultCallback {
        void onShakeResultClose();
    }

    private ImageView mImage;
    private TextView mTitle;
    private View mContentView;
    private boolean mIsInitWidth = false;

    private IonShakeResultCallback mCallback;
    private ShakeResultInfo mResultInfo;

    public ShakeResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        // The listener reads mCallback at close time, so a callback set after construction, or
        // replaced later, is the one told; with none set the close passes silently.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onShakeResultClose();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in the field, so if onCreate runs again the same views, and
        // any image already loaded into them, are reused.
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.shake_result_dialog_layout, null);
        }
        setContentView(mContentView);
        // Makes the window the screen width less 80dp, e.g. 1080px at density 3 gives 1080 - 240 =
        // 840px; the flag keeps this to one time.
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 80.0F);
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        // applyResult relies on these being set whenever mContentView is, so they must be looked
        // up before it is called below.
        mImage = (ImageView) mContentView.findViewById(R.id.shake_result_image);
        mTitle = (TextView) mContentView.findViewById(R.id.shake_result_title);
        mContentView.findViewById(R.id.shake_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Draws a result that setShakeResult stored before the dialog was first shown, when
        // applyResult had returned early.
        applyResult();
    }

    public void setShakeResultCallback(IonShakeResultCallback callback) {
        mCallback = callback;
    }

    public void setShakeResult(ShakeResultInfo resultInfo) {
        mResultInfo = resultInfo;
        applyResult();
    }

    private void applyResult() {
        // Before onCreate the views do not exist, and without a result there is nothing to show;
        // in both cases nothing changes.
        if (mContentView == null || mResultInfo == null) {
            return;
        }
        mTitle.setText(mResultInfo.getTitle());
        String img = mResultInfo.getImg();
        // A null or empty image address hides the image so only the title shows; otherwise Glide
        // loads it into the view.
        if (TextUtils.isEmpty(img)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(img).into(mImage);
        }
    }

    @Override
    public void show() {
        // Any exception is dropped, so a failed show leaves the dialog hidden and the caller gets
        // no error.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions are dropped here as in show.
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
