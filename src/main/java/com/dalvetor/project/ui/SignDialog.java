/*
 * Shows a sign-in dialog driven by SignInPresenter. On each resume the presenter checks the user's
 * sign state and answers through showSignedView or showNoSignView, which fill the texts and enable
 * the button. The button either opens the task center when the user has already signed in or sends
 * a sign-in request behind a wait dialog. On success the dialog toasts and checks the state again,
 * and on failure it closes.
 */
package com.dalvetor.project.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.presenter.SignInPresenter;
import com.dalvetor.project.ui.mine.TaskCenterFrag;

public class SignDialog extends BaseDialogFragment implements SignInContract.View {
    ImageView mCloseBtn;
    LinearLayout mContainer;

    TextView mSignInfoText;
    TextView mSignIntroduceText;
    TextView mSignIntroduceText2;
    Button mSignInBtn;
    protected SignInContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog has no title bar and uses the SignDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SignDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_singn_in_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSignInfoText = view.findViewById(R.id.sign_info_text);
        mSignIntroduceText = view.findViewById(R.id.sign_introduce_text);
        mSignIntroduceText2 = view.findViewById(R.id.sign_introduce_text_2);
        mSignInBtn = view.findViewById(R.id.sign_in_btn);
        mContainer = view.findViewById(R.id.container);
        mCloseBtn = view.findViewById(R.id.close_btn);

        mSignIntroduceText2.setText(Html.fromHtml(getString(R.string.con_sign_tip)));
        // The button stays disabled until a show view callback has set the sign state, so a click
        // cannot reach the presenter before that state is known.
        mSignInBtn.setEnabled(false);

        // 初始化
        new SignInPresenter(this);

        // Both clicks go to onViewClick, which tells them apart by view ID.
        mCloseBtn.setOnClickListener(this::onViewClick);
        mSignInBtn.setOnClickListener(this::onViewClick);
    }

    @Override
    public void updateAdImage(AdInfo adInfo) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ColorDrawable(0) gives a fully transparent window background; the window fills the width
        // and wraps the height of its content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The wait dialog shows only when the host is a V2Activity; any other host gets no indicator.
     */
    protected void showWaitDialog(String title, String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof V2Activity) {
            ((V2Activity) activity).showNetLoadingDialog(title, msg);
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
            // isSignIn decides the button's job: an already signed-in user is sent to the task
            // center, and anyone else sends a sign-in request.
            if (mPresenter.isSignIn()) {
                ContentActivity.startActivity(getContext(), TaskCenterFrag.class, null);
                dismiss();
            } else {
                StatUtils.addAppClickEvent(2, ((TextView) view).getText().toString());
                mPresenter.signIn();
                // The request path is passed as the wait dialog's message text.
                showWaitDialog(getContext().getString(R.string.common_wait), "/userSignIn/signIn");
            }

        } else if (view.getId() == R.id.close_btn) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The wait dialog is dismissed before the view is torn down so no loading dialog outlives
        // it.
        dismissWaitDialog();
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public boolean isShowInWindow() {
        return isVisible();
    }

    @Override
    public void onCheckSignInfo(SignInfo signInfo) {
        showSignedView(signInfo);
    }

    @Override
    public void onSignInFail(int code, String errMsg) {
        // The toast shows only when there is a message; the dialog closes either way.
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
        }
        dismissWaitDialog();
        dismiss();
    }

    @Override
    public void onSignIn(int code, String msg) {
        dismissWaitDialog();
        Toast.makeText(getContext(), R.string.sign_success_tip, Toast.LENGTH_SHORT).show();
        // Checking again after success makes the presenter redraw the dialog in its signed-in
        // state.
        mPresenter.checkSignInfo();
    }


    @Override
    public void showSignedView(SignInfo signInfo) {
        if (null != signInfo) {
            String signInfoText = getString(R.string.sign_days_signed_tip, signInfo.getSignDays());
            SpannableString spannableString = new SpannableString(signInfoText);
            // Enlarges the text 1.5x from index 5 up to the last character; for a 12-character
            // string that covers indices 5 to 10. The string must be at least 6 characters long.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 5, signInfoText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSignInfoText.setText(spannableString);
            String introduceText = getString(R.string.sign_yet_get_tip, signInfo.getGainCoin());
            mSignIntroduceText.setText(Html.fromHtml(introduceText));
        }
        // Even with null info, the button gets the signed label and is enabled.
        mSignInBtn.setText(R.string.activity_tab_main_change_tip);
        mSignInBtn.setEnabled(true);
    }

    @Override
    public void showNoSignView(SignInfo signInfo) {
        String signInfoText = getString(R.string.sign_days_tip, signInfo.getSignDays());
        SpannableString spannableString = new SpannableString(signInfoText);
        // Same enlarging as showSignedView, but starting at index 3.
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 3, signInfoText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSignInfoText.setText(spannableString);
        mSignIntroduceText.setText(Html.fromHtml(getString(R.string.sign_can_get_tip, signInfo.getGainCoin())));
        mSignInBtn.setText(R.string.sign_btn_tip);
        mSignInBtn.setEnabled(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the presenter for the sign state again, so the dialog reflects sign-ins
        // made elsewhere.
        mPresenter.checkSignInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setPresenter(SignInContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
