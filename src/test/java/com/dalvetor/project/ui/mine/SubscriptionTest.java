/*
 * Logs in as a seeded user who follows topics and clubs, then opens the me tab's subscriptions.
 * One test reads the topic tab and then the club tab. The other unfollows 两会专题 through the row's
 * button and its confirm dialog. Its finally block follows the topic again, so the seed stays the
 * same for any test run after it.
 */
package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.ContentActivity;
import com.liang.widget.JTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;


/** The me tab's subscriptions list the topics the user follows with their followers, and the clubs on the club tab. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void subscriptionsListFollowedTopicsAndClubs() {
        ContentActivity subs = openSubscriptions();
        View root = subs.findViewById(android.R.id.content);
        await("the followed topic", () -> Accounts.texts(root).contains("两会专题"));
        // The pattern needs a follower count with no leading zero, so 12人关注 passes and 0人关注 fails.
        // On failure, the message lists every shown text.
        assertTrue(Accounts.texts(root).toString(), Accounts.texts(root).stream().anyMatch(t -> t.matches("[1-9]\\d*人关注")));

        subs.<JTabLayout>findViewById(R.id.include2).selectTab(1);
        // Both conditions are needed: the club appearing alone would not show that the list
        // switched away from the topics.
        await("the followed club", () -> Accounts.texts(root).contains("摄影俱乐部") && !Accounts.texts(root).contains("两会专题"));
    }

    /** A successful unfollow of a topic (专题) in the subscriptions list takes it off the list; it was shown as a failure and the topic stayed. */
    @Test
    public void unfollowingATopicTakesItOffTheList() {
        ContentActivity subs = openSubscriptions();
        View root = subs.findViewById(android.R.id.content);
        TextView name = awaitText(root, "两会专题");
        try {
            // Counting toasts before the tap lets any new toast, whatever its text, be caught as a
            // failure report.
            int toasts = ShadowToast.shownToastCount();
            ((View) name.getParent().getParent()).findViewById(R.id.textView68).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.textView69).performClick();
            // The wait ends on either outcome, the topic gone or a new toast, so the asserts below
            // can tell the two apart.
            await("the unfollow's outcome",
                    () -> !Accounts.texts(root).contains("两会专题") || ShadowToast.shownToastCount() > toasts);
            assertEquals("a failure shown: " + ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
            assertFalse(Accounts.texts(root).toString(), Accounts.texts(root).contains("两会专题"));
        } finally {
            // the seeded user follows 两会专题 (id 31) again, through the API the special page uses
            AtomicBoolean back = new AtomicBoolean();
            // Both callbacks set the flag, so the wait below ends whether the follow call succeeds
            // or errors.
            ApiFactory.getApi(TopicApi.class).addSpecialFollow("31", new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String data, Object... args) {
                    back.set(true);
                }

                @Override
                public void onError(int code, String message, Object... args) {
                    back.set(true);
                }
            });
            await("the follow put back", back::get);
        }
    }

    /** Opens the me tab's subscriptions, logged in as 13800000001. */
    private static ContentActivity openSubscriptions() {
        Accounts.loggedOut();
        login("13800000001", "123456");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        main.findViewById(R.id.me_label_subscription).performClick();
        return follow(main);
    }
}
