/*
 * Registration screen that collects a phone number, SMS code, password with confirmation and an
 * optional invite code, and hands them to the presenter. The presenter drives the auth-code button
 * through getAuthCodeSuccess, updateCountdown, getAuthCodeActive and showGetCodeAgain, and answers
 * registration through onRegisterSuccess or onRegisterFail. Each request opens a loading dialog
 * that its success and fail callbacks close. OpenInstall install data can prefill the invite code,
 * and a successful registration is reported to OpenInstall and the phone number handed back to the
 * calling activity. The shared text watcher only starts gating the register button once the
 * presenter says a code was requested.
 */
package com.dalvetor.project.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalvetor.project.R;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.utils.json.GsonUtil;
import com.dalvetor.project.presenter.user.RegisterPresenter;
import com.dalvetor.project.presenter.user.impl.RegisterPrst;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.view.mine.AccountRegisterView;

public class RegisterUI extends BaseToolbarActivity implements AccountRegisterView  {
    EditText mAccountEdit;
    EditText mCodeEdit;
    TextView mAuthCodeBtn;
    EditText mPwdEdit;
    EditText mPwdConfirmEdit;
    EditText mInviteCodeEdit;
    Button mRegisterBtn;
    CheckBox mShowPwdSwitch;
    CheckBox mProtocolCheckbox;

    /**
     * Set only through setPresenter, and it must be set before any text edit or click reaches the
     * listeners.
     */
    private RegisterPresenter mPresenter;

    @Override
    protected void initData() {
        new RegisterPrst(ModelFactory.getModel(AccountInteractor.class),this);
    }

    @Override
    protected void initView() {
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mAuthCodeBtn = (TextView) findViewById(R.id.auth_code_btn);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mPwdConfirmEdit = (EditText) findViewById(R.id.pwd_confirm_edit);
        mInviteCodeEdit = (EditText) findViewById(R.id.invite_code_edit);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mShowPwdSwitch = (CheckBox) findViewById(R.id.show_pwd_switch);
        mProtocolCheckbox = (CheckBox) findViewById(R.id.protocol_checkbox);

        // The install callback fills the invite field from the install data's JSON. Only an
        // "invCode" member that exists, is not JSON null and is non-empty as a string gets
        // written. So a payload like {"invCode":"AB12"} prefills AB12, while {"invCode":""} leaves
        // any typed value in place.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                appData.getChannel();
                String data = appData.getData();

                JsonObject jsonObject = GsonUtil.getGson().fromJson(data, JsonObject.class);
                // A null parse result skips the prefill entirely.
                if (jsonObject != null) {
                    JsonElement invCodeElement = jsonObject.get("invCode");
                    if (invCodeElement != null && !invCodeElement.isJsonNull()) {
                        String invCode = invCodeElement.getAsString();
                        if (invCode.length() > 0) {
                            mInviteCodeEdit.setText(invCode);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void addListener() {
        mAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit forwards the whole phone text, not just the changed part, to the
                // presenter.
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
                // The box means "show password", so its state is inverted: checked passes false,
                // which swaps in plain-text display.
                setPwdVisible(!isChecked);
            }
        });
        // CompoundButton only notifies on a real change, so this runs the listener and masks the
        // password only if the layout started the box checked.
        mShowPwdSwitch.setChecked(false);
        mRegisterBtn.setOnClickListener(this::onClickView);
        mAuthCodeBtn.setOnClickListener(this::onClickView);
        findViewById(R.id.account_protocol).setOnClickListener(this::onClickView);
        findViewById(R.id.account_privacy_policy).setOnClickListener(this::onClickView);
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
        // Puts the cursor back at the end after the display mode changes; only the password field
        // is toggled, and the confirm field keeps its own display.
        mPwdEdit.setSelection(mPwdEdit.getText().length());
    }

    private void onClickView(View v) {
        String account = mAccountEdit.getText().toString();

        switch (v.getId()) {
            // 注册
            case R.id.register_btn:
                // Checks run in a fixed order: protocol agreement first, then password match. Only
                // when both pass does the loading dialog open and register run, with the invite
                // code sent as typed, even empty.
                if (!mProtocolCheckbox.isChecked()) {
                    showToast(R.string.please_read_dalvetor_tip);
                    return;
                }

                String pwd = mPwdEdit.getText().toString();
                String code = mCodeEdit.getText().toString();
                String inviteCode = mInviteCodeEdit.getText().toString();
                String confirmPwd = mPwdConfirmEdit.getText().toString();
                if (!confirmPwd.equals(pwd)) {
                    showToast(R.string.passeord_diff_tip);
                    return;
                }
                showLoadingDialog(R.string.registering_tip);
                mPresenter.register(account, code, pwd, inviteCode);
                break;

            // 获取验证码
            case R.id.auth_code_btn:
                // The phone text is sent without checks here; the answer comes back through
                // getAuthCodeSuccess or getAuthCodeFail, which close this dialog.
                showLoadingDialog("正在获取验证码");
                mPresenter.getAuthCode(account);
                break;
            case R.id.account_protocol:
                WebViewActivity.startActivity(this, ServerUrlConfig.USER_AGREEMENT_URL);
                break;
            case R.id.account_privacy_policy:
                WebViewActivity.startActivity(this, ServerUrlConfig.PRIVACY_POLICY_URL);
                break;
        }
    }

    @Override
    public void onRegisterSuccess() {
        dismissLoadingDialog();
        showToast("注册成功");

        //上报统计
        OpenInstall.reportRegister();

        //返回数据
        String account = mAccountEdit.getText().toString();
        // The phone returned is the field's text at the time success arrives, put under the
        // "phone" extra with RESULT_OK for the launching activity to read.
        Intent intent = new Intent();
        intent.putExtra("phone", account);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRegisterFail(int errcode, String errmsg) {
        dismissLoadingDialog();
        showToast(errmsg);
    }

    @Override
    public void getAuthCodeSuccess() {
        // The button stays disabled after success; updateCountdown then rewrites its label and
        // showGetCodeAgain re-enables it.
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
        // Values of zero or below keep the last label, such as the one showing 1, until
        // showGetCodeAgain replaces it.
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
            // Until the presenter reports a requested code, typing leaves the register button's
            // enabled state untouched.
            if (!mPresenter.isGetAuthCode()) {
                return;
            }

            String pwd = mPwdEdit.getText().toString();
            String confirmPwd = mPwdConfirmEdit.getText().toString();
            // Equal lengths gate the call to checkParams: "pass12" against "pass1" disables the
            // button without asking, while same-length but different texts still reach checkParams
            // and are stopped by the equality check on click. The arguments go password then code,
            // and the invite field is not watched, so it never affects the button.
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        // Unlike the modify screen, no init call is made; the reference is only stored and later
        // released in onDestroy.
        mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_account_register;
    }
}
