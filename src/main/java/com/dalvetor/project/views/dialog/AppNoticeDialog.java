/*
 * Shows a cancelable, title-less notice with a message and one confirm button. The setters can
 * inflate the layout and fill its text before the dialog is shown. onCreate installs that same
 * view, sets the window width once and wires the button. Pressing the button dismisses the dialog
 * and then calls the registered callback, if there is one. show and dismiss drop any Exception
 * thrown by the platform call.
 */
package com.dalvetor.project.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * app提示,no title
 */

public class AppNoticeDialog extends Dialog implements View.OnClickListener {

    private IonClickSureCallback mSureCallback;//button点击事件回调

    private Button mBtnSure;
    private TextView mTvMessage;

    private View mContentView;

    /**
     * Set after the first width adjustment, so a repeated onCreate on this instance leaves the
     * window width as it is.
     */
    private boolean mIsInitWidth = false;

    public AppNoticeDialog(Context context) {
        super(context);
        setDialogParams();
    }

    public AppNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams();
    }

    public AppNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        setDialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated once and kept (also by the setters before show), so a later
        // onCreate reuses the same view and the text already set on it.
        initViews();
        setContentView(mContentView);

        if (!mIsInitWidth) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus an 80 dp margin; for example, on a 1080 px screen
            // where 80 dp converts to 240 px, the dialog is 840 px wide.
            lp.width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 80.0F);
            dialogWindow.setAttributes(lp);
            mIsInitWidth = true;
        }
        mBtnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the callback sees the dialog
        // already closing.
        if (v.getId() == R.id.app_notice_dialog_layout_sure) {
            dismiss();
            if (mSureCallback != null) {
                mSureCallback.onClickSure();
            }
        }

    }

    @Override
    public void dismiss() {
        // Any Exception from the platform dismiss is caught and discarded, so the caller gets no
        // sign that closing failed.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * dialog基本配置参数
     */
    private void setDialogParams() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initViews() {
        // The layout is inflated with a null parent, so its root is not attached to any container
        // here.
        if (mContentView == null)
            mContentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.app_notice_dialog_layout, null);
        // The lookups run again on each call, but against the same kept view, so they return the
        // same widgets.
        mBtnSure = (Button) mContentView.findViewById(R.id.app_notice_dialog_layout_sure);
        mTvMessage = (TextView) mContentView.findViewById(R.id.app_notice_dialog_layout_message);
    }

    //相应控件内容设置
    public void setSureTitleAndMessage(int message, int buttonTitle) {
        // This lets the text be set before show; onCreate later installs this already filled view.
        initViews();
        if (mBtnSure != null) {
            mBtnSure.setText(buttonTitle);
        }
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    public void setSureTipAndMessage(String message, String buttonTitle) {
        initViews();
        if (mBtnSure != null) {
            mBtnSure.setText(buttonTitle);
        }
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    /**
     * The third int parameter is never read; only the message and button title are applied.
     */
    public void setSureTitleAndMessage(String message, int buttonTitle, int ignored) {
        initViews();
        if (mBtnSure != null) {
            mBtnSure.setText(buttonTitle);
        }
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }


    //监听变量的set方法
    public void setOnSureCallback(IonClickSureCallback sureCallback) {
        // Passing null clears the callback, which onClick checks before calling it.
        mSureCallback = sureCallback;

    }

    /**
     * 定义按钮点击事件
     */
    public interface IonClickSureCallback {
        public void onClickSure();

    }
}
