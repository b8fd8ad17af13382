/*
 * Bottom-sheet dialog whose window is set up at construction and whose content view is inflated in
 * onCreate. Texts passed to setTips are kept in fields and written to the views by applyTips, so
 * they can be set before or after the first show. A tap on any of the three rows dismisses the
 * sheet and then reports an ACTION, together with the dialog, to the listener.
 */
package com.dalvetor.project.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Bottom sheet with a tip and two choices (by default take a photo and pick from the album) and
 * a cancel button; reports the tapped one through IonActionSheetClickListener.
 */
public class ProfileActionSheetDialog extends Dialog implements View.OnClickListener {

    public enum ACTION {
        FIRST_ITEM, SECOND_ITEM, CANCEL;
    }

    public interface IonActionSheetClickListener {
        void onClickListener(ACTION action, ProfileActionSheetDialog dialog);
    }

    private TextView mTvTip;
    private TextView mTvFirst;
    private TextView mTvSecond;
    private TextView mTvCancel;

    /**
     * Inflated only once; if onCreate runs again, the same view and the texts already on it are
     * reused.
     */
    private View mContentView;

    /**
     * Makes sure the screen width is written to the window attributes only once per dialog.
     */
    private boolean mIsInitWidth = false;
    private IonActionSheetClickListener mSheetClickListener;

    /**
     * Texts given by setTips; null keeps the layout's own.
     */
    private CharSequence mTip;
    private CharSequence mFirstText;
    private CharSequence mSecondText;

    public ProfileActionSheetDialog(Context context) {
        super(context);
        setDialogParams();
    }

    public ProfileActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.profile_action_sheet_dialog_layout, null);
        }
        setContentView(mContentView);
        // The bottom sheet spans the screen width; set once.
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DeviceUtil.getScreenWidth(getContext());
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        mTvTip = (TextView) mContentView.findViewById(R.id.profile_action_sheet_tip);
        mTvFirst = (TextView) mContentView.findViewById(R.id.profile_action_sheet_first);
        mTvSecond = (TextView) mContentView.findViewById(R.id.profile_action_sheet_second);
        mTvCancel = (TextView) mContentView.findViewById(R.id.profile_action_sheet_cancel);
        mTvFirst.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // Applies any texts set before the first show, when the text views did not exist yet.
        applyTips();
    }

    public void setSheetClickListener(IonActionSheetClickListener sheetClickListener) {
        this.mSheetClickListener = sheetClickListener;
    }

    /**
     * The tip above the choices; an empty tip hides the tip line.
     */
    public void setTips(String tip) {
        // Null becomes "" so that applyTips still sets the text and hides the tip line, instead of
        // skipping it and keeping the layout's tip.
        mTip = tip == null ? "" : tip;
        applyTips();
    }

    /**
     * The tip and the first choice's text; a null first text keeps the current one.
     */
    public void setTips(String tip, String firstText) {
        mTip = tip == null ? "" : tip;
        if (firstText != null) {
            mFirstText = firstText;
        }
        applyTips();
    }

    /**
     * Each resource id is turned into a string right away, so these texts override the layout's
     * texts even before onCreate.
     */
    public void setTips(int tip, int firstText, int secondText) {
        mTip = getContext().getString(tip);
        mFirstText = getContext().getString(firstText);
        mSecondText = getContext().getString(secondText);
        applyTips();
    }

    private void applyTips() {
        // Before onCreate the text views are still null, so the stored texts wait for the call at
        // the end of onCreate.
        if (mContentView == null) {
            return;
        }
        if (mTip != null) {
            mTvTip.setText(mTip);
        }
        // Visibility follows the text on screen, not mTip: with mTip null, the layout's own tip
        // decides whether the line shows, and an empty one is hidden.
        mTvTip.setVisibility(TextUtils.isEmpty(mTvTip.getText()) ? View.GONE : View.VISIBLE);
        if (mFirstText != null) {
            mTvFirst.setText(mFirstText);
        }
        if (mSecondText != null) {
            mTvSecond.setText(mSecondText);
        }
    }

    /**
     * Called from both constructors, before any content exists: slide animation, bottom gravity,
     * and a tap outside cancels the sheet.
     */
    private void setDialogParams() {
        final Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog_aniamtion);
        win.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Any exception from showing is caught and dropped, so the caller never sees it.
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
        ACTION action;
        int id = v.getId();
        if (id == R.id.profile_action_sheet_first) {
            action = ACTION.FIRST_ITEM;
        } else if (id == R.id.profile_action_sheet_second) {
            action = ACTION.SECOND_ITEM;
        } else {
            action = ACTION.CANCEL;
        }
        // Dismissed before the callback, so the listener sees the sheet already closed.
        dismiss();
        if (mSheetClickListener != null) {
            mSheetClickListener.onClickListener(action, this);
        }
    }
}
