/*
 * Reads an article from the home feed, then opens the reading entry of the 我的 tab and waits for
 * that title in the history list. The test runs once with a login and once without. Both paths
 * share showsInHistory, which taps through the main screen that stays running while the article
 * detail is open.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.openArticle;
import static com.dalvetor.project.news.NewsViews.openTab;
import static com.dalvetor.project.news.NewsViews.tap;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.NewsHistoryFrag;
import com.dalvetor.project.ui.mine.view.MeFrag;
import com.dalvetor.project.ui.mine.view.MyHistoryUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article a logged-in user read shows in the reading history of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsHistoryTest {

    @Test
    public void readArticleShowsInHistory() {
        TabMainUI main = launchMain();
        login("13800000001", "123456");
        openArticle(main, "本地高考成绩今日放榜");
        showsInHistory(main, "本地高考成绩今日放榜");
    }

    /** Logged out, the history is kept on the device. */
    @Test
    public void readArticleShowsInLocalHistoryWhenLoggedOut() {
        TabMainUI main = launchMain();
        openArticle(main, "市政府召开年中工作会议");
        showsInHistory(main, "市政府召开年中工作会议");
    }

    /**
     * awaitText scrolls the history list until the title shows, so the article need not be in the
     * first rows.
     */
    private static void showsInHistory(TabMainUI main, String title) {
        openTab(main, "我的");
        tap(awaitFragment(main, MeFrag.class).getView().findViewById(R.id.my_read));
        MyHistoryUI history = follow(main);
        awaitText(awaitFragment(history, NewsHistoryFrag.class).getView(), title);
    }
}
