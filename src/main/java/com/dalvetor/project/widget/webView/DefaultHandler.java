package com.dalvetor.project.widget.webView;

/**
 * Handler that does no work of its own: it answers the page at once with an empty JSON object,
 * so a script waiting on the call is not left hanging. Subclasses override handler to act on the
 * data.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("{}");
        }
    }

    @Override
    public void release() {
    }
}
