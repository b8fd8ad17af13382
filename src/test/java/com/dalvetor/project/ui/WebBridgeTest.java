package com.dalvetor.project.ui;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.widget.webView.V2WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A page in the web tab calls the app through the JS bridge and gets its answer back. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** Opens the web tab ("服务") and returns its page's web view. */
    public static V2WebView openWebTab(TabMainUI main) {
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            if (tab.getTitle().toString().equals("服务")) {
                tab.findViewById(R.id.eventView).performClick();
            }
        }
        await("the web tab", () -> main.findViewById(R.id.webView) != null);
        return main.findViewById(R.id.webView);
    }

    /** What the page itself does: window.v2ggAndroidNativeMethod.postMessage(handler, data, callId). */
    public static void callFromPage(V2WebView web, String handler, String data, String callId) {
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        ((V2WebView.JavascriptInterface) page.getJavascriptInterface("v2ggAndroidNativeMethod"))
                .postMessage(handler, data, callId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBridgeCallIsAnswered() {
        V2WebView web = openWebTab(launchMain());
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());

        callFromPage(web, "getV2gogoApp", "", "call-1");
        await("the answer", () -> page.getLastEvaluatedJavascript() != null);
        assertEquals("window.jsbrige.iosCallback('call-1','" + MasterManager.getInteractor().getAppInfo() + "');",
                page.getLastEvaluatedJavascript());

        callFromPage(web, "noSuchMethod", "", "call-2");
        await("the refusal", () -> page.getLastEvaluatedJavascript().contains("call-2"));
        assertEquals("window.jsbrige.iosCallback('call-2','con\\'t find this method!');", page.getLastEvaluatedJavascript());
    }

    /** A page may post a message without a callback id; the app keeps running and answers the next call. */
    @Test
    public void aCallWithoutCallbackIdDoesNotCrashTheApp() {
        V2WebView web = openWebTab(launchMain());
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());

        callFromPage(web, "getV2gogoApp", "", "");
        callFromPage(web, "getV2gogoApp", "", "call-3");
        await("the answer", () -> page.getLastEvaluatedJavascript() != null);
        assertEquals("window.jsbrige.iosCallback('call-3','" + MasterManager.getInteractor().getAppInfo() + "');",
                page.getLastEvaluatedJavascript());
    }

    /** A page of another site that the web tab goes on to is not given the user's id, name and phone. */
    @Test
    public void anOutsidePageIsNotGivenTheUsersData() {
        login("13800000002", "abc12345");
        V2WebView web = openWebTab(launchMain());
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        web.loadUrl("https://www.example.com/news");

        callFromPage(web, "getV2gogoApp", "", "call-4");
        await("the answer", () -> page.getLastEvaluatedJavascript() != null);
        assertEquals("window.jsbrige.iosCallback('call-4','con\\'t find this method!');", page.getLastEvaluatedJavascript());
    }
}
