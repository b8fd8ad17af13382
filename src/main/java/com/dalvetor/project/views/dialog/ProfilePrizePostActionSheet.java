/*
 * Shows the title of a stored PrizeInfo above four input fields, and hands every button tap, with
 * all four trimmed entries and the prize, to one listener. applyDatas does nothing before onCreate
 * and runs again from onCreate, so setDatas can be called at any time. Unlike the other sheets,
 * onClick does not close the dialog when a listener is set: the listener can check the entries and
 * leave the sheet open, and it must call dismiss itself, even for CANCEL.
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
 * Bottom sheet asking where to post a prize: name, phone, address and postcode. The tapped
 * button and the entries go to IonPostPrizeActionSheetClickListener, which closes the sheet.
 */
public class ProfilePrizePostActionSheet extends Dialog implements View.OnClickListener {

    public enum ACTION {
        SURE, CANCEL;
    }

    public interface IonPostPrizeActionSheetClickListener {
        /**
         * Called for both SURE and CANCEL with the current entries, while the sheet is still
         * showing.
         */
        void onPostPrizeActionListener(ACTION action, String name, String phoneNo, String address,
                                       String postNo, PrizeInfo info, ProfilePrizePostActionSheet dialog);
    }

    private TextView mTvPrize;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private EditText mEtPostNo;
    private View mContentView;
    private boolean mIsInitWidth = false;

    private IonPostPrizeActionSheetClickListener mSheetClickListener;
    /**
     * May be null; the prize line is then empty, and null is passed to the listener.
     */
    private PrizeInfo mPrizeInfo;

    public ProfilePrizePostActionSheet(Context context) {
        super(context);
        setDialogParams();
    }

    public ProfilePrizePostActionSheet(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.profile_prize_post_sheet_layout, null);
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
        mTvPrize = (TextView) mContentView.findViewById(R.id.profile_prize_post_prize);
        mEtName = (EditText) mContentView.findViewById(R.id.profile_prize_post_name);
        mEtPhone = (EditText) mContentView.findViewById(R.id.profile_prize_post_phone);
        mEtAddress = (EditText) mContentView.findViewById(R.id.profile_prize_post_address);
        mEtPostNo = (EditText) mContentView.findViewById(R.id.profile_prize_post_postno);
        Button sure = (Button) mContentView.findViewById(R.id.profile_prize_post_sure);
        Button cancel = (Button) mContentView.findViewById(R.id.profile_prize_post_cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        applyDatas();
    }

    public void setSheetClickListener(IonPostPrizeActionSheetClickListener sheetClickListener) {
        mSheetClickListener = sheetClickListener;
    }

    /**
     * The prize to post. The entries are kept between showings.
     */
    public void setDatas(PrizeInfo info) {
        mPrizeInfo = info;
        applyDatas();
    }

    private void applyDatas() {
        if (mContentView != null) {
            mTvPrize.setText(mPrizeInfo == null ? "" : mPrizeInfo.getTitle());
        }
    }

    private void setDialogParams() {
        final Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog_aniamtion);
        win.setGravity(Gravity.BOTTOM);
        // ADJUST_RESIZE keeps the four fields and the buttons above the keyboard when it opens.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap outside cancels the sheet without calling the listener, unlike the buttons.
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
        // Any view other than the sure button, which here means cancel, maps to CANCEL.
        ACTION action = v.getId() == R.id.profile_prize_post_sure ? ACTION.SURE : ACTION.CANCEL;
        // With no listener, nothing else would close the sheet after a tap, so it closes here.
        if (mSheetClickListener == null) {
            dismiss();
            return;
        }
        // The entries are read on each tap, and nothing here clears them, so a sheet that stays
        // open or is shown again keeps what was typed.
        mSheetClickListener.onPostPrizeActionListener(action, text(mEtName), text(mEtPhone),
                text(mEtAddress), text(mEtPostNo), mPrizeInfo, this);
    }

    /**
     * Trims spaces at both ends, so " abc " becomes "abc" and a field of only spaces gives "".
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
