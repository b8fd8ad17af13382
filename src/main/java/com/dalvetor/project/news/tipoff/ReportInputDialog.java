/*
 * A bottom-sheet DialogFragment for typing report text. It shows a live character counter and
 * checks for a minimum length before passing the text to the registered onInputListener. The
 * listener also receives the stored upload path and payload. setInputParams stores the hint and
 * payload; when either changes it sets resetEdit, so the edit field is cleared on the next
 * view-state restore. The caller shows and hides the loading view, and the caller also closes the
 * dialog after a publish, because publish does not dismiss it.
 */
package com.dalvetor.project.news.tipoff;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.article.CommentInputView;

public class ReportInputDialog extends BaseDialogFragment implements View.OnClickListener, CommentInputView {

    private View mContentView;

    private View mLoadingView;
    private TextView mBtnCancel;
    private TextView mBtnPublish;
    private EditText mEditText;
    private TextView mInputCountText;
    private boolean mIsInitWidth;
    private boolean mImageEnable;
    private String mInputHint;
    private String mUploadPath;
    private Object mPayload;
    private CommentInputView.onInputListener mInputListener;
    private boolean resetEdit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.view_report_input_dialog, container);

        // The DialogFragment has already built its Dialog by onCreateView, so getDialog() returns
        // the window that is configured here.
        setDialogParams();

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitViews(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the Dialog is created, or it has no effect.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.style_action_sheet_dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is reset to the full screen width on every resume, so each time the dialog comes
        // back it spans the screen.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        int w = DeviceUtil.getScreenWidth(getContext());
        lp.width = w;
        window.setAttributes(lp);
    }

    public void onInitViews(View view) {
        mLoadingView = view.findViewById(R.id.input_loading);
        mBtnCancel = view.findViewById(R.id.tv_input_btn_cancel);
        mBtnPublish = view.findViewById(R.id.tv_input_btn_publish);
        mEditText = view.findViewById(R.id.et_input_editor);
        mInputCountText = view.findViewById(R.id.comment_input_count_text);

        registerListener();
        iniView();
    }

    public void setInputListener(CommentInputView.onInputListener listener) {
        this.mInputListener = listener;
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {

    }

    protected void registerListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only displays the length against 100 and does not cap input; typing
                // "abc" shows "3/100".
                mInputCountText.setText(String.format("%s/100", s.length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input_btn_cancel:
                // Cancel dismisses the dialog first and then notifies the listener, if one is set.
                dismiss();
                if (mInputListener != null) {
                    mInputListener.onInputCancel();
                }
                break;
            case R.id.tv_input_btn_publish:
                // Text shorter than 3 characters, such as "ab", shows a toast and returns. The
                // dialog stays open and the listener is not called.
                if (mEditText.getText().toString().length() < 3){
                    Toast.makeText(getContext(),R.string.comment_content_no_empty_tip,Toast.LENGTH_LONG).show();
                    return;
                }
                if (mInputListener != null) {
                    // A successful publish leaves the dialog open. The listener side is expected
                    // to call showLoading, resetView and dismiss.
                    mInputListener.onInputComplete(mEditText.getText().toString(), mUploadPath ,mPayload);
                }
                break;
        }
    }

    private void setDialogParams() {
        final Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.style_dialog_aniamtion);
        window.setGravity(Gravity.BOTTOM);
        // The soft keyboard is requested when the dialog opens, and touches outside do not close
        // it, so typed text is not lost by accident.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onSelectImage(String path) {
        mUploadPath = path;
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hintLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The clear is done after super restores state, so restored text cannot overwrite it. It
        // runs only when setInputParams changed the hint or the payload.
        if (mEditText != null && resetEdit) {
            mEditText.setText("");
            resetEdit = false;
        }
    }

    void iniView() {
        // A null or empty hint falls back to the default report hint resource.
        if (TextUtils.isEmpty(mInputHint)) {
            mEditText.setHint(R.string.tip_off_report_input_hint);
        }else {
            mEditText.setHint(mInputHint);
        }

        hintLoading();
    }

    @Override
    public void resetView() {
        // The payload is set to the Integer 1 rather than null. A later setInputParams with a null
        // payload then compares unequal, which marks the edit field for clearing.
        mPayload = 1;
        mUploadPath = null;
        hintLoading();
    }

    @Override
    public void setInputParams(String inputHint, boolean imageEnable) {
        // The two-argument form always passes a null payload.
        setInputParams(inputHint, imageEnable, null);
    }

    public void setInputParams(String inputHint, boolean imageEnable, Object payload) {

        LogUtil.d("app", "setInputParams() called with: inputHint = [" + inputHint + "], imageEnable = [" + imageEnable + "], payload = [" + payload + "]");
        // A null hint becomes "", so the equals check below cannot fail on null and a stored ""
        // matches a later null.
        if (inputHint == null) {
            inputHint = "";
        }
        mImageEnable = imageEnable;
        // The payload is compared by reference. The same hint with the same payload object keeps
        // the current text; anything else stores the new values and sets resetEdit.
        if (inputHint.equals(mInputHint) && mPayload == payload) {

        } else {
            mInputHint = inputHint;
            resetEdit = true;
            mPayload = payload;
        }
    }

}
