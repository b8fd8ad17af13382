/*
 * Walks from a logged-in me tab to the feedback screen and checks both outcomes of the publish
 * button. An empty field gives the input_no_empty_tip toast at once. Real text is sent, and once
 * the success toast shows, the field is cleared.
 */
package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalvetor.project.R;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.setting.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the me tab's helper row; empty text is refused, sent text is stored. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSentFromTheMeTab() {
        // Logging out first keeps the login below from depending on whoever an earlier test left
        // signed in.
        Accounts.loggedOut();
        login("13800000002", "abc12345");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        main.findViewById(R.id.me_menu_helper).performClick();
        FeedbackActivity feedback = follow(main);

        feedback.findViewById(R.id.feedback_activity_publish_btn).performClick();
        assertEquals(feedback.getString(R.string.input_no_empty_tip), ShadowToast.getTextOfLatestToast());
        EditText content = feedback.findViewById(R.id.feedback_activity_edittext_content);
        // Padded with spaces but holding real text, so it must pass the empty check that blocked
        // the first tap.
        content.setText("  播放页偶尔卡顿  ");
        feedback.findViewById(R.id.feedback_activity_publish_btn).performClick();
        await("the answer", () -> ShadowToast.showedToast(feedback.getString(R.string.feedback_upload_success)));
        assertEquals("", content.getText().toString());
    }
}
