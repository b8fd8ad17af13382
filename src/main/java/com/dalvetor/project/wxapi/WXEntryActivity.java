/*
 * Takes each intent from WeChat, lets the SDK's handleIntent decode it and call back onResp on
 * this activity, then finishes at once. onResp turns the answer into a UserEvent on the default
 * EventBus with the whole response attached, so listeners read it from there.
 */
package com.dalvetor.project.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvetor.project.model.event.UserEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat returns to: a login authorisation (SendAuth.Resp) goes out as
 * UserEvent.EVENT_LOGIN_BY_WX and a payment answer as UserEvent.EVENT_PAY_BY_WX, for the screens
 * that wait for them (LoginUI, MineInfoPrst, WebViewFragment).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this);
        // Finishes whatever the intent held, so the screen never stays up.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An auth answer is told by its class; other answers by type, and those neither auth nor
        // pay post nothing.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new UserEvent(UserEvent.EVENT_LOGIN_BY_WX, resp));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new UserEvent(UserEvent.EVENT_PAY_BY_WX, resp));
        }
    }
}
