package com.dalvetor.project.widget.webView;

/**
 * Native side of one JS bridge method, registered on a V2WebView under the method name. The
 * function is null when the page calls without a callback id.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

    /**
     * Lets go of whatever the handler still holds from a pending call.
     */
    void release();
}
