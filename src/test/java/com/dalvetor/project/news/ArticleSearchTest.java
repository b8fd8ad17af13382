/*
 * Opens search from the home tab's search button and drives ArticleSearchFrag through a hot key,
 * two typed queries and the "more" list of one category. Each step waits for a title that the stub
 * server returns for it, or for the empty view when nothing matches.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleSearchFrag;
import com.dalvetor.project.ui.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the home tab shows hot keys, results by category, "more" of one category, and no result. */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {

    @Test
    public void searchShowsResultsByCategoryAndMore() {
        TabMainUI main = launchMain();
        awaitFragment(main, HomeFragment.class).getView().findViewById(R.id.search_button).performClick();
        ContentActivity screen = follow(main);
        // The search fragment lives in the ContentActivity that the home screen starts.
        View root = awaitFragment(screen, ArticleSearchFrag.class).getView();

        // Tapping a hot key runs a search for it.
        tap(awaitText(root.findViewById(R.id.hot_list), "地铁"));
        awaitText(root.findViewById(R.id.recyclerViewSearch), "地铁新线今日开通试运营");

        SearchView search = root.findViewById(R.id.search_view);
        // Passing true submits the query, as the keyboard's search key would.
        search.setQuery("百姓故事", true);
        awaitText(root.findViewById(R.id.recyclerViewSearch), "百姓故事：社区里的好邻居");
        // "More" opens that category's longer list in a separate list view.
        tap(root.findViewById(R.id.llSearchMore));
        awaitText(root.findViewById(R.id.recyclerViewSearchMore), "百姓故事：菜市场里的坚守");

        // A query with no match must show the empty view.
        search.setQuery("没有这样的新闻", true);
        View empty = root.findViewById(R.id.empty_result);
        await("no result", () -> empty.getVisibility() == View.VISIBLE);
    }
}
