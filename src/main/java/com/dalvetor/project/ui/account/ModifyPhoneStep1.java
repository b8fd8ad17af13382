/*
 * First step of the phone change: shows the current number loaded by the presenter, requests a
 * code for it and submits that code for checking. The host must call setPresenter before initDatas
 * runs, or the view is never attached. When the check succeeds this fragment replaces itself with
 * ModifyPhoneStep2, handing over the same presenter, and it detaches its own view when its view
 * hierarchy is destroyed.
 */
package com.dalvetor.project.ui.account;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.widget.SimpleTextWatcher;

public class ModifyPhoneStep1 extends BaseFragment implements ModifyPhoneContract.CheckView {

    TextView mPhoneText;
    TextView mAuthCodeBtn;
    EditText mCodeEdit;
    Button mRegisterBtn;

    ModifyPhoneContract.Presenter mPresenter;


    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_modify_phone_step1, container, false);
    }

    @Override
    public void onLoadOriginalPhone(String phone) {
        // The code button is enabled only once a number is shown, since the request uses the text
        // of mPhoneText.
        mPhoneText.setText(phone);
        mAuthCodeBtn.setEnabled(true);
    }

    @Override
    protected void initViews(View view) {
        mPhoneText = (TextView) view.findViewById(R.id.phone_text);
        mAuthCodeBtn = (TextView) view.findViewById(R.id.auth_code_btn);
        mCodeEdit = (EditText) view.findViewById(R.id.code_edit);
        mRegisterBtn = (Button) view.findViewById(R.id.register_btn);
        mRegisterBtn.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        mCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Six or more characters unlock the submit button.
                mRegisterBtn.setEnabled(s.length() >= 6);
            }
        });
        mRegisterBtn.setOnClickListener(this::onClickView);
        mAuthCodeBtn.setOnClickListener(this::onClickView);
    }

    private void onClickView(View v) {
        // The phone comes from the displayed text, not user input, so it is whatever
        // onLoadOriginalPhone last set.
        String phone = mPhoneText.getText().toString();
        String authCode = mCodeEdit.getText().toString();
        if (v.getId() == R.id.auth_code_btn) {
            mPresenter.getOriginalAuthCode(phone);
            // Stays disabled until getAuthCodeFail or showGetCodeAgain turns it back on, so a
            // second request cannot be sent during the countdown.
            mAuthCodeBtn.setEnabled(false);
        } else if (v.getId() == R.id.register_btn) {
            showWaitDialog("");
            mPresenter.checkOriginalPhone(phone, authCode);
        }
    }

    @Override
    protected void initDatas() {
        if (null != mPresenter) {
            mPresenter.activeCheckView(this);
        }
    }

    @Override
    public void getAuthCodeSuccess() {
        showToast(getString(R.string.get_auth_code_success));
        mCodeEdit.setText("");
        mCodeEdit.requestFocus();
    }

    @Override
    public void getAuthCodeFail(String msg) {
        showToast(msg);
        mAuthCodeBtn.setEnabled(true);
    }

    @Override
    public void authCodeSuccess() {
        dismissWaitDialog();
        ModifyPhoneStep2 step2 = new ModifyPhoneStep2();
        step2.setPresenter(mPresenter);
        // Replaced without a tag into content_group; commitAllowingStateLoss lets the switch
        // proceed even if this callback arrives after state was saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                .replace(R.id.content_group, step2)
                .commitAllowingStateLoss();
    }

    @Override
    public void authCodeFail(String msg) {
        dismissWaitDialog();
        showToast(msg);
    }

    @Override
    public void updateCountdown(int time) {
        if (time > 0) {
            mAuthCodeBtn.setText(getString(R.string.register_get_auth_code_countdown, time));
        }
    }

    @Override
    public void showGetCodeAgain() {
        mAuthCodeBtn.setText(R.string.register_get_auth_code_again);
        mAuthCodeBtn.setEnabled(true);
    }

    @Override
    public void setPresenter(ModifyPhoneContract.Presenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mPresenter) {
            // Only the check view is detached; the presenter stays alive for step two.
            mPresenter.releaseCheckView();
        }
    }
}
