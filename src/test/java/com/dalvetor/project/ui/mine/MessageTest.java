/*
 * Logs in as a user who has messages and opens the me tab's message screen. Two pages of its pager
 * are checked: the first holds the user's own messages, found by their text. The second holds
 * notices, and tapping one must start the article screen with that notice's id.
 */
package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.mine.view.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The me tab's messages list the user's messages; a notice opens its link. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void messagesListTheUsersOwnMessages() {
        Accounts.loggedOut();
        login("13800000001", "123456");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        main.findViewById(R.id.me_label_msg).performClick();
        MyMessageActivity messages = follow(main);
        View root = messages.findViewById(android.R.id.content);
        // endsWith lets the message match whatever text leads up to 爆料已采用; the wait ends as soon
        // as any shown text qualifies.
        await("the messages", () -> Accounts.texts(root).stream().anyMatch(t -> t.endsWith("爆料已采用")));
        assertTrue(Accounts.texts(root).contains("欢迎加入"));

        // Page index 1 is the pager's second page, where the notice 暴雨预警 is listed.
        messages.<ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        tap(awaitText(root, "暴雨预警"));
        // The started intent is read right after the tap, so the tap must start the activity
        // before it returns.
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(ArticleDetailUI.class.getName(), open.getComponent().getClassName());
        assertEquals("1004", open.getStringExtra("id"));
    }
}
