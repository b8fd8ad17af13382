/*
 * Shows a bottom-anchored dialog with a sure button and a cancel button, and reports which one was
 * pressed to a registered listener. Each constructor sets the window animation, bottom gravity and
 * outside-touch cancelling before the dialog is created. onCreate inflates the layout, stretches
 * the window to screen width and attaches this dialog as the click handler for both buttons. A
 * click dismisses the dialog and then passes the chosen ACTION to the listener.
 */
package com.dalvetor.project.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

public class ProfileActionUnBindWXDialog extends Dialog implements View.OnClickListener {

    /**
     * The two choices a click can report to the listener.
     */
    public enum ACTION {
        SURE,CANCEL;
    }

    public interface IonActionSheetClickListener {
        void onClickListener(ACTION ACTION, ProfileActionUnBindWXDialog dialog);
    }

    private Button mBtnCancel;
    private Button mBtnSure;

    private View mContentView;

    /**
     * Makes sure the window width is set only on the first onCreate.
     */
    private boolean mIsInitWidth = false;
    private IonActionSheetClickListener mSheetClickListener;

    public ProfileActionUnBindWXDialog(Context context) {
        super(context);
        setDialogParams();
    }

    public ProfileActionUnBindWXDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams();
    }

    public ProfileActionUnBindWXDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setDialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept, so a later onCreate reuses it instead of inflating again.
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.profile_action_unbind_wx_dialog_layout, null);
        }
        setContentView(mContentView);
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DeviceUtil.getScreenWidth(getContext());
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        initViews(mContentView);
    }

    public void setSheetClickListener(IonActionSheetClickListener sheetClickListener) {
        this.mSheetClickListener = sheetClickListener;
    }

    private void initViews(View view) {
        mBtnCancel = (Button) view.findViewById(R.id.profile_action_unbind_wx_dialog_cancle);
        mBtnSure = (Button) view.findViewById(R.id.profile_action_unbind_wx_dialog_sure);
        registerListener();
    }

    private void registerListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
    }

    /**
     * Runs from every constructor, before onCreate, so these window settings are in place before
     * the first show.
     */
    private void setDialogParams() {
        final Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog_aniamtion);
        win.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Any exception from showing is caught and discarded, so callers never receive it.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this handler, so one of the cases below always sets the
        // action.
        ACTION action = null;
        switch (v.getId()) {
            case R.id.profile_action_unbind_wx_dialog_cancle:
                action = ACTION.CANCEL;
                break;
            case R.id.profile_action_unbind_wx_dialog_sure:
                action = ACTION.SURE;
                break;
        }
        // With no listener set, a click does nothing and the dialog stays open; with one, the
        // dialog is dismissed before the listener is called.
        if (mSheetClickListener != null) {
            dismiss();
            mSheetClickListener.onClickListener(action, this);
        }
    }
}
