/*
 * Holds a message resource id, a prize id and a receive type set from outside, and applies the
 * message in onCreate or at once if the views already exist. setMessage and setPrizeInfosId may be
 * called before or after show, because onCreate reapplies the stored message. Each button click
 * first closes the dialog and only then calls the callback, so the callback runs with the dialog
 * already gone.
 */
package com.dalvetor.project.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Asks to confirm taking a prize. Sure hands back the prize id and receive type given to
 * setPrizeInfosId; cancel reports onClickCancel. Either closes the dialog.
 */
public class ExchangePrizeDialog extends Dialog implements View.OnClickListener {

    public interface IonSureClickPrizeCallback {
        /**
         * @param codes  the prize id given to setPrizeInfosId
         * @param cardNo the receive type given to setPrizeInfosId
         */
        void onSureClickPrize(String codes, String cardNo);

        /**
         * Called for any click that is not the sure button, which in this layout means cancel;
         * closing the dialog another way, such as with the back key, does not call it.
         */
        void onClickCancel();
    }

    private TextView mTvMessage;
    private View mContentView;
    /**
     * Guards the window-width setup so that it runs only once for this instance.
     */
    private boolean mIsInitWidth = false;

    private IonSureClickPrizeCallback mCallback;
    /**
     * A string resource id; 0 means none was set, and the layout's own text stays.
     */
    private int mMessage;
    private String mPrizeId;
    private String mReceiveType;

    public ExchangePrizeDialog(Context context) {
        super(context);
    }

    public ExchangePrizeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.exchange_prize_dialog_layout, null);
        }
        setContentView(mContentView);
        // Screen width less 80dp, as the app's other notice dialogs.
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // If getScreenWidth returns 1080 and dp2px returns 240 for 80, the window is 840
            // pixels wide.
            lp.width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 80.0F);
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        mTvMessage = (TextView) mContentView.findViewById(R.id.exchange_prize_dialog_message);
        Button sure = (Button) mContentView.findViewById(R.id.exchange_prize_dialog_sure);
        Button cancel = (Button) mContentView.findViewById(R.id.exchange_prize_dialog_cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Applies a message that was set before the dialog was first created, while mTvMessage was
        // still null.
        if (mMessage != 0) {
            mTvMessage.setText(mMessage);
        }
    }

    public void setOnClickPrizeCallback(IonSureClickPrizeCallback callback) {
        mCallback = callback;
    }

    public void setMessage(int message) {
        mMessage = message;
        // Before onCreate the view does not exist yet, so the stored id is applied there instead.
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    public void setPrizeInfosId(String prizeId, String receiveType) {
        mPrizeId = prizeId;
        mReceiveType = receiveType;
    }

    @Override
    public void show() {
        // An exception thrown while showing is caught and dropped, and the same is done in
        // dismiss, so callers see no error.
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
        // Closes in every case, so a tap closes the dialog even when no callback is set.
        dismiss();
        if (mCallback == null) {
            return;
        }
        if (v.getId() == R.id.exchange_prize_dialog_sure) {
            // Passes the stored strings as they are; both are null if setPrizeInfosId was never
            // called.
            mCallback.onSureClickPrize(mPrizeId, mReceiveType);
        } else {
            mCallback.onClickCancel();
        }
    }
}
