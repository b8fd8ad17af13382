/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then types a new
 * password twice and submits account, code and password through the presenter. The presenter runs
 * the auth-code button via getAuthCodeSuccess, updateCountdown, getAuthCodeActive and
 * showGetCodeAgain, and reports the reset through onResetSuccess or onResetFail. The success and
 * fail callbacks close the loading dialog opened at each request. A shared text watcher sets the
 * submit button from presenter checks once a code has been requested, and mPresenter must be set
 * through setPresenter before any listener fires.
 */
package com.dalvetor.project.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.user.ResetPwdPresenter;
import com.dalvetor.project.presenter.user.impl.ResetPwdPrst;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.view.mine.ResetPwdView;

public class ResetPwdUI extends BaseToolbarActivity implements ResetPwdView {
    EditText mAccountEdit;
    EditText mCodeEdit;
    TextView mAuthCodeBtn;
    EditText mPwdEdit;
    EditText mPwdConfirmEdit;
    /**
     * Bound to the register_btn id; here its click submits resetPwd.
     */
    Button mRegisterBtn;
    CheckBox mShowPwdSwitch;

    private ResetPwdPresenter mPresenter;

    @Override
    protected void initData() {
        new ResetPwdPrst(ModelFactory.getModel(AccountInteractor.class),this);
    }

    @Override
    protected void initView() {
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mPwdConfirmEdit = (EditText) findViewById(R.id.pwd_confirm_edit);
        mAuthCodeBtn = (TextView) findViewById(R.id.auth_code_btn);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mShowPwdSwitch = (CheckBox) findViewById(R.id.show_pwd_switch);
    }

    @Override
    protected void addListener() {
        mAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit passes the full phone text to the presenter.
                mPresenter.onPhoneChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCodeEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);
        mPwdConfirmEdit.addTextChangedListener(mWatcher);

        mShowPwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inverted as in registration: a checked box passes false and shows the password
                // as plain text.
                setPwdVisible(!isChecked);
            }
        });
        // Fires the listener only if the box starts checked, since CompoundButton notifies on
        // change only.
        mShowPwdSwitch.setChecked(false);
        mRegisterBtn.setOnClickListener(this::onClickView);
        mAuthCodeBtn.setOnClickListener(this::onClickView);
    }

    /**
     * 切换密码的显示方式，参数为 true 时隐藏密码
     */
    private void setPwdVisible(boolean visible) {
        if (visible) {
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end after the display mode of the password field changes; the
        // confirm field is not toggled.
        mPwdEdit.setSelection(mPwdEdit.getText().length());
    }

    private void onClickView(View v) {
        String account = mAccountEdit.getText().toString();
        if (account == null) {
            account = "";
        }
        // There is no agreement checkbox here, so the submit path only checks that both passwords
        // match before opening the dialog.
        switch (v.getId()) {
                // 获取验证码
            case R.id.auth_code_btn:
                showLoadingDialog("正在获取验证码");
                // The result returns through getAuthCodeSuccess or getAuthCodeFail, which close
                // this dialog.
                mPresenter.getAuthCode(account);
                break;

                // 重置密码
                case R.id.register_btn:
                    String pwd = mPwdEdit.getText().toString();
                    String code = mCodeEdit.getText().toString();

                    String confirmPwd = mPwdConfirmEdit.getText().toString();
                    if (!confirmPwd.equals(pwd)) {
                        showToast(R.string.passeord_diff_tip);
                        return;
                    }
                    showLoadingDialog("");
                    // Account, code and password go out together, each as the field's text at
                    // click time; onResetSuccess or onResetFail closes the dialog.
                    mPresenter.resetPwd(account, code, pwd);
                    break;
        }
    }

    @Override
    public void onResetSuccess() {
        dismissLoadingDialog();
        showToast("密码已重置");
        // Unlike registration, no result is set; the screen just closes.
        finish();
    }

    @Override
    public void onResetFail(int errcode, String errmsg) {
        dismissLoadingDialog();
        showToast(errmsg);
    }

    @Override
    public void getAuthCodeSuccess() {
        // Disabled on success; the countdown relabels it and showGetCodeAgain re-enables it.
        mAuthCodeBtn.setEnabled(false);
        dismissLoadingDialog();
        showToast(getString(R.string.get_auth_code_success));
    }

    @Override
    public void getAuthCodeFail(String errmsg) {
        dismissLoadingDialog();
        showToast(errmsg);
    }

    @Override
    public void updateCountdown(int countdown) {
        // Zero or negative values keep the previous label until showGetCodeAgain replaces it.
        if (countdown > 0) {
            mAuthCodeBtn.setText(getString(R.string.register_get_auth_code_countdown, countdown));
        }
    }

    @Override
    public void getAuthCodeActive(boolean active) {
        mAuthCodeBtn.setEnabled(active);
    }

    @Override
    public void showGetCodeAgain() {
        mAuthCodeBtn.setText(R.string.register_get_auth_code_again);
        mAuthCodeBtn.setEnabled(true);
    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Before a code has been requested, typing leaves the submit button's state alone.
            if (!mPresenter.isGetAuthCode()) {
                return;
            }

            String pwd = mPwdEdit.getText().toString();
            String confirmPwd = mPwdConfirmEdit.getText().toString();
            // Only equal lengths reach checkParams: a 6-character password against a 5-character
            // confirmation disables the button at once, while equal-length but different texts
            // pass here and are stopped by the match check on click.
            if (pwd.length() == confirmPwd.length()) {
                String code = mCodeEdit.getText().toString();
                mRegisterBtn.setEnabled(mPresenter.checkParams(pwd, code));
            } else {
                mRegisterBtn.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    public void setPresenter(ResetPwdPresenter presenter) {
        // Only stored here, with no init call; onDestroy releases it when it has been set.
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_reset_password;
    }
}
