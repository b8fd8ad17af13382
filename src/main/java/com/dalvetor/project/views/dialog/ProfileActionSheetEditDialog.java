/*
 * Inflates the input field and the two buttons once in onCreate and wires both buttons to one
 * onClick, which maps the sure button's id to SURE and any other id to CANCEL. Every constructor
 * runs setDialogParams, so the bottom gravity, the animation, the keyboard mode and outside-touch
 * cancel hold whichever constructor is used. The field's text is read on each tap and passed along
 * trimmed, for SURE and CANCEL alike.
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
import android.widget.EditText;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Bottom sheet with one text field (the new nickname) and sure and cancel buttons; reports the
 * tapped button and the trimmed text through IonActionSheetClickListener.
 */
public class ProfileActionSheetEditDialog extends Dialog implements View.OnClickListener {

    public enum ACTION {
        SURE, CANCEL;
    }

    public interface IonActionSheetClickListener {
        /**
         * Receives the text for CANCEL as well as for SURE, so a listener that only wants a
         * confirmed name must check the action.
         */
        void onClickListener(ACTION action, String nickname, ProfileActionSheetEditDialog dialog);
    }

    /**
     * Nothing in this class clears it, so text typed earlier is still there the next time the same
     * instance is shown.
     */
    private EditText mEtInput;
    private Button mBtnSure;
    private Button mBtnCancel;

    private View mContentView;

    private boolean mIsInitWidth = false;
    private IonActionSheetClickListener mSheetClickListener;

    public ProfileActionSheetEditDialog(Context context) {
        super(context);
        setDialogParams();
    }

    public ProfileActionSheetEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.profile_action_sheet_edit_dialog_layout, null);
        }
        setContentView(mContentView);
        // Sets the window to the full screen width, once per instance.
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DeviceUtil.getScreenWidth(getContext());
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        mEtInput = (EditText) mContentView.findViewById(R.id.profile_action_sheet_edit_input);
        mBtnSure = (Button) mContentView.findViewById(R.id.profile_action_sheet_edit_sure);
        mBtnCancel = (Button) mContentView.findViewById(R.id.profile_action_sheet_edit_cancel);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void setSheetClickListener(IonActionSheetClickListener sheetClickListener) {
        this.mSheetClickListener = sheetClickListener;
    }

    /**
     * The sheet sits at the bottom and opens the keyboard with it.
     */
    private void setDialogParams() {
        final Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog_aniamtion);
        win.setGravity(Gravity.BOTTOM);
        // ADJUST_RESIZE shrinks the window while the keyboard is up, so the sheet and its buttons
        // stay above the keyboard.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap outside cancels the sheet without reaching onClick, so the listener hears nothing.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        try {
            // An exception from showing, or from closing in dismiss, is caught and dropped.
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
        ACTION action = v.getId() == R.id.profile_action_sheet_edit_sure ? ACTION.SURE : ACTION.CANCEL;
        // Dismissed before the callback, so the listener sees the sheet already closed.
        dismiss();
        if (mSheetClickListener != null) {
            // mEtInput is set in onCreate before any button gets this listener. Trimming turns "
            // abc " into "abc", and a field of only spaces into an empty string.
            mSheetClickListener.onClickListener(action, mEtInput.getText().toString().trim(), this);
        }
    }
}
