package com.dalvetor.project.widget.webView;

/**
 * The page's side of one bridge call: onCallBack hands the answer back to the script call that
 * carried this callback id.
 */
public abstract class CallBackFunction {

    protected final String mCallbackId;

    public CallBackFunction(String callbackId) {
        mCallbackId = callbackId;
    }

    public abstract void onCallBack(String data);
}
