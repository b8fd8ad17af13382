/*
 * Screen for changing the account password, or for setting one the first time. The user types the
 * current password and the new one twice, and a text watcher keeps the OK button enabled only
 * while the presenter accepts the input. A click checks locally that the two new passwords match
 * and then submits through the presenter. The presenter answers through onModifySuccess,
 * onSetSuccess or onModifyFail, and each of these closes the loading dialog opened at submit.
 * updatePwdStatus switches the screen into set-password mode, and both the watcher and the click
 * handler need mPresenter, which only setPresenter assigns.
 */
package com.dalvetor.project.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvetor.project.R;
import com.dalvetor.project.presenter.user.ModifyPwdPresenter;
import com.dalvetor.project.ui.BaseToolbarActivity;

public class ModifyPwdUI extends BaseToolbarActivity implements ModifyPwdContract.View {
    EditText mPwdEdit;
    EditText mPwdConfirmEdit;
    EditText mOriginalEdit;
    Button mOkBtn;
    private ModifyPwdContract.Presenter mPresenter;

    @Override
    protected void initData() {
        // The presenter instance is not kept here; the mPresenter field is filled only through
        // setPresenter.
        new ModifyPwdPresenter(this);
    }

    @Override
    protected void initView() {
        mOriginalEdit = (EditText) findViewById(R.id.original_pwd_edit);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mPwdConfirmEdit = (EditText) findViewById(R.id.pwd_confirm_edit);
        mOkBtn = (Button) findViewById(R.id.okButton);
    }

    @Override
    protected void addListener() {
        mOriginalEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);
        mPwdConfirmEdit.addTextChangedListener(mWatcher);
        mOkBtn.setOnClickListener(this::onClickView);
    }

    private void onClickView(View v) {
        String origin = mOriginalEdit.getText().toString();
        String pwd = mPwdEdit.getText().toString();

        switch (v.getId()) {
            case R.id.okButton:
                String confirmPwd = mPwdConfirmEdit.getText().toString();
                // The watcher gates the button on length alone, so the full equality check happens
                // here; a mismatch shows a toast and returns before any dialog opens.
                if (!confirmPwd.equals(pwd)) {
                    showToast(R.string.passeord_diff_tip);
                    return;
                }
                showLoadingDialog("");
                mPresenter.modifyPwd(origin, pwd);
                break;
        }
    }

    @Override
    public void onModifySuccess() {
        dismissLoadingDialog();
        showToast(R.string.modify_password_success_titie_tip);
        finish();
    }

    @Override
    public void onSetSuccess() {
        dismissLoadingDialog();
        showToast(R.string.set_password_success_tip);
        finish();
    }

    @Override
    public void onModifyFail(int errcode, String errmsg) {
        dismissLoadingDialog();
        showToast(errmsg);
    }

    @Override
    public void updatePwdStatus(boolean needsetpwd) {
        // With false nothing changes and the screen stays in modify mode; in set mode the hidden
        // original field still has its text read and passed to modifyPwd.
        if (needsetpwd) {
            mOriginalEdit.setVisibility(View.GONE);
            mOkBtn.setText(R.string.common_setting);
            setTitle(R.string.profile_setting_set_pwd);
        }
    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pwd = mPwdEdit.getText().toString();
            String confirmPwd = mPwdConfirmEdit.getText().toString();
            // Equal lengths are a cheap precondition. For example, new "abc123" against confirm
            // "abc12" (6 vs 5) disables the button without asking the presenter, while "abc123"
            // against "abc124" reaches checkParams and is only caught at click time.
            if (pwd.length() == confirmPwd.length()) {
                String originalPwd = mOriginalEdit.getText().toString();
                mOkBtn.setEnabled(mPresenter.checkParams(originalPwd, pwd));
            } else {
                mOkBtn.setEnabled(false);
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
    public void setPresenter(ModifyPwdContract.Presenter presenter) {
        mPresenter = presenter;
        // init is invoked only here, right after the reference is stored.
        mPresenter.init();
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
        return R.layout.ui_modify_password;
    }
}
