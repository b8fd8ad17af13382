/*
 * Keeps the tip and the PrizeInfo given to setDatas and copies them into the views through
 * applyDatas. applyDatas does nothing until onCreate has inflated the layout and is called again
 * from onCreate, so setDatas works before or after the first show. Sure and cancel share one
 * onClick that closes the sheet, then reports the action, the trimmed code and the stored prize.
 * Unlike the edit sheet, the keyboard mode here only resizes the window and does not ask for the
 * keyboard to open.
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
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Bottom sheet for taking a prize that needs a code: shows a tip and the prize, takes the code
 * and reports it with the prize through IonActionSheetClickListener.
 */
public class ProfileGetCodeSheetCode extends Dialog implements View.OnClickListener {

    public enum ACTION {
        SURE, CANCEL;
    }

    public interface IonActionSheetClickListener {
        /**
         * message is the trimmed code, and info is whatever setDatas last stored, which may be
         * null.
         */
        void onActionSheetClick(ACTION action, String message, PrizeInfo info, ProfileGetCodeSheetCode dialog);
    }

    private TextView mTvTip;
    private TextView mTvPrize;
    private EditText mEtCode;
    private View mContentView;
    private boolean mIsInitWidth = false;

    private IonActionSheetClickListener mSheetClickListener;
    /**
     * Set only by setDatas; until then the tip view gets null, which a TextView shows as empty.
     */
    private String mTip;
    private PrizeInfo mPrizeInfo;

    public ProfileGetCodeSheetCode(Context context) {
        super(context);
        setDialogParams();
    }

    public ProfileGetCodeSheetCode(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.profile_get_code_sheet_layout, null);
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
        mTvTip = (TextView) mContentView.findViewById(R.id.profile_get_code_tip);
        mTvPrize = (TextView) mContentView.findViewById(R.id.profile_get_code_prize);
        mEtCode = (EditText) mContentView.findViewById(R.id.profile_get_code_input);
        Button sure = (Button) mContentView.findViewById(R.id.profile_get_code_sure);
        Button cancel = (Button) mContentView.findViewById(R.id.profile_get_code_cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        applyDatas();
    }

    public void setSheetClickListener(IonActionSheetClickListener sheetClickListener) {
        mSheetClickListener = sheetClickListener;
    }

    /**
     * Shows the tip and the prize, and empties the code field for a new entry.
     */
    public void setDatas(String tip, PrizeInfo info) {
        mTip = tip;
        mPrizeInfo = info;
        // When a reused sheet gets setDatas before each show, the code field starts empty; without
        // that call, the last code stays.
        if (mEtCode != null) {
            mEtCode.setText("");
        }
        applyDatas();
    }

    private void applyDatas() {
        if (mContentView == null) {
            return;
        }
        mTvTip.setText(mTip);
        // A null prize shows an empty line instead of calling getTitle.
        mTvPrize.setText(mPrizeInfo == null ? "" : mPrizeInfo.getTitle());
    }

    private void setDialogParams() {
        final Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog_aniamtion);
        win.setGravity(Gravity.BOTTOM);
        // ADJUST_RESIZE keeps the code field and the buttons above the keyboard.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap outside cancels the sheet without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // An exception from showing, or from closing in dismiss, is caught and dropped.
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
        ACTION action = v.getId() == R.id.profile_get_code_sure ? ACTION.SURE : ACTION.CANCEL;
        // The sheet closes before the listener runs, and the code is read afterwards, which works
        // because the field keeps its text.
        dismiss();
        if (mSheetClickListener != null) {
            mSheetClickListener.onActionSheetClick(action, mEtCode.getText().toString().trim(), mPrizeInfo, this);
        }
    }
}
