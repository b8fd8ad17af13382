/*
 * Opens the TV tab, waits for the current interaction's count to show 15, and clicks the vote. As
 * a guest the click starts LoginUI. After login the same click must raise the count to 16.
 */
package com.dalvetor.project.news.tv;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.account.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TV's current interaction takes a vote; logged out, a vote goes to login. */
@RunWith(RobolectricTestRunner.class)
public class InteractionVoteTest {

    @Test
    public void voteNeedsLoginThenCounts() {
        TabMainUI main = launchMain();
        View root = TVHomeTest.openMainTab(main, "电视").getView();
        TextView[] count = new TextView[1];
        // The one-element array lets the lambda keep the count view it finds, so the later wait
        // reads that same view.
        await("the current vote", () -> (count[0] = root.findViewById(R.id.con_count)) != null
                && "15".contentEquals(count[0].getText()));
        root.findViewById(R.id.cons).performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        root.findViewById(R.id.cons).performClick();
        await("the vote counted", () -> "16".contentEquals(count[0].getText()));
    }
}
