/*
 * Lets the user type feedback and send it through UserApi.addUserFeedback, with a loading dialog
 * shown while the request runs. initView binds the button and text field, and addListener then
 * attaches this activity as the button's click listener, so initView must run first or mBtn is
 * still null. On success the field is cleared and a success toast appears; on error the callback's
 * message is shown as a toast.
 */
package com.dalvetor.project.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.dalvetor.project.R;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.UserApi;
import com.dalvetor.project.model.utils.common.KeyBoardUtil;
import com.dalvetor.project.ui.BaseToolbarActivity;

public class FeedbackActivity extends BaseToolbarActivity implements View.OnClickListener{

    private Button mBtn;

    private TextInputEditText mEditText;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mBtn = (Button) findViewById(R.id.feedback_activity_publish_btn);
        mEditText = (TextInputEditText) findViewById(R.id.feedback_activity_edittext_content);
        mBtn.requestFocus();
    }

    @Override
    protected void addListener() {
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming means input made only of spaces counts as empty, so it gets the empty-input tip
        // instead of being sent.
        String content = mEditText.getText().toString().trim();
        if(!TextUtils.isEmpty(content)) {
            KeyBoardUtil.closeKeybord(mEditText,this);
            showLoadingDialog(R.string.common_sending);
            ApiFactory.getApi(UserApi.class).addUserFeedback(content, new HttpCallback() {
                @Override
                public void onSuccess(int code, Object data, Object... datas) {
                    // The dialog is dismissed in both callbacks, so whichever outcome arrives
                    // closes it.
                    dismissLoadingDialog();
                    // Clearing the field means a second click without new text is rejected as
                    // empty instead of resending the same feedback.
                    mEditText.setText("");
                    showToast(R.string.feedback_upload_success);
                }

                @Override
                public void onError(int code, String msg, Object... datas) {
                    dismissLoadingDialog();
                    showToast(msg);
                }
            });

        }else{
            showToast(R.string.input_no_empty_tip);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_feedback;
    }
}
