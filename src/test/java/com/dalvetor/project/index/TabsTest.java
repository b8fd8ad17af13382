/*
 * Drives the main screen's bottom tab bar under Robolectric. One test checks that a click on each
 * tab leaves one tab fragment visible in the container, of the expected class. The other checks
 * that before the config arrives the screen shows only its loading view. Both start from
 * launchMain; the second then releases the AssistInteractor model, builds a new TabMainUI and
 * feeds the config back with loadConfig. The shown helper is the shared check: it scans the
 * fragment manager and fails if two fragments qualify.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.club.view.ActHomeFragment;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.news.tipoff.TabMainTipOffFrag;
import com.dalvetor.project.news.tv.TVHomeFragment;
import com.dalvetor.project.ui.ShakeFragment;
import com.dalvetor.project.ui.V2ShopFragment;
import com.dalvetor.project.ui.V2TabView;
import com.dalvetor.project.ui.WebViewFragment;
import com.dalvetor.project.ui.mine.view.MeFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Each bottom tab of the seeded config shows its own fragment; the others are hidden. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void clickingEachTabShowsItsFragment() {
        // Expected fragment for each tab title. A title missing here maps to null, so the await
        // below can never succeed for that tab.
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("首页", HomeFragment.class);
        expected.put("电视", TVHomeFragment.class);
        expected.put("活动", ActHomeFragment.class);
        expected.put("爆料", TabMainTipOffFrag.class);
        expected.put("摇一摇", ShakeFragment.class);
        expected.put("服务", WebViewFragment.class);
        expected.put("商城", V2ShopFragment.class);
        expected.put("我的", MeFrag.class);

        TabMainUI main = launchMain();
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        // Right after launch the home fragment is the one on show.
        assertEquals(HomeFragment.class, shown(main).getClass());
        // Walks from the last tab to the first, clicking each and waiting for its fragment before
        // the next click.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            String name = tab.getTitle().toString();
            tab.findViewById(R.id.eventView).performClick();
            // Runs committed fragment transactions now instead of on a later looper turn, so shown
            // sees the switch at once.
            main.getSupportFragmentManager().executePendingTransactions();
            // Polls until shown finds one visible fragment of the expected class. shown is called
            // twice here, so the null check has to come first.
            await("the " + name + " tab", () -> shown(main) != null && shown(main).getClass() == expected.get(name));
            // The clicked tab must also end up checked.
            assertTrue(name, tab.isChecked());
        }
    }

    /** Until the config event arrives the screen shows the loading view and no tabs. */
    @Test
    public void loadingViewUntilTheConfigEventArrives() {
        // A first launch loads the config, so the number of toolbar entries it yields becomes the
        // expected tab count.
        launchMain();
        AssistInteractor assist = ModelFactory.getModel(AssistInteractor.class);
        int count = assist.getToolbars().size();
        // The test expects that after release a newly built TabMainUI starts without the config,
        // and so with no tabs.
        assist.release();
        TabMainUI main = Robolectric.buildActivity(TabMainUI.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.load_config).getVisibility());
        assertEquals(0, tabs.getChildCount());

        // Loading the config for this activity must bring back as many tabs as the first launch
        // had, with home shown.
        assist.loadConfig(main);
        await("the tabs", () -> tabs.getChildCount() == count);
        assertEquals(HomeFragment.class, shown(main).getClass());
    }

    /** The one visible tab fragment in the container (the shop page preloaded under the tabs counts once its tab is opened). */
    private static Fragment shown(TabMainUI main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counts a fragment only if it sits in the container, is added and is not hidden. A
            // V2ShopFragment is skipped while the static loadinTab flag is false.
            if (f.getId() == R.id.container && f.isAdded() && !f.isHidden()
                    && !(f instanceof V2ShopFragment && !V2ShopFragment.loadinTab)) {
                // Fails at once if a second fragment qualifies.
                assertTrue("two tabs shown", visible == null);
                visible = f;
            }
        }
        // Null when no fragment qualifies.
        return visible;
    }
}
