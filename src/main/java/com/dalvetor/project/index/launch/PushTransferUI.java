/*
 * A push notification opens this screen. It starts the main screen, passes the push from the
 * intent to PushMsgHandler and finishes in the same onCreate, so it shows nothing of its own.
 */
package com.dalvetor.project.index.launch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.domain.PushInfo;
import com.dalvetor.project.model.push.PushMsgHandler;

/**
 * 推送通知的点击目标（extra "pushData"）：先回到（或打开）主页，再显示这条推送的内容。
 */
public class PushTransferUI extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushInfo pushInfo = (PushInfo) getIntent().getSerializableExtra("pushData");
        // Brings a running main screen to the front, or opens it.
        startActivity(new Intent(this, TabMainUI.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Without a push extra, only the main screen opens.
        if (pushInfo != null) {
            PushMsgHandler.getInstance().displayMessage(this, pushInfo);
        }
        finish();
    }
}
