/*
 * Follows the launch chain SplashUI, then StartPageAdUI, then TabMainUI, and reads the tab titles
 * that the main screen builds from the seeded config. A second test checks that tapping the start
 * ad starts the article it links to and then the main screen.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.index.launch.SplashUI;
import com.dalvetor.project.index.launch.StartPageAdUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.V2TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The launcher waits for the server's config, shows the start ad, then the main screen shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheMainTabsOfTheSeededConfig() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        // follow takes the activity each screen started, so the asserted class confirms each step
        // of the chain.
        Activity ad = follow(splash);
        assertEquals(StartPageAdUI.class, ad.getClass());
        Activity main = follow(ad);
        assertEquals(TabMainUI.class, main.getClass());

        LinearLayout tabs = main.findViewById(R.id.tab_list);
        // The tabs are built only after the config arrives, so the count is awaited before the
        // titles are read.
        await("the tabs", () -> tabs.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((V2TabView) tabs.getChildAt(i)).getTitle().toString());
        }
        // The seeded config yields eight tabs.
        assertEquals(8, names.size());
        assertTrue(names.toString(), names.contains("首页"));
    }

    @Test
    public void tappingTheStartAdOpensTheMainScreenAndThenItsLink() {
        Activity ad = follow(Robolectric.buildActivity(SplashUI.class).setup().get());
        // Tapping the ad starts two activities, read below in the order they were started.
        ad.findViewById(R.id.start_ad_image).performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(ArticleDetailUI.class.getName(), link.getComponent().getClassName());
        // The article id comes from the ad's seeded link.
        assertEquals("1001", link.getStringExtra("id"));
        // The main screen is the second intent started, after the article.
        assertEquals(TabMainUI.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }
}
