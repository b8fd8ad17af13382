/*
 * Drives the club screens under Robolectric by clicking real views and reading the texts of
 * laid-out views. The static helpers build on each other: openTab clicks a main tab by its title,
 * texts and views collect shown views with an id, rowsOf and findRows gather the laid-out rows of
 * shown RecyclerViews, and openClubOf chains them to go from the activities tab to a club's page.
 * Each test starts from launchMain, and follow picks up the activity a click started, so the
 * clicks must come in the order the screens open. The 1600dp-high screen lets a RecyclerView lay
 * out more of its rows, and texts only sees laid-out rows.
 */
package com.dalvetor.project.club;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.V2TabView;
import com.dalvetor.project.ui.account.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The activities tab, a club's page, follow and unfollow (and the followed feed), my activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClubTest {

    /** Clicks the main tab with this title. */
    static void openTab(TabMainUI main, String title) {
        // tab_list is expected to hold only V2TabView children, and the cast below throws if any
        // child is another type.
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The first tab whose title matches is clicked through its eventView child, not
            // through the tab view itself.
            if (((V2TabView) tabs.getChildAt(i)).getTitle().toString().equals(title)) {
                tabs.getChildAt(i).findViewById(R.id.eventView).performClick();
                return;
            }
        }
        // An unknown title fails at once instead of leaving a later await to run out of time.
        throw new AssertionError("no tab " + title);
    }

    /** Texts of the views with this id shown under root (laid out rows of lists). */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Each match is cast to TextView, so passing the id of a non-text view throws
        // ClassCastException.
        for (View v : views(root, id, new ArrayList<>())) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * This is a pre-order walk, so a view comes before its children and children come in index
     * order. isShown is false when the view or any ancestor is hidden, so hidden pages and gone
     * rows are skipped. A hidden ViewGroup is still walked, but nothing under it passes the check.
     */
    private static List<View> views(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static View root(Activity a) {
        // The decor view covers the whole window, so a search from it reaches every fragment the
        // activity shows.
        return a.getWindow().getDecorView();
    }

    /** Opens the activities tab and, from the row of this activity, its club's page. */
    static Activity openClubOf(TabMainUI main, String activity, String club) {
        openTab(main, "活动");
        // The hot list can fill after the tab opens, so the title must be on screen before the
        // rows are searched.
        await("the hot activities", () -> texts(root(main), R.id.club_act_title).contains(activity));
        // Every row whose title matches gets its club_layout clicked, so a duplicated title would
        // start more than one page.
        for (View v : rowsOf(main)) {
            if (texts(v, R.id.club_act_title).contains(activity)) {
                v.findViewById(R.id.club_layout).performClick();
            }
        }
        Activity page = follow(main);
        // The club's name in tvName confirms that the page that opened belongs to the expected
        // club.
        await("the club page", () -> texts(root(page), R.id.tvName).contains(club));
        return page;
    }

    /**
     * Runs logged out: it checks the hot list order, the club's info line and its activity list,
     * then checks that the follow button leads to login.
     */
    @Test
    public void activitiesTabListsHotActivitiesAndOpensTheirClub() {
        // ModelFactory's models are static: a login of an earlier test in this JVM would still hold
        MasterManager.getInteractor().cleanMaster();
        TabMainUI main = launchMain();
        Activity club = openClubOf(main, "周末10公里夜跑", "跑步俱乐部");
        // hottest first: participants and participation count
        assertEquals("马拉松训练直播", texts(root(main), R.id.club_act_title).get(0));
        assertEquals("一起奔跑", club.<TextView>findViewById(R.id.tvInfo).getText().toString());
        await("the club's activities", () -> texts(root(club), R.id.title_article).contains("马拉松训练直播"));

        // following while logged out goes to login
        club.findViewById(R.id.tvCollectNo).performClick();
        // When logged out, tapping follow starts LoginUI instead of following.
        assertEquals(LoginUI.class, follow(club).getClass());
    }

    /** The activities of the followed clubs, on the second page of the activities tab. */
    static List<String> followed(TabMainUI main) {
        // rv_list is absent until the followed page has been built; returning an empty list then
        // makes awaits keep waiting instead of throwing.
        View list = main.findViewById(R.id.rv_list);
        return list == null ? new ArrayList<>() : texts(list, R.id.club_act_title);
    }

    /** A fresh main screen on the followed page of the activities tab, once it shows this activity. */
    static TabMainUI openFollowed(String activity) {
        // A new main screen loads the followed list again, so it shows the follow state as it is
        // at this point.
        TabMainUI main = launchMain();
        openTab(main, "活动");
        await("the follow page", () -> texts(root(main), R.id.tv_tab_title).contains("关注"));
        for (View v : views(root(main), R.id.tv_tab_title, new ArrayList<>())) {
            // The title TextView sits inside the tab item, so the click goes to its parent;
            // contentEquals compares the CharSequence directly.
            if ("关注".contentEquals(((TextView) v).getText())) {
                ((View) v.getParent()).performClick();
            }
        }
        // followed() returns an empty list before the page loads, so waiting for a known activity
        // proves the list has arrived.
        await("the followed activities", () -> followed(main).contains(activity));
        return main;
    }

    /**
     * Needs a login. It follows the club, finds its activity on the followed page, then unfollows
     * from the club's settings screen and checks that the activity is gone.
     */
    @Test
    public void followThenUnfollowAClub() {
        TabMainUI main = launchMain();
        login("13800000001", "123456");
        Activity club = openClubOf(main, "周末10公里夜跑", "跑步俱乐部");
        club.findViewById(R.id.tvCollectNo).performClick();
        // tvCollectYes shows once the follow has gone through.
        await("the follow", () -> club.findViewById(R.id.tvCollectYes).isShown());
        // The returned screen is not used; the call's await is itself the check that the followed
        // activity appears.
        openFollowed("周末10公里夜跑");

        // While the club is followed, the same spot opens the club's settings screen.
        club.findViewById(R.id.tvCollectYes).performClick();
        Activity setting = follow(club);
        await("the followed club's settings", () -> setting.findViewById(R.id.not_follow_btn).isShown());
        setting.findViewById(R.id.not_follow_btn).performClick();
        await("the unfollow", () -> setting.findViewById(R.id.follow_btn).isShown());
        // Waiting for another followed club's activity proves the list loaded, so the missing
        // activity does not just mean an empty list.
        assertFalse(followed(openFollowed("珠江夜景外拍")).contains("周末10公里夜跑"));
    }

    /**
     * The seeded user already follows this club (tvCollectYes is awaited, not clicked), so the
     * button opens its settings and, from there, my activities.
     */
    @Test
    public void myActivitiesListTheUsersActivities() {
        TabMainUI main = launchMain();
        login("13800000001", "123456");
        Activity club = openClubOf(main, "人像摄影讲座", "摄影俱乐部");
        await("the followed club", () -> club.findViewById(R.id.tvCollectYes).isShown());
        club.findViewById(R.id.tvCollectYes).performClick();
        Activity setting = follow(club);
        setting.findViewById(R.id.my_act_layout).performClick();
        Activity mine = follow(setting);
        // Waits for exactly two rows before checking both titles and their order.
        await("my activities", () -> texts(root(mine), R.id.club_act_title).size() == 2);
        assertEquals("[珠江夜景外拍, 人像摄影讲座]", texts(root(mine), R.id.club_act_title).toString());
    }

    /**
     * Collects the direct children of every shown RecyclerView in the window, which are only the
     * rows that have been laid out.
     */
    static List<View> rowsOf(Activity a) {
        List<View> out = new ArrayList<>();
        findRows(root(a), out);
        return out;
    }

    private static void findRows(View v, List<View> out) {
        // The recursion stops at the first shown RecyclerView, so RecyclerViews nested inside its
        // rows add no rows of their own.
        if (v instanceof RecyclerView && v.isShown()) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                out.add(((RecyclerView) v).getChildAt(i));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findRows(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
