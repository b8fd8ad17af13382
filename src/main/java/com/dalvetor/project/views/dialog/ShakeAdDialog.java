/*
 * Stores a ShakeResultInfo and, once the layout exists, fills in the title and loads the image
 * with Glide. applyResult runs from both setAdResultDatas and onCreate, so the result can be set
 * before or after show. The close button, the image tap, a tap outside and the back key all end in
 * Dialog dismissal, and a dismiss listener registered in the constructor turns that into the
 * callback. The callback field is read only at dismissal, so setOnShakeAdResultCallback may be
 * called after construction.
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
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Shows the ad a shake turned up instead of a reward: its title and image; tapping the image
 * follows the ad's link. However it closes, the callback hears IonShakeColse.
 */
public class ShakeAdDialog extends Dialog {

    public interface IonShakeAdResultCallback {
        void IonShakeColse();
    }

    private ImageView mImage;
    private TextView mTitle;
    private View mContentView;
    /**
     * Guards the window-width setup so that it runs only once for this instance.
     */
    private boolean mIsInitWidth = false;

    private IonShakeAdResultCallback mCallback;
    private ShakeResultInfo mResultInfo;

    public ShakeAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        // Registered on dismissal rather than on the buttons, so outside taps and the back key,
        // which bypass the click listeners, also report the close.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.IonShakeColse();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.shake_ad_dialog_layout, null);
        }
        setContentView(mContentView);
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // If getScreenWidth returns 1080 and dp2px returns 240 for 80, the window is 840
            // pixels wide.
            lp.width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 80.0F);
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        mImage = (ImageView) mContentView.findViewById(R.id.shake_ad_image);
        mTitle = (TextView) mContentView.findViewById(R.id.shake_ad_title);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result or an empty url skips the link, and the dialog still closes.
                if (mResultInfo != null && !TextUtils.isEmpty(mResultInfo.getUrl())) {
                    InternalLinksTool.gotoLink(v.getContext(), mResultInfo.getUrl());
                }
                // Closing here also fires the callback through the dismiss listener, after the
                // link has been followed.
                dismiss();
            }
        });
        mContentView.findViewById(R.id.shake_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        applyResult();
    }

    public void setOnShakeAdResultCallback(IonShakeAdResultCallback callback) {
        mCallback = callback;
    }

    public void setAdResultDatas(ShakeResultInfo resultInfo) {
        mResultInfo = resultInfo;
        applyResult();
    }

    private void applyResult() {
        // Needs both the views and a result, so whichever of onCreate and setAdResultDatas comes
        // second fills them in.
        if (mContentView == null || mResultInfo == null) {
            return;
        }
        mTitle.setText(mResultInfo.getTitle());
        String img = mResultInfo.getImg();
        // An empty image url clears the view, so a reused dialog does not keep the previous ad's
        // picture.
        if (TextUtils.isEmpty(img)) {
            mImage.setImageDrawable(null);
        } else {
            // Glide loads asynchronously, so the image may appear after the dialog is already
            // showing.
            Glide.with(getContext()).load(img).into(mImage);
        }
    }

    @Override
    public void show() {
        // An exception from showing is caught and dropped.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss is what triggers the dismiss listener and so the callback; any exception
        // it throws is caught and dropped.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
