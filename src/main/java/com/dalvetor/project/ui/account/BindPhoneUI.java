/*
 * Screen that links a phone number to a WeChat login result passed in the "wxResult" extra.
 * initData builds the presenter, which hands itself back through setPresenter; text watchers and
 * clicks then forward phone, code and invite input to it, and its callbacks drive the auth-code
 * button, the invite field and the loading dialog. On a successful bind the typed phone goes back
 * to the caller as the "phone" result extra before the screen closes.
 */
package com.dalvetor.project.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.presenter.user.BindPhonePresenter;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.widget.SimpleTextWatcher;

/**
 * 登录绑定微信
 */

public class BindPhoneUI extends BaseToolbarActivity implements BindPhoneContract.View {

    EditText mAccountEdit;
    TextView mAuthCodeBtn;
    EditText mCodeEdit;
    Button mRegisterBtn;
    EditText mInviteCodeEdit;

    /**
     * Assigned only in setPresenter; every listener below dereferences it, so they rely on
     * initData having produced one.
     */
    BindPhoneContract.Presenter mPresenter;


    @Override
    protected void initView() {
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mAuthCodeBtn = (TextView) findViewById(R.id.auth_code_btn);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mInviteCodeEdit = (EditText) findViewById(R.id.invite_code_edit);
        mRegisterBtn.setEnabled(false);
        mRegisterBtn.setOnClickListener(this::onClickView);
        mAuthCodeBtn.setOnClickListener(this::onClickView);
    }

    @Override
    protected void addListener() {
        mCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The bind button unlocks once six or more characters are typed, e.g. "12345"
                // keeps it off and "123456" turns it on.
                mRegisterBtn.setEnabled(s.length() >= 6);
            }
        });
        mAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact 11-character entry is passed to the presenter; any other length
                // disables the code button, and in this class only activeAuthCodeBtn,
                // getAuthCodeFail or showGetCodeAgain turn it back on.
                if (s.length() == 11){
                    mPresenter.changePhone(s.toString());
                }else {
                    mAuthCodeBtn.setEnabled(false);
                }
            }
        });
    }

    protected void onClickView(View v) {
        String mobile = mAccountEdit.getText().toString();
        if (v.getId() == R.id.auth_code_btn) {
            mPresenter.getAuthCode(mobile);
            // Disabled at once so repeated taps cannot send a second request; getAuthCodeFail or
            // showGetCodeAgain re-enable it.
            mAuthCodeBtn.setEnabled(false);
        } else if (v.getId() == R.id.register_btn) {
            showLoadingDialog("");
            String authCode = mCodeEdit.getText().toString();
            String inviteCode = mInviteCodeEdit.getText().toString();
            mPresenter.bindPhone(mobile, authCode, inviteCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_login_bind_wx;
    }

    @Override
    protected void initData() {
        String wxResult = getIntent().getStringExtra("wxResult");
        // Without a WeChat result there is nothing to bind, so the screen closes before any
        // presenter exists; the null check in onDestroy covers this path.
        if (TextUtils.isEmpty(wxResult)) {
            finish();
            return;
        }
        new BindPhonePresenter(this, wxResult);
    }

    @Override
    public void getAuthCodeSuccess(String msg) {
        showToast(msg);
        mCodeEdit.setText("");
        mCodeEdit.requestFocus();
    }

    @Override
    public void showInviteCodeInput(boolean isShow) {
        mInviteCodeEdit.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void activeAuthCodeBtn() {
        mAuthCodeBtn.setEnabled(true);
    }

    @Override
    public void getAuthCodeFail(String msg) {
        showToast(msg);
        mAuthCodeBtn.setEnabled(true);
    }

    @Override
    public void bindSuccess() {
        dismissLoadingDialog();
        String mobile = mAccountEdit.getText().toString();
        Intent data = new Intent();
        // LoginUI reads this "phone" extra to prefill its account field.
        data.putExtra("phone", mobile);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void bindFail(String msg) {
        dismissLoadingDialog();
        showToast(msg);
    }

    @Override
    public void updateCountdown(int time) {
        // Zero or negative values leave the label alone; showGetCodeAgain resets the label and
        // enables the button.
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
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.release();
        }
    }
}
