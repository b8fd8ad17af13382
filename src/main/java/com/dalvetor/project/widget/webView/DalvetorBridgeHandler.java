package com.dalvetor.project.widget.webView;

/**
 * Handler whose answer comes later (a login, a payment, an upload): it keeps the page's
 * CallBackFunction from handler and hands the result back through callback.
 */
public abstract class DalvetorBridgeHandler implements BridgeHandler {

    /**
     * Called with the result of the work the handler started. Subclasses pass it to the function
     * they kept; here the pending call is let go.
     */
    public void callback(String data) {
        release();
    }
}
