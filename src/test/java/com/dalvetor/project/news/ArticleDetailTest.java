/*
 * Opens an article from the main screen and checks its detail counts and its collect box, first
 * logged out and then logged in. Toasts from the stub server's answers serve as the sign that each
 * call finished. A final internal link with srcId 9999 must still open ArticleDetailUI, and its
 * load must fail with a toast.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.openArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.account.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article detail loads its counts, collects the article for a logged-in user only, and tells of a missing one. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void detailLoadsAndCollectsWhenLoggedIn() {
        TabMainUI main = launchMain();
        ArticleDetailUI detail = openArticle(main, "市政府召开年中工作会议");
        TextView count = detail.findViewById(R.id.comment_count_text);
        // The comment count shows once the detail's counts have loaded.
        await("the comment count", () -> count.getVisibility() == View.VISIBLE);
        CheckBox collect = detail.findViewById(R.id.collect_box);
        // Logged out, collecting sends the user to LoginUI and leaves the box unchecked.
        collect.performClick();
        assertEquals(LoginUI.class, follow(detail).getClass());
        assertFalse(collect.isChecked());

        // After login the same box collects, and a second tap uncollects, each confirmed by its
        // own toast.
        login("13800000002", "abc12345");
        collect.performClick();
        await("the collect answer", () -> ShadowToast.showedToast("收藏成功！"));
        collect.performClick();
        await("the uncollect answer", () -> ShadowToast.showedToast("已取消收藏"));

        // Opens the detail screen through a link whose article load fails.
        InternalLinksTool.gotoLink(main, "dalvetor://?type=0&video=0&srcId=9999");
        assertEquals(ArticleDetailUI.class, follow(main).getClass());
        await("the failed load", () -> ShadowToast.showedToast("文章不存在"));
    }
}
