package com.dalvetor.project.ui.share;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.ui.WebBridgeTest.callFromPage;
import static com.dalvetor.project.ui.WebBridgeTest.openWebTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ViewModelProvider;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.widget.webView.V2WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.wechat.friends.Wechat;

/** The share menu of a web page opens the share panel with what the page gave to share. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /** Taps the web tab's share menu and returns the share panel once its view is there. */
    private static SharePanelFrag openSharePanel(TabMainUI main) {
        shadowOf(main).clickMenuItem(R.id.action_share);
        await("the share panel", () -> main.getSupportFragmentManager().findFragmentByTag("SharePanelFrag") != null);
        SharePanelFrag panel = (SharePanelFrag) main.getSupportFragmentManager().findFragmentByTag("SharePanelFrag");
        await("the panel's view", () -> panel.getView() != null);
        return panel;
    }

    @Test
    public void theSharePanelOpensWithThePagesData() {
        TabMainUI main = launchMain();
        V2WebView web = openWebTab(main);
        callFromPage(web, "onShareInfo", "{\"title\":\"便民服务\",\"desc\":\"缴费查询\",\"url\":\"http://127.0.0.1/h5/service\"}", "");

        SharePanelFrag panel = openSharePanel(main);
        assertTrue(panel.getShowsDialog());
        SharePanelViewModel model = new ViewModelProvider(panel).get(SharePanelViewModel.class);
        assertEquals("便民服务", model.getShareParams(Wechat.NAME, null).getTitle());
    }

    /** Share data that is not JSON is ignored: the share panel still opens with the page's own title. */
    @Test
    public void theSharePanelOpensWithThePageWhenItsShareDataIsBroken() {
        TabMainUI main = launchMain();
        V2WebView web = openWebTab(main);
        callFromPage(web, "onShareInfo", "{\"title\":\"便民服务", "");

        SharePanelFrag panel = openSharePanel(main);
        SharePanelViewModel model = new ViewModelProvider(panel).get(SharePanelViewModel.class);
        assertEquals(web.getTitle(), model.getShareParams(Wechat.NAME, null).getTitle());
    }
}
