/*
 * Bridges the page's "exchangePrize" call to PrizeInteractor and answers the page once per call.
 * handler checks that no other call is pending, then checks login, then parses the data and starts
 * the exchange. The pending page callback (mFunction) is the only shared state: it marks the
 * handler busy, and callback(JSONObject) clears it before answering. Both outcomes of the exchange
 * close the loading dialog, answer the page and post a PrizeEvent so that other screens can
 * refresh.
 */
package com.dalvetor.project.ui.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.event.PrizeEvent;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.ui.V2Activity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.widget.webView.BridgeHandler;
import com.dalvetor.project.widget.webView.CallBackFunction;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS bridge handler "exchangePrize": the page sends {"pid": prize id, "hint": optional toast}, the
 * prize is exchanged for coins and the page gets {"code": 0 or -1, "message": ...}. A user who is
 * not logged in is sent to login and the page gets {"exchangeFlag": false}. One exchange runs at a
 * time; calls made meanwhile are ignored.
 */
public class ExchangePrizeHandler implements BridgeHandler {

    /**
     * May be null; every use checks for null or uses instanceof first.
     */
    private final Activity mActivity;
    /**
     * Non-null only while a call is pending. handler treats it as the busy flag and ignores new
     * calls until it is cleared.
     */
    private CallBackFunction mFunction;

    public ExchangePrizeHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (mFunction != null) {
            return;
        }
        mFunction = function;
        // The flag is set before this check, so the login path still answers and frees the handler
        // through exchangeFail.
        if (!MasterManager.getInteractor().isLogin()) {
            if (mActivity != null) {
                LoginUI.startActivity(mActivity);
            }
            exchangeFail();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "pid" makes getString throw JSONException, which ends in exchangeFail. A
            // missing "hint" becomes "".
            exchangePrize(jsonObject.getString("pid"), jsonObject.optString("hint", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            exchangeFail();
        }
    }

    private void exchangePrize(String pid, final String hint) {
        if (mActivity instanceof V2Activity) {
            ((V2Activity) mActivity).showResidentLoadingDialog("正在抢兑中...", "exchangePrize");
        }
        // The dialog shown just above is closed by dismissLoading on both callback paths.
        ModelFactory.getModel(PrizeInteractor.class).exchangePrize(pid, new HandlerCallback() {
            @Override
            public void onHandleSuccess(String extra) {
                dismissLoading();
                // On success only the page's own hint is shown. On failure below, the server's
                // message (or the default text) is shown, and only when a hint was passed.
                if (!TextUtils.isEmpty(hint)) {
                    AppUtil.showToast(hint);
                }
                callback(0, extra);
                EventBus.getDefault().post(new PrizeEvent(PrizeEvent.WHAT_CONVERTPRIZE));
            }

            @Override
            public void onHandleFail(int errcode, String extra) {
                dismissLoading();
                String msg = TextUtils.isEmpty(extra) ? "兑换失败" : extra;
                if (!TextUtils.isEmpty(hint)) {
                    AppUtil.showToast(msg);
                }
                callback(-1, msg);
                EventBus.getDefault().post(new PrizeEvent(PrizeEvent.WHAT_CONVERTPRIZE));
            }
        });
    }

    private void exchangeFail() {
        JSONObject object = new JSONObject();
        try {
            object.put("exchangeFlag", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback(object);
    }

    private void callback(int code, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback(object);
    }

    private void dismissLoading() {
        if (mActivity instanceof V2Activity) {
            ((V2Activity) mActivity).dismissLoadingDialog();
        }
    }

    /**
     * Hands the result to the page (when it asked for one) and frees the handler for the next call.
     */
    private void callback(JSONObject result) {
        // The function is taken and the handler released before the page is answered, so a new
        // call made from within onCallBack is accepted and not dropped.
        CallBackFunction function = mFunction;
        release();
        if (function != null) {
            function.onCallBack(result.toString());
        }
    }

    @Override
    public void release() {
        // If this runs while an exchange is still pending, its later result finds no function and
        // nothing reaches the page.
        mFunction = null;
    }
}
