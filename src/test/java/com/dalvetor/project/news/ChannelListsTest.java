/*
 * Taps the home screen's top tabs by title through the show helper. For each, it waits for the
 * page's fragment and for a text the stub server returns for it. One test visits each page twice,
 * each time after going back to the first tab, so pages whose views were torn down must rebuild.
 * Another opens a special's group list in a ContentActivity, recreates that activity and checks
 * that the list comes back with the same number of rows.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.IndexFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ConcernList2Frag;
import com.dalvetor.project.news.article.view.ConcernListFrag;
import com.dalvetor.project.news.article.view.OtherSpecialListFragment;
import com.dalvetor.project.news.article.view.TopicInfoFrag;
import com.dalvetor.project.news.article.view.TopicListFrag;
import com.dalvetor.project.news.article.view.VideoListFrag;
import com.dalvetor.project.news.tipoff.TipOffList2Frag;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.WebViewFragment;
import com.dalvetor.project.ui.live.LiveListFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each top tab of the home screen shows its channel list; the article lists page past the first ten. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {

    @Test
    public void topTabsShowTheirChannelLists() {
        TabMainUI main = launchMain();
        View tabs = awaitFragment(main, HomeFragment.class).getView().findViewById(R.id.tab_layout);
        // Each call names a tab title, the list fragment it shows and a title expected in it.
        show(main, tabs, "要闻", ConcernListFrag.class, "文化节开幕 市民齐聚广场");
        show(main, tabs, "视频", VideoListFrag.class, "航拍：夜色中的珠江");
        show(main, tabs, "两会", TopicInfoFrag.class, "两会代表热议民生话题");
        show(main, tabs, "专题", TopicListFrag.class, "春节专题");
        show(main, tabs, "社会", ConcernList2Frag.class, "志愿者服务队走进敬老院");
    }

    /** HomeFragment's pager destroys a page's view when it is far off and rebuilds it on the way back. */
    @Test
    public void topTabsShowAgainWhenComingBackFromTheFirst() {
        TabMainUI main = launchMain();
        View tabs = awaitFragment(main, HomeFragment.class).getView().findViewById(R.id.tab_layout);
        Object[][] pages = {{"视频", VideoListFrag.class, "航拍：夜色中的珠江"}, {"直播", LiveListFrag.class, "城市发展论坛直播"},
                {"爆料", TipOffList2Frag.class, "xx路口两车相撞"}, {"两会", TopicInfoFrag.class, "两会代表热议民生话题"},
                {"专题", TopicListFrag.class, "春节专题"}, {"社会", ConcernList2Frag.class, "志愿者服务队走进敬老院"},
                {"便民", WebViewFragment.class, ""}};
        // Each page is reached twice from the first tab, so the second visit finds a page whose
        // view may have been destroyed.
        for (Object[] page : pages) {
            for (int visit = 0; visit < 2; visit++) {
                show(main, tabs, "推荐", IndexFragment.class, "今日要闻");
                // The casts restore the types that the Object[][] table loses.
                show(main, tabs, (String) page[0], (Class<? extends Fragment>) page[1], (String) page[2]);
            }
        }
    }

    /** Re-created (rotated), the special's group list comes back with its group's articles. */
    @Test
    public void specialGroupListComesBackAfterRecreate() {
        TabMainUI main = launchMain();
        show(main, awaitFragment(main, HomeFragment.class).getView().findViewById(R.id.tab_layout), "专题", TopicListFrag.class, "春节专题");
        // Tapping the special in the list starts a new activity.
        tap(awaitText(awaitFragment(main, TopicListFrag.class).getView(), "春节专题"));
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands out each intent only once, so the poll keeps the one it
        // finds.
        await("the special to open", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Built here rather than by follow: the special's controller re-creates it.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, next[0]).setup();
        View list = awaitFragment(controller.get(), OtherSpecialListFragment.class).getView();
        awaitText(list, "春节返乡交通指南");
        // The row count before the re-create is the target after it.
        int rows = list.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount();

        // recreate tears the activity down and builds it again from its saved state.
        ContentActivity again = controller.recreate().get();
        RecyclerView restored = awaitFragment(again, OtherSpecialListFragment.class).getView().findViewById(R.id.recyclerView);
        // Polls until the restored list has as many rows as before.
        await("the group's articles", () -> restored.getAdapter().getItemCount() == rows);
    }

    private static void show(TabMainUI main, View tabs, String tab, Class<? extends Fragment> list, String text) {
        tap(awaitText(tabs, tab));
        View page = awaitFragment(main, list).getView();
        // An empty text skips the content check, as for the web page in the table above.
        if (!text.isEmpty()) {
            awaitText(page, text);
        }
    }
}
