/*
 * Drives the app from the main screen to the winners list. It opens the "电视" bottom tab and waits
 * for the TV topic fragment and its winners button. It then clicks until an activity start is
 * recorded, follows that start into a ContentActivity, and checks that the CommentWinnersFrag
 * shows a winner and a dated heading.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.openTab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.CommentWinnersFrag;
import com.dalvetor.project.news.tv.TVTopicFragment;
import com.dalvetor.project.ui.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TV tab's topic opens the list of the discussion's winners under the day they were drawn. */
@RunWith(RobolectricTestRunner.class)
public class CommentWinnersTest {

    @Test
    public void tvTopicOpensTheWinners() {
        TabMainUI main = launchMain();
        openTab(main, "电视");
        View topic = awaitFragment(main, TVTopicFragment.class).getView();
        // A one-slot array lets the polling lambda hand the found button out, since a lambda can
        // only capture effectively final locals.
        View[] winners = new View[1];
        await("the winners button", () -> (winners[0] = topic.findViewById(R.id.winners)) != null);
        // the button opens the winners once the topic's interaction has loaded
        await("the winners to open", () -> {
            // The click is repeated on every poll, and the wait ends at the first start the shadow
            // records.
            winners[0].performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        ContentActivity screen = follow(main);
        View list = awaitFragment(screen, CommentWinnersFrag.class).getView();
        awaitText(list, "张三");
        String head = awaitText(list, "获奖名单如下").getText().toString();
        // The heading must begin with four, two and two digits joined by hyphens, then a space and
        // the phrase; the full heading is the failure message.
        assertTrue(head, head.matches("\\d{4}-\\d{2}-\\d{2} 获奖名单如下.*"));
    }
}
