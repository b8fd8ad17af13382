/*
 * Logs in, opens the subscription entry of the 我的 tab and switches the subscriptions list to its
 * third tab. It then opens the 城市观察 group and checks that the group detail's subscribe button
 * changes its label on each click. Each screen is reached by following the activity the step
 * before started, so the steps must run in this order. The label is polled after every click so
 * that the next click waits for the previous change.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.openTab;
import static com.dalvetor.project.news.NewsViews.tap;

import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.NewsGroupDetailUI;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.mine.view.MeFrag;
import com.dalvetor.project.ui.mine.view.MySubscribedFrag;
import com.liang.widget.JTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A subscribed news group opens its detail from the subscriptions; the button unsubscribes and subscribes again. */
@RunWith(RobolectricTestRunner.class)
public class NewsGroupDetailTest {

    @Test
    public void newsGroupDetailTogglesTheSubscription() {
        TabMainUI main = launchMain();
        // The login runs on the launched app, before the 我的 tab is opened.
        login("13800000001", "123456");
        openTab(main, "我的");
        tap(awaitFragment(main, MeFrag.class).getView().findViewById(R.id.me_label_subscription));
        ContentActivity subs = follow(main);
        View list = awaitFragment(subs, MySubscribedFrag.class).getView();
        // selectTab counts from zero, so 2 is the third tab; the group's name is searched only
        // after this switch.
        list.<JTabLayout>findViewById(R.id.include2).selectTab(2);
        tap(awaitText(list, "城市观察"));

        NewsGroupDetailUI detail = follow(subs);
        awaitText(detail.findViewById(R.id.news_group_name), "城市观察");
        TextView button = detail.findViewById(R.id.news_group_subscribe_btn);
        // The button starts as 已订阅, so the first click must turn it to 订阅 and the second back.
        await("subscribed", () -> "已订阅".contentEquals(button.getText()));
        button.performClick();
        await("unsubscribed", () -> "订阅".contentEquals(button.getText()));
        button.performClick();
        await("subscribed again", () -> "已订阅".contentEquals(button.getText()));
    }
}
