package com.dalvetor.project.news.article.view;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.live.LiveListFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed's "直播" and "视频" nav links (type 33, pos 1 and 2) open the list screen AllListUI on the live and video lists. */
@RunWith(RobolectricTestRunner.class)
public class AllListTest {

    @Test
    public void homeNavLinkOpensTheLiveList() {
        open("直播", LiveListFrag.class, "足球联赛直播", "直播列表");
    }

    /** The list screen gives VideoListFrag no arguments: it shows every channel's videos. */
    @Test
    public void homeNavLinkOpensTheVideoList() {
        open("视频", VideoListFrag.class, "航拍：夜色中的珠江", "视频列表");
    }

    private static void open(String link, Class<? extends Fragment> list, String text, String title) {
        TabMainUI main = launchMain();
        await("the home nav", () -> main.findViewById(R.id.home_fragment_nav_recycleview) != null);
        tap(awaitText(main.findViewById(R.id.home_fragment_nav_recycleview), link));
        AllListUI screen = follow(main);
        awaitText(awaitFragment(screen, list).getView(), text);
        assertEquals(title, screen.getTitle().toString());
    }
}
