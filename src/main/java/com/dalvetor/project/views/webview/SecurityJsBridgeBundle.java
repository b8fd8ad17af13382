package com.dalvetor.project.views.webview;

/**
 * Native side of a method that a page calls through a local_js_bridge prompt (X5WebView), kept
 * under "block" + block name + "-method" + method name.
 */
public interface SecurityJsBridgeBundle {

	void onCallMethod();
}
