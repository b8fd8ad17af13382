package com.dalvetor.project.cordova;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.V2ShopFragment;
import com.dalvetor.project.ui.V2TabView;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/** The shop tab shows the Cordova page that TabMainUI preloaded; the page's plugin calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class ShopPluginTest {

    /** Clicks the shop tab ("商城") and returns the page it shows. */
    private static V2ShopFragment openShopTab(TabMainUI main) {
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            if (tab.getTitle().toString().equals("商城")) {
                tab.findViewById(R.id.eventView).performClick();
            }
        }
        Fragment[] shop = new Fragment[1];
        await("the shop page", () -> (shop[0] = main.getSupportFragmentManager()
                .findFragmentByTag(V2ShopFragment.class.getName())) != null && shop[0].isVisible());
        assertTrue(V2ShopFragment.loadinTab);
        return (V2ShopFragment) shop[0];
    }

    /** cordova.exec as the page runs it: gap_init through prompt() gives the bridge secret, then _cordovaNative.exec. */
    @Test
    public void aPluginActionIsAnswered() throws Exception {
        V2ShopFragment shop = openShopTab(launchMain());
        WebView page = (WebView) shop.appView.getView();
        ShadowWebView shadow = shadowOf(page);

        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        JsPromptResult init = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver,
                Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null)));
        assertTrue(shadow.getWebChromeClient().onJsPrompt(page, shop.launchUrl, "", "gap_init:3", init));
        int secret = Integer.parseInt((String) JsPromptResult.class.getMethod("getStringResult").invoke(init));

        ExposedJsApi bridge = (ExposedJsApi) shadow.getJavascriptInterface("_cordovaNative");
        String answer = bridge.exec(secret, "AppVersion", "getVersionNumber", "AppVersion1", "[]");
        // "S01": a success with status OK that does not keep the callback, for the page's callback id.
        assertTrue(answer, answer.endsWith(" S01 AppVersion1 s1.0"));
    }

    /** The launch page's dalvetor: link (DalvetorPlugin) tells the app it has loaded: the loading view goes. */
    @Test
    public void theLoadedPageStopsTheLoadingView() {
        V2ShopFragment shop = openShopTab(launchMain());
        WebView page = (WebView) shop.appView.getView();
        View loading = shop.getView().findViewById(R.id.loading_view);
        await("the loading view", () -> loading.getVisibility() == View.VISIBLE);

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dalvetor://?type=15&event=stopLoading"));
        assertTrue(V2ShopFragment.isOpened);
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** A dalvetor: link on the page without a type is taken by the app, which keeps running. */
    @Test
    public void aLinkWithoutTypeIsTakenWithoutACrash() {
        V2ShopFragment shop = openShopTab(launchMain());
        WebView page = (WebView) shop.appView.getView();

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dalvetor://?srcId=7"));
    }
}
