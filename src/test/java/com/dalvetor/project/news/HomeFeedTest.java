package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.openArticle;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.IndexFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the home tab shows its top tabs from the config and the feed of the seeded articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedShowsSeededArticlesAndOpensOne() {
        TabMainUI main = launchMain();
        HomeFragment home = awaitFragment(main, HomeFragment.class);
        awaitText(home.getView(), "要闻");
        View feed = awaitFragment(main, IndexFragment.class).getView();
        awaitText(feed, "今日要闻");
        awaitText(feed, "热门视频");
        ArticleDetailUI detail = openArticle(main, "地铁新线今日开通试运营");
        assertEquals("1002", detail.getIntent().getStringExtra("id"));
    }
}
