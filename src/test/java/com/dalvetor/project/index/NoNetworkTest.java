/*
 * Starts the app with no network: requests go to a proxy port that refuses connections, and the
 * system reports no active network. The launcher continues on the failed config and shows the
 * loading view without tabs. The test then restores both the proxy settings and the network info
 * and waits for a retry to build the tabs. Finally it takes the network away again and pulls the
 * home feed to get the network error toast. networkGone and networkBack change JVM-wide system
 * properties, so the test calls them in pairs and @AfterClass clears them.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.IndexFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.index.launch.SplashUI;
import com.dalvetor.project.main.AppManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The start without a network: the app's requests go through a proxy that nothing answers
 * (RequestManager takes http.proxyHost/http.proxyPort), and the system reports no active network.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    /**
     * A port that was free when it was taken and is closed afterwards. It is static so every
     * networkGone call points at the same port.
     */
    private static int deadPort;

    /** Before the app's first request, which its Application sends (/welcome/config). */
    @BeforeClass
    public static void networkGone() throws IOException {
        // The port is picked only once, on the first call.
        if (deadPort == 0) {
            // Port 0 asks the system for a free port, and try-with-resources closes it again, so
            // nothing listens there.
            try (ServerSocket closed = new ServerSocket(0)) {
                deadPort = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
    }

    @AfterClass
    public static void networkBack() {
        // Clearing the properties brings back direct connections. The test also calls this in the
        // middle, to let the config retry succeed.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void offlineStartWaitsForTheConfigAndTheFeedTellsTheNetworkIsGone() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is saved so it can be put back later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network info, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The failed config (SystemEvent 1 with -1) lets the launcher go on: no tabs, the loading view.
        TabMainUI main = follow(Robolectric.buildActivity(SplashUI.class).setup().get());
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        // load_config stays visible while the config is missing.
        assertEquals(View.VISIBLE, main.findViewById(R.id.load_config).getVisibility());
        assertEquals(0, tabs.getChildCount());

        // The config is asked again every 5 s: once the network is back, its event builds the tabs.
        networkBack();
        shadowOf(cm).setActiveNetworkInfo(connected);
        // A retry after the network returns builds all eight tabs.
        await("the tabs", () -> tabs.getChildCount() == 8);
        RecyclerView feed = homeFeed(main).getView().findViewById(R.id.recycler_view);
        // A non-empty adapter shows the feed loaded over the restored network.
        await("the home feed", () -> feed.getAdapter().getItemCount() > 0);

        // Pulling the feed with no network: the list says so.
        networkGone();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppManager.lastCheckTime = 0;
        homeFeed(main).getView().<PtrFrameLayout>findViewById(R.id.ptr_layout).autoRefresh();
        // ShadowToast.showedToast matches the text of a toast that was shown.
        await("the network tip", () -> ShadowToast.showedToast(main.getString(R.string.network_error_tip)));
        // Restores the network for the tests that follow in the same JVM.
        networkBack();
    }

    /**
     * Returns the IndexFragment that HomeFragment holds as a child, once its view has been
     * created.
     */
    private static IndexFragment homeFeed(TabMainUI main) {
        IndexFragment[] feed = new IndexFragment[1];
        await("the home feed page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    for (Fragment page : f.getChildFragmentManager().getFragments()) {
                        // When several pages match, the last one found with a view is kept.
                        if (page instanceof IndexFragment && page.getView() != null) {
                            feed[0] = (IndexFragment) page;
                        }
                    }
                }
            }
            return feed[0] != null;
        });
        return feed[0];
    }
}
