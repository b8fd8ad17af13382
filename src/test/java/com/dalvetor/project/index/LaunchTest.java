package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.index.launch.SplashUI;
import com.dalvetor.project.index.launch.StartPageAdUI;
import com.dalvetor.project.ui.V2TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J1: the launcher waits for the server's config, shows the start ad, then the main screen shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheMainTabsOfTheSeededConfig() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        Intent[] next = new Intent[1];
        await("the splash to move on", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The seeded config has a start ad: it shows, then moves on by itself.
        assertEquals(StartPageAdUI.class.getName(), next[0].getComponent().getClassName());
        StartPageAdUI ad = Robolectric.buildActivity(StartPageAdUI.class, next[0]).setup().get();
        await("the ad to end", () -> (next[0] = shadowOf(ad).getNextStartedActivity()) != null);
        assertEquals(TabMainUI.class.getName(), next[0].getComponent().getClassName());

        ActivityController<TabMainUI> main = Robolectric.buildActivity(TabMainUI.class, next[0]).setup();
        LinearLayout tabs = main.get().findViewById(R.id.tab_list);
        await("the tabs", () -> tabs.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((V2TabView) tabs.getChildAt(i)).getTitle().toString());
        }
        assertEquals(8, names.size());
        assertTrue(names.toString(), names.contains("首页"));
    }
}
