/*
 * Second step of the phone change: the user types a new 11-character number, requests a code for
 * it and submits both. It shares the presenter created by ModifyPhoneUI, and setPresenter detaches
 * the step-one view as it takes over. The presenter's callbacks update the code button and
 * countdown, and a successful change finishes the host activity; when this view is destroyed the
 * presenter is released entirely.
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

public class ModifyPhoneStep2 extends BaseFragment implements ModifyPhoneContract.ModifyView {

    TextView mAuthCodeBtn;
    EditText mCodeEdit;
    Button mRegisterBtn;
    EditText mAccountEdit;

    ModifyPhoneContract.Presenter mPresenter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_modify_phone_step2, container, false);
    }



    @Override
    protected void initViews(View view) {
        mAuthCodeBtn = (TextView) view.findViewById(R.id.auth_code_btn);
        mCodeEdit = (EditText) view.findViewById(R.id.code_edit);
        mRegisterBtn = (Button) view.findViewById(R.id.register_btn);
        mAccountEdit = (EditText) view.findViewById(R.id.account_edit);
        mRegisterBtn.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        mCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the code text is passed to checkParams; the phone argument is always empty
                // here, so the number field does not affect this button.
                mRegisterBtn.setEnabled(mPresenter.checkParams("",s.toString()));
            }
        });
        mAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // As in BindPhoneUI, an exact 11-character entry goes to changePhone and any other
                // length disables the code button.
                if (s.length() == 11) {
                    mPresenter.changePhone(s.toString());
                } else {
                    mAuthCodeBtn.setEnabled(false);
                }
            }
        });
        mRegisterBtn.setOnClickListener(this::onClickView);
        mAuthCodeBtn.setOnClickListener(this::onClickView);
    }

    private void onClickView(View v) {
        String phone = mAccountEdit.getText().toString();
        if (v.getId() == R.id.register_btn) {
            String authCode = mCodeEdit.getText().toString();
            showWaitDialog("");
            mPresenter.modifyPhone(phone,authCode);
        }else if (v.getId() == R.id.auth_code_btn){
            mPresenter.getNewAuthCode(phone);
            // Stays disabled until getAuthCodeFail, getAuthCodeActive or showGetCodeAgain
            // re-enables it.
            mAuthCodeBtn.setEnabled(false);
        }
    }

    @Override
    protected void initDatas() {
        if (null != mPresenter){
            mPresenter.activeModifyView(this);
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
    public void updateCountdown(int time) {
        if (time > 0) {
            mAuthCodeBtn.setText(getString(R.string.register_get_auth_code_countdown, time));
        }
    }

    @Override
    public void getAuthCodeActive(boolean isActive) {
        mAuthCodeBtn.setEnabled(isActive);
        // Any code already typed is cleared whenever the presenter toggles the button, so a code
        // typed for an earlier number does not stay in the field.
        mCodeEdit.setText("");
    }

    @Override
    public void showGetCodeAgain() {
        mAuthCodeBtn.setText(R.string.register_get_auth_code_again);
        mAuthCodeBtn.setEnabled(true);
    }

    @Override
    public void onModifySuccess() {
        showToast(getString(R.string.modify_success));
        dismissWaitDialog();
        // Closes the whole ModifyPhoneUI, ending the flow.
        getActivity().finish();
    }

    @Override
    public void onModifyFail(int code, String msg) {
        dismissWaitDialog();
        showToast(msg);
    }


    @Override
    public void setPresenter(ModifyPhoneContract.Presenter presenter) {
        mPresenter = presenter;
        // Taking over the shared presenter detaches the view of step one, which this fragment
        // replaces.
        mPresenter.releaseCheckView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike step one, this releases the presenter itself, since no later step uses it.
        mPresenter.release();
    }
}
