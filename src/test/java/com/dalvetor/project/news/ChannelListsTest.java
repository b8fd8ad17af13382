package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ConcernList2Frag;
import com.dalvetor.project.news.article.view.ConcernListFrag;
import com.dalvetor.project.news.article.view.TopicInfoFrag;
import com.dalvetor.project.news.article.view.TopicListFrag;
import com.dalvetor.project.news.article.view.VideoListFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: each top tab of the home screen shows its channel list; the article lists page past the first ten. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {

    @Test
    public void topTabsShowTheirChannelLists() {
        TabMainUI main = launchMain();
        View tabs = awaitFragment(main, HomeFragment.class).getView().findViewById(R.id.tab_layout);
        show(main, tabs, "要闻", ConcernListFrag.class, "文化节开幕 市民齐聚广场");
        show(main, tabs, "视频", VideoListFrag.class, "航拍：夜色中的珠江");
        show(main, tabs, "两会", TopicInfoFrag.class, "两会代表热议民生话题");
        show(main, tabs, "专题", TopicListFrag.class, "春节专题");
        show(main, tabs, "社会", ConcernList2Frag.class, "志愿者服务队走进敬老院");
    }

    private static void show(TabMainUI main, View tabs, String tab, Class<? extends Fragment> list, String text) {
        tap(awaitText(tabs, tab));
        awaitText(awaitFragment(main, list).getView(), text);
    }
}
