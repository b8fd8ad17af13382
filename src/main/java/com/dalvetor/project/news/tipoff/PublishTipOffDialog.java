/*
 * A bottom-anchored dialog that offers two publish choices and a cancel button. The constructor
 * sets up the window, and onCreate fills in its content. A click on either choice is passed to the
 * OnClickCallBack the caller supplied. Every click, including cancel, then closes the dialog.
 * Content inflation and the full-width sizing each happen only once per instance and are kept
 * across later onCreate calls.
 */
package com.dalvetor.project.news.tipoff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

public class PublishTipOffDialog extends Dialog implements View.OnClickListener {


    private  TextView publiseWithText;
    private  TextView publishWithVideo;

    private Button mBtnCancel;
    private View mContentView;
    private OnClickCallBack mCallBack;
    private boolean mIsInitWidth = false;

    /**
     * setDialogParams runs here, before onCreate, so the animation, bottom gravity and
     * outside-touch cancel are already on the window when the dialog first shows.
     */
    public PublishTipOffDialog(Context context,PublishTipOffDialog.OnClickCallBack mOnClickLisenter) {
        super(context, R.style.ActionSheetDialogStyle);
        setDialogParams(context);
        this.mCallBack = mOnClickLisenter;
    }

    interface  OnClickCallBack {
        public void publishWithImg();
        public void publishWithVideo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is cached, so a second onCreate reuses the same view tree and its
        // listeners are registered on it again.
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.publish_dialog_layout, null);
        }

        setContentView(mContentView);
        // mIsInitWidth makes the window width be set to the full screen width only on the first
        // onCreate.
        if (!mIsInitWidth) {
            final Window window = getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            int w = DeviceUtil.getScreenWidth(getContext());
            lp.width = w;
            window.setAttributes(lp);
            mIsInitWidth = true;
        }

        initView();
    }



    private void initView() {
        publiseWithText = (TextView) mContentView.findViewById(R.id.publish_with_text);
        mBtnCancel = (Button) mContentView.findViewById(R.id.publish_cancel);
        publishWithVideo = (TextView) mContentView.findViewById(R.id.publish_with_video);
        registerListener();
    }

    private void setDialogParams(Context context) {
        final Window window = getWindow();
        window.setWindowAnimations(R.style.style_dialog_aniamtion);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // An owner activity is set only when the dialog was built from an Activity context.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    private void registerListener() {
        mBtnCancel.setOnClickListener(this);
        publiseWithText.setOnClickListener(this);
        publishWithVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Cancel calls no callback and falls through to the shared dismiss below.
            case R.id.publish_cancel:

                break;
            case R.id.publish_with_text:
                // The text option calls publishWithImg on the callback.
                mCallBack.publishWithImg();
                break;
            case R.id.publish_with_video:
                mCallBack.publishWithVideo();
                break;
        }
        // The callback runs before the dialog is dismissed, and this line is reached for every
        // click, including ids that match no case.
        dismiss();
    }
}
