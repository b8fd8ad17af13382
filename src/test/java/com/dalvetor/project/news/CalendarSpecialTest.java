/*
 * Opens a special from the home screen's specials tab and checks its calendar. Today's cell must
 * open the live room, and a marked past day must open its article. The calendar is paged back
 * month by month from the current month to the month of the special's articles. awaitDay polls the
 * calendar's day cells for the first one whose view of the given id is visible.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.article.view.BaiXingFragment;
import com.dalvetor.project.news.article.view.TopicListFrag;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.live.LiveIndexUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The calendar special marks today (its live room) and the past days that have an article. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSpecialTest {

    @Test
    public void todayOpensTheLiveRoomAndAMarkedDayItsArticle() {
        TabMainUI main = launchMain();
        tap(awaitText(awaitFragment(main, HomeFragment.class).getView().findViewById(R.id.tab_layout), "专题"));
        tap(awaitText(awaitFragment(main, TopicListFrag.class).getView(), "百姓故事"));
        ContentActivity screen = follow(main);
        View calendar = awaitFragment(screen, BaiXingFragment.class).getView();

        // Today's cell shows its llNumber view; tapping it must start LiveIndexUI for srcId "71".
        tap(awaitDay(calendar, R.id.llNumber));
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveIndexUI.class.getName(), live.getComponent().getClassName());
        assertEquals("71", live.getStringExtra("srcId"));

        // the special's articles are from June 2025
        Calendar now = Calendar.getInstance();
        // Counts months between now and June of the base year. Calendar.MONTH counts from 0 and
        // JUNE is 5, so August of the following year gives 1 * 12 + 7 - 5 = 14 taps back.
        int back = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) - Calendar.JUNE;
        for (int i = 0; i < back; i++) {
            // The test expects each tap to move the calendar back one month.
            calendar.findViewById(R.id.ivLeft).performClick();
        }
        // A marked day shows tvNumber1; the first one found must open article 1035.
        tap(awaitDay(calendar, R.id.tvNumber1));
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailUI.class.getName(), article.getComponent().getClassName());
        assertEquals("1035", article.getStringExtra("id"));
    }

    /** The first day cell whose view of this id (today's or a marked day's) shows. */
    private static View awaitDay(View calendar, int id) {
        ViewGroup days = calendar.findViewById(R.id.recyclerView);
        View[] hit = new View[1];
        await("a marked day", () -> {
            // Stops at the first visible view. An invisible one leaves hit[0] null, so the scan
            // goes on, and a failed poll starts the next one from the first cell.
            for (int i = 0; i < days.getChildCount() && hit[0] == null; i++) {
                View v = days.getChildAt(i).findViewById(id);
                hit[0] = v.getVisibility() == View.VISIBLE ? v : null;
            }
            return hit[0] != null;
        });
        return hit[0];
    }
}
