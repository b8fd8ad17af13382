package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.ContentActivity;
import com.liang.widget.JTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J39: the me tab's subscriptions list the topics the user follows with their followers, and the clubs on the club tab. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void subscriptionsListFollowedTopicsAndClubs() {
        Accounts.loggedOut();
        login("13800000001", "123456");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        main.findViewById(R.id.me_label_subscription).performClick();
        ContentActivity subs = follow(main);
        View root = subs.findViewById(android.R.id.content);
        await("the followed topic", () -> Accounts.texts(root).contains("两会专题"));
        assertTrue(Accounts.texts(root).toString(), Accounts.texts(root).stream().anyMatch(t -> t.matches("[1-9]\\d*人关注")));

        subs.<JTabLayout>findViewById(R.id.include2).selectTab(1);
        await("the followed club", () -> Accounts.texts(root).contains("摄影俱乐部") && !Accounts.texts(root).contains("两会专题"));
    }

}
