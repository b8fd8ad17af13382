package com.dalvetor.project.news.article.view;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.live.LiveListFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed's "直播" nav link (type 33, pos 1) opens the list screen AllListUI on the live list. */
@RunWith(RobolectricTestRunner.class)
public class AllListTest {

    @Test
    public void homeNavLinkOpensTheLiveList() {
        TabMainUI main = launchMain();
        View[] live = new View[1];
        await("the home nav", () -> {
            ViewGroup nav = main.findViewById(R.id.home_fragment_nav_recycleview);
            for (int i = 0; nav != null && i < nav.getChildCount(); i++) {
                if (Accounts.texts(nav.getChildAt(i)).contains("直播")) {
                    live[0] = nav.getChildAt(i);
                }
            }
            return live[0] != null;
        });
        live[0].performClick();
        AllListUI list = follow(main);
        Fragment[] frag = new Fragment[1];
        await("the live rooms", () -> (frag[0] = list.getSupportFragmentManager()
                .findFragmentByTag(LiveListFrag.class.getName())) != null && frag[0].getView() != null
                && Accounts.texts(frag[0].getView()).contains("足球联赛直播"));
        assertEquals("直播列表", list.getTitle().toString());
    }
}
