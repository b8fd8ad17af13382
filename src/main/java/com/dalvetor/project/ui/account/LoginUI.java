/*
 * Login screen offering account-and-password sign-in and WeChat authorization. initData creates
 * the presenter, which comes back through setPresenter, and closes at once with RESULT_OK if
 * already logged in. A WeChat tap sends an auth request tagged "wxlogin"; the reply arrives as a
 * UserEvent on the EventBus and its code goes to the presenter. Presenter callbacks finish the
 * screen, show an error, or open the bind-phone, reset or register screens; bind and register
 * results come back under REGISTER_REQUEST_CODE and prefill the account field.
 */
package com.dalvetor.project.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvetor.project.R;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.user.AccountLoginPresenter;
import com.dalvetor.project.presenter.user.impl.AccountLoginPrst;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.view.mine.AccountLoginView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginUI extends BaseToolbarActivity implements AccountLoginView {

    /**
     * Request code used by the static launchers below, so a caller can match it in its own
     * onActivityResult.
     */
    public static final int LOGIN_REQUEST_CODE = 6;
    public static final int REGISTER_REQUEST_CODE = 7;

    EditText mAccountEdit;
    EditText mPwdEdit;
    Button mLoginBtn;
    TextView mWechatLoginBtn;

    private IWXAPI mWXapi;

    private AccountLoginPresenter mPresenter;

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, LoginUI.class);
        context.startActivity(starter);
    }

    public static void startActivityForResult(Activity context) {
        Intent starter = new Intent(context, LoginUI.class);
        context.startActivityForResult(starter, LOGIN_REQUEST_CODE);
    }

    public static void startActivityForResult(Fragment context) {
        Intent starter = new Intent(context.getContext(), LoginUI.class);
        context.startActivityForResult(starter, LOGIN_REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_account_login;
    }

    @Override
    protected void initData() {
        mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Registered here and unregistered in onDestroy, so WeChat replies are only received while
        // this screen exists.
        EventBus.getDefault().register(this);
        new AccountLoginPrst(ModelFactory.getModel(AccountInteractor.class), this);

        // mPresenter is assigned only through setPresenter, so this check relies on that having
        // happened while the presenter was constructed above.
        if (mPresenter.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked each time the screen returns to the front, so if the session became logged in
        // while another screen was in front, this one closes with RESULT_OK.
        if (null != mPresenter && mPresenter.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        if (event.getWhat() == UserEvent.EVENT_LOGIN_BY_WX &&
                event.getObj() != null && event.getObj() instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) event.getObj();
            // Only replies to the request sent from onClickView, which sets this same state, are
            // handled; other WeChat auth replies are ignored.
            if (!resp.state.equals("wxlogin")) {
                return;
            }
            // Zero means the user authorized and the returned code is passed to the presenter; -4
            // and -2 are the denied and cancelled cases shown in the toasts.
            if (resp.errCode == 0) {
                showLoadingDialog(R.string.logining_tip);
                mPresenter.wechatLogin(resp.code);
            } else if (resp.errCode == -4) {
                showToast("拒绝授权");
            } else if (resp.errCode == -2) {
                showToast("取消授权");
            } else {
                showToast("微信登录错误：" + resp.errStr);
            }
        }
    }

    @Override
    protected void initView() {
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mWechatLoginBtn = (TextView) findViewById(R.id.wechat_login_btn);
        mLoginBtn.setEnabled(false);
    }

    @Override
    protected void addListener() {
        // The loading dialog is dismissed again in onLoginSuccess, onLoginFail or goWxBindPhone.
        mLoginBtn.setOnClickListener(v -> {
            showLoadingDialog(R.string.logining_tip);
            String account = mAccountEdit.getText().toString();
            String pwd = mPwdEdit.getText().toString();
            mPresenter.login(account, pwd);
        });
        mAccountEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);
        findViewById(R.id.forget_pwd_btn).setOnClickListener(this::onClickView);
        findViewById(R.id.register_btn).setOnClickListener(this::onClickView);
        mWechatLoginBtn.setOnClickListener(this::onClickView);
    }

    /**
     * Shared by both fields; it reads both texts on every change so the login button reflects
     * whichever field was edited, as judged by checkParam.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String account = mAccountEdit.getText().toString();
            String pwd = mPwdEdit.getText().toString();
            mLoginBtn.setEnabled(mPresenter.checkParam(account, pwd));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void onClickView(View v) {
        if (v.getId() == R.id.wechat_login_btn) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wxlogin";
            mWXapi.sendReq(req);
        } else if (v.getId() == R.id.forget_pwd_btn) {
            mPresenter.goResetPassword();
        } else if (v.getId() == R.id.register_btn) {
            mPresenter.goRegister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RegisterUI and BindPhoneUI are started with this code; the returned "phone" fills
        // the account field, the cursor moves to its end and the password is cleared.
        if (requestCode == REGISTER_REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            String phoneStr = data.getStringExtra("phone");
            mAccountEdit.setText(phoneStr);
            mAccountEdit.setSelection(mAccountEdit.getText().length());
            mPwdEdit.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoginSuccess() {
        dismissLoadingDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFail(String msg) {
        showToast(msg);
        dismissLoadingDialog();
    }

    @Override
    public void goWxBindPhone(String wxResult) {
        dismissLoadingDialog();
        // The WeChat result string is handed on unchanged; BindPhoneUI closes itself if it is
        // empty.
        Intent goIntent = new Intent(this, BindPhoneUI.class);
        goIntent.putExtra("wxResult", wxResult);
        startActivityForResult(goIntent, REGISTER_REQUEST_CODE);
    }

    @Override
    public void goResetPwd() {
        startActivity(new Intent(this, ResetPwdUI.class));
    }

    @Override
    public void goRegister() {
        startActivityForResult(new Intent(this, RegisterUI.class), REGISTER_REQUEST_CODE);
    }

    @Override
    public void setPresenter(AccountLoginPresenter presenter) {
        mPresenter = presenter;
    }
}
