/*
 * Shows a live stream's coin total, per-raise amount and description, and lets a logged-in user
 * raise coins for the stream after confirming a dialog. initDatas creates a LiveRaisePrst and
 * hands it the LiveInfo parcel from the fragment arguments; the view callback initLiveInfo caches
 * the bean in mLiveInfo and fills the text views. The raise button checks login and stream status
 * before asking the presenter to raise, and onCoinRaise shows either the error message or the
 * presenter's updated coin total.
 */
package com.dalvetor.project.ui.live;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.presenter.live.LiveRaisePresenter;
import com.dalvetor.project.presenter.live.impl.LiveRaisePrst;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.view.live.LiveRaiseView;

public class LiveRaiseFrag extends BaseFragment implements LiveRaiseView {

    private static final String TAG = "LiveRaiseFrag";

    View mCoinLayout;
    TextView mCoinCount;
    TextView mCoinUnit;
    TextView mDescription;
    TextView mCoinRaiseBtn;

    LiveRaisePresenter mRaisePresenter;
    LiveInfoBean mLiveInfo;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return (View) View.inflate(getContext(), R.layout.frag_live_raise, null);
    }

    @Override
    protected void initViews(View view) {
        mCoinLayout = view.findViewById(R.id.raise_coin_layout);
        mCoinCount = (TextView) view.findViewById(R.id.coin_count);
        mCoinUnit = (TextView) view.findViewById(R.id.coin_unit);
        mDescription = (TextView) view.findViewById(R.id.live_description);
        mCoinRaiseBtn = (TextView) view.findViewById(R.id.raise_coin_btn);
    }

    @Override
    protected void initListeners() {
        mCoinRaiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen and nothing else happens on this
                // tap.
                if (!DalveTorApplication.getMasterLoginState()) {
                    LoginUI.startActivity(getActivity());
                    return;
                }

                // Relies on initLiveInfo having stored the bean before the button is tapped.
                LiveInfoBean liveInfoBean = mLiveInfo;
                // Status 1 and status 3 each block raising with their own message; any other
                // status opens the confirmation dialog.
                if (liveInfoBean.getStatus() == 1) {
                    showToast(getString(R.string.live_not_raise_pre));
                } else if (liveInfoBean.getStatus() == 3) {
                    showToast(getString(R.string.live_not_raise_end));
                } else {
                    showRaiseCoinTips(liveInfoBean);
                }
            }
        });
    }


    private void showRaiseCoinTips(final LiveInfoBean liveInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.tip);
        // The per-raise coin amount fills the format argument of the tip text.
        builder.setMessage(getString(R.string.live_raise_coins_tips, liveInfo.getSingleCoin()));
        builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the OK button raises; raiseCoinLive takes no argument, so the bean passed
                // to this method is used only for the dialog message.
                mRaisePresenter.raiseCoinLive();
            }
        });
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.show();
    }

    @Override
    protected void initDatas() {

        mRaisePresenter = new LiveRaisePrst(this);
        setPresenter(mRaisePresenter);
        // getArguments() must be non-null; without a LiveInfo parcel, the presenter is not given
        // any live info.
        LiveInfoBean liveInfoBean = getArguments().getParcelable("LiveInfo");
        if (null != liveInfoBean) {
            mRaisePresenter.initLiveInfo(liveInfoBean);
        }
    }


    @Override
    public void initLiveInfo(LiveInfoBean liveInfo) {
        // The mCoinUnit check skips a call that arrives before initViews has found the views; for
        // example, a single-coin value of 5 is shown as "+5".
        if (null != liveInfo && mCoinUnit != null) {
            mLiveInfo = liveInfo;
            mCoinUnit.setText(String.format("+%s", liveInfo.getSingleCoin()));
            mDescription.setText(liveInfo.getDescription());
            mCoinCount.setText(String.valueOf(liveInfo.getHasCoin()));
        }
    }

    @Override
    public void onCoinRaise(int code, String msg) {
        // Code 0 means success, and the count is then re-read from the presenter's bean rather
        // than from mLiveInfo; any other code only shows msg.
        if (code != 0) {
            showToast(msg);
        } else {
            mCoinCount.setText(String.valueOf(mRaisePresenter.getLiveInfoBean().getHasCoin()));
        }
    }

    /**
     * Empty: the presenter is kept in mRaisePresenter instead, so the setPresenter call in
     * initDatas has no effect.
     */
    @Override
    public void setPresenter(LiveRaisePresenter presenter) {

    }
}
