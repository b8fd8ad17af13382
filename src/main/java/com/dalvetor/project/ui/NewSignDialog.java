/*
 * Shows a sign-in result dialog on an MVP contract. The view creates a SignInPresenter, asks it
 * for an ad when the view is created and for the sign-in state on every resume, and the presenter
 * answers through the SignInContract.View callbacks. Sign-in data fills the day and coin texts and
 * plays a coin sound; a tapped ad opens its link. The sign-in button opens a web page for the
 * current user once the presenter reports a sign-in. The presenter is released when the view is
 * destroyed.
 */
package com.dalvetor.project.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.NoteSound;
import com.dalvetor.project.presenter.SignInPresenter;

public class NewSignDialog extends BaseDialogFragment implements SignInContract.View {
    TextView mSignInfoText;
    TextView mCoinText;
    /**
     * Assigned only through setPresenter, yet onViewCreated uses it right after constructing
     * SignInPresenter, so that code depends on the constructor calling setPresenter with itself.
     */
    protected SignInContract.Presenter mPresenter;

    ImageButton mSignInBtn;
    ImageView mAdImage;

    public NewSignDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SignDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_singn_in_dialog_2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSignInfoText = (TextView) view.findViewById(R.id.sign_info_text);
        mCoinText = (TextView) view.findViewById(R.id.coin_text);
        mSignInBtn = (ImageButton) view.findViewById(R.id.sign_in_btn);
        mAdImage = (ImageView) view.findViewById(R.id.ad_image);

        new SignInPresenter(this);
        mPresenter.loadAdinfo();

        view.findViewById(R.id.close_btn).setOnClickListener(v -> onViewClick(v));
        mSignInBtn.setOnClickListener(v -> onViewClick(v));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the window background transparent, so only the layout's own background shows, and
        // stretches the dialog to full width with its height wrapped to content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void showWaitDialog(String title, String message) {
        FragmentActivity activity = getActivity();
        // With any other host, this call and dismissWaitDialog do nothing.
        if (activity instanceof V2Activity) {
            ((V2Activity) activity).showNetLoadingDialog(title, message);
        }
    }

    protected void dismissWaitDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof V2Activity) {
            ((V2Activity) activity).dismissLoadingDialog();
        }
    }

    private void onViewClick(View view) {
        if (view.getId() == R.id.sign_in_btn) {
            //去抽奖，跳转到抽奖页面
            if (mPresenter.isSignIn()) {
                String url = ServerUrlConfig.BASE_SERVER_URL + "/goldcoin/index.html#/?id=" + MasterManager.getInteractor().getUserId();
                WebViewActivity.startActivity(getContext(), url);
                StatUtils.addAppClickEvent(13, "签到-去抽奖");
                dismiss();
            }
        } else if (view.getId() == R.id.close_btn) {
            // Allows state loss, so closing still works after the host has saved its state.
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onDestroyView() {
        // The host's wait dialog is dismissed first; the presenter, when set, is released after
        // the view teardown.
        dismissWaitDialog();
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onCheckSignInfo(SignInfo info) {
        showSignedView(info);
    }

    @Override
    public void onSignInFail(int code, String msg) {
        // An empty message skips the toast, but the wait dialog and this dialog close either way.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        dismissWaitDialog();
        dismiss();
    }

    @Override
    public void onSignIn(int code, String msg) {
        dismissWaitDialog();
        Toast.makeText(getContext(), R.string.sign_success_tip, Toast.LENGTH_SHORT).show();
        NoteSound.get().playCoinSound();
    }

    @Override
    public void showNoSignView(SignInfo info) {

    }

    @Override
    public void showSignedView(SignInfo info) {
        // A null info leaves the texts unchanged. Otherwise days and coins are formatted into the
        // string resources and the coin sound plays on every call.
        if (info != null) {
            mSignInfoText.setText(getString(R.string.sign_get_tip_new, info.getSignDays()));
            mCoinText.setText(getString(R.string.sign_get_coin, info.getGainCoin()));
            NoteSound.get().playCoinSound();
        }
    }

    @Override
    public boolean isShowInWindow() {
        // isVisible is true only while the fragment is added, not hidden, and its view is attached
        // and shown.
        return isVisible();
    }

    @Override
    public void updateAdImage(AdInfo adInfo) {
        // With null adInfo nothing is loaded and no click listener is attached.
        if (adInfo != null) {
            GlideImageLoader.loadImageWithFixedSize(getContext(), adInfo.getImg(), mAdImage, R.drawable.ic_default);
            mAdImage.setOnClickListener(view -> {
                InternalLinksTool.gotoLink(getContext(), adInfo.getUrl());
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog asks the presenter for the sign-in
        // state again.
        mPresenter.checkSignInfo();
    }

    @Override
    public void setPresenter(SignInContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
