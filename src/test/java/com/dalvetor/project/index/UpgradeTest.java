/*
 * Raises the stub server's minimum version above the app's own version. It then checks that the
 * app opens UpgradeUI as a forced upgrade: no cancel button, back is ignored, and the confirm
 * button queues a download from the server. The minimum is reset after the test because the server
 * is a static field that outlives each test.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.index.launch.UpgradeUI;
import com.dalvetor.project.main.TestDalveTorApplication;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.ui.V2TabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Once the server asks for a newer version than the app's, the app opens the forced upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @After
    public void allowThisVersionAgain() {
        // Zero lets any app version through again.
        TestDalveTorApplication.server.setMinVersionCode(0);
    }

    @Test
    public void tooOldAVersionOpensTheForcedUpgradeScreen() {
        TabMainUI main = launchMain();
        // One above the installed version code makes the installed app too old; for example, code
        // 12 gives a minimum of 13.
        TestDalveTorApplication.server.setMinVersionCode(AppUtil.getVersionCode(main) + 1);
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        // Only the tab with this title is clicked. The test then expects the upgrade screen to
        // follow.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            if (tab.getTitle().toString().equals("摇一摇")) {
                tab.findViewById(R.id.eventView).performClick();
            }
        }

        // follow returns the activity that main started, here expected to be UpgradeUI.
        UpgradeUI upgrade = follow(main);
        TextView version = upgrade.findViewById(R.id.upgrade_version_text);
        // The tip must show "1.0" through the upgrade_version_tip format.
        assertEquals(upgrade.getString(R.string.upgrade_version_tip, "1.0"), version.getText().toString());
        assertEquals("a forced upgrade cannot be cancelled", View.GONE,
                upgrade.findViewById(R.id.upgrade_cancel_btn).getVisibility());
        // Back must not close a forced upgrade.
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());

        upgrade.findViewById(R.id.upgrade_confirm_btn).performClick();
        DownloadManager dm = (DownloadManager) upgrade.getSystemService(Context.DOWNLOAD_SERVICE);
        await("the download", () -> shadowOf(dm).getRequestCount() == 1);
        // Takes the request at index 0, or the one at index 1 when index 0 holds none.
        DownloadManager.Request request = shadowOf(dm).getRequest(0) != null ? shadowOf(dm).getRequest(0) : shadowOf(dm).getRequest(1);
        // The download must point at the server's /h5/download path.
        assertEquals(TestDalveTorApplication.server.getBaseUrl() + "/h5/download", shadowOf(request).getUri().toString());
    }
}
