/*
 * Fills the invite code text from the logged-in user's info in initData, and the copy button reads
 * that text back, so an empty text makes the button show the login tip instead of copying
 * anything.
 */
package com.dalvetor.project.activity.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.BaseToolbarActivity;

/**
 * Shows the user's invite code, which a friend enters when registering (RegisterUI's invite code
 * field), and copies it to the clipboard.
 */
public class InviteFriendUI extends BaseToolbarActivity {

    private TextView mInviteCodeText;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_invite_friend;
    }

    @Override
    protected void initView() {
        mInviteCodeText = (TextView) findViewById(R.id.invite_code_text);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.copy_invite_code_btn).setOnClickListener(v -> {
            // The code is read from the view, not from MasterInfo, so what is copied is exactly
            // what initData displayed.
            String code = mInviteCodeText.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast(R.string.mine_un_login_tip);
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The label "invcode" only describes the clip; the code itself is the clip's text.
            clipboard.setPrimaryClip(ClipData.newPlainText("invcode", code));
            showToast("邀请码已复制");
        });
    }

    @Override
    protected void initData() {
        MasterInfo info = MasterManager.getInteractor().getMasterInfo();
        // Having info is not enough: without a login the text is left untouched.
        if (info != null && MasterManager.getInteractor().isLogin()) {
            mInviteCodeText.setText(info.getInvcode());
        }
    }
}
