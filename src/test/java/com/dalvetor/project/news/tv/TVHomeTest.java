/*
 * Robolectric tests of the TV main tab. openMainTab clicks a main tab by title and waits until a
 * fragment is shown. The first test checks that the channel pager combines local and server page
 * titles, that the program page gets an http URL, that the topic page shows the current vote, and
 * that expanding the player loads the live line. The second test switches tabs away and back,
 * checks no page title repeats, sends a comment and sees it on top of the chat with no duplicated
 * ids. The third test follows an editor's comment to the system user page.
 */
package com.dalvetor.project.news.tv;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.LiveCommentInputDialog1;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.news.article.CommentAdapter;
import com.dalvetor.project.ui.mine.view.SysUserPageUI;
import com.dalvetor.project.ui.V2TabView;
import com.dalvetor.project.widget.player.V2PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The TV tab loads the channel's live info, its topic and talk pages and plays its line. */
@RunWith(RobolectricTestRunner.class)
public class TVHomeTest {

    /** Clicks the main tab titled title and returns the fragment it shows. */
    static Fragment openMainTab(TabMainUI main, String title) {
        // Every tab whose title matches is clicked through its eventView.
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            if (title.contentEquals(tab.getTitle())) {
                tab.findViewById(R.id.eventView).performClick();
            }
        }
        Fragment[] shown = new Fragment[1];
        // The last visible, unhidden fragment with a shown view in the manager's list is taken as
        // the current one.
        await("the tab " + title, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && !f.isHidden() && f.getView() != null && f.getView().isShown()) {
                    shown[0] = f;
                }
            }
            // For "电视" only a TVHomeFragment ends the wait; for any other title, any shown
            // fragment does.
            return shown[0] instanceof TVHomeFragment || (shown[0] != null && !"电视".equals(title));
        });
        return shown[0];
    }

    @Test
    public void tvTabShowsTheChannelPagesAndPlaysItsLine() {
        TabMainUI main = launchMain();
        Fragment tv = openMainTab(main, "电视");
        View root = tv.getView();
        ViewPager pager = root.findViewById(R.id.message_viewpage);
        // The two leading titles come from the app's tv_tabs array and the other three from the
        // server, so all five must be present.
        String[] local = main.getResources().getStringArray(R.array.tv_tabs);
        List<String> titles = new ArrayList<>();
        await("the channel pages", () -> {
            titles.clear();
            PagerAdapter a = pager.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                titles.add(String.valueOf(a.getPageTitle(i)));
            }
            return titles.contains(local[0]) && titles.contains(local[1])
                    && titles.contains("节目单") && titles.contains("奖品") && titles.contains("商品");
        });
        // The program page's fragment carries its web address as the "url" argument.
        String programs = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(titles.indexOf("节目单")).requireArguments().getString("url");
        assertTrue(programs, programs.startsWith("http://"));

        // the topic page shows the TV's current vote
        await("the current vote", () -> {
            TextView pro = root.findViewById(R.id.pro_content);
            return pro != null && "新闻联播".contentEquals(pro.getText());
        });

        root.findViewById(R.id.expand_btn).performClick();
        V2PlayerView player = root.findViewById(R.id.player_view);
        await("the line to play", () -> player.getUrl() != null);
        // Clicking expand_btn must give the player a URL ending in the channel's live path.
        assertTrue(player.getUrl(), player.getUrl().endsWith("/live/d43bd5-1"));
    }

    @Test
    public void eachPageShowsOnceAndASentCommentShowsTheChat() {
        login("13800000002", "abc12345");
        TabMainUI main = launchMain();
        View root = openMainTab(main, "电视").getView();
        ViewPager pager = root.findViewById(R.id.message_viewpage);
        await("the channel pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 5);
        // Switching to the home tab and back must not add the channel pages a second time.
        openMainTab(main, "首页");
        openMainTab(main, "电视");
        // Two seconds of main-looper time let delayed tasks from the switch run before the titles
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await("the pages", () -> titles(pager).contains("聊天"));
        List<String> titles = titles(pager);
        for (String title : titles) {
            // Each title must occur exactly once; the message lists all titles when one repeats.
            assertEquals(titles.toString(), 1, Collections.frequency(titles, title));
        }

        // the chat holds its history before the new comment is sent
        List<CommentInfo> chat = ((CommentAdapter) awaitFragment(main, TVTalkFragment.class).mRecyclerView.getAdapter()).getData();
        await("the chat's history", () -> chat.stream().anyMatch(c -> "我选第一个".equals(c.getContent())));

        // the input opens once the TV's interaction has loaded
        LiveCommentInputDialog1[] input = new LiveCommentInputDialog1[1];
        await("the input", () -> {
            // The click is repeated inside the wait because the input dialog opens only after the
            // TV's interaction has loaded; the dialog is found by its class-name tag.
            root.findViewById(R.id.speak_btn).performClick();
            input[0] = (LiveCommentInputDialog1) main.getSupportFragmentManager()
                    .findFragmentByTag(LiveCommentInputDialog1.class.getName());
            return input[0] != null && input[0].getView() != null;
        });
        input[0].requireView().<EditText>findViewById(R.id.content_edit).setText("今晚的新闻很精彩");
        input[0].requireView().findViewById(R.id.action_send_tv).performClick();
        // Sending a comment switches the pager to the chat page.
        await("the chat page", () -> "聊天".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        await("the sent comment on top", () -> !chat.isEmpty() && "今晚的新闻很精彩".equals(chat.get(0).getContent()));
        // All comment ids must be distinct, so the sent comment is not listed twice.
        assertEquals(chat.size(), chat.stream().map(CommentInfo::getId).distinct().count());
    }

    @Test
    public void theEditorsCommentOpensTheSystemUsersPage() {
        TabMainUI main = launchMain();
        openMainTab(main, "电视");
        View row = awaitText(awaitFragment(main, TVTopicFragment.class).getView(), "感谢大家参与投票");
        // The comment text sits deep in its row, so parents are climbed until one holds the
        // user_achieved view.
        while (row.findViewById(R.id.user_achieved) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.user_achieved).performClick();
        SysUserPageUI page = follow(main);
        await("the tag", () -> "官方".contentEquals(page.<TextView>findViewById(R.id.tag).getText()));
    }

    /**
     * Reads each page title of the pager's adapter in order; the adapter must already be set.
     */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }
}
