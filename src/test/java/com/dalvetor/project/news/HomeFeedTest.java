/*
 * Checks the home tab of a freshly launched main screen. The feed must show the configured top
 * tabs, the weather row and the seeded sections, and a tapped article must carry its id. A type-31
 * nav entry starts TabMainUI again, and that intent is handed back through onNewIntent to select a
 * topic tab. The floating button's popup menu starts a ContentActivity for the tip-off fragment.
 * Each test launches its own main screen and polls through the NewsViews and AppTestSupport
 * helpers.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.openArticle;
import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.news.NewsViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.dalvetor.project.index.home.HomeFragment;
import com.dalvetor.project.index.home.IndexFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.R;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.article.view.TopicListFrag;
import com.dalvetor.project.news.tipoff.TabMainTipOffFrag;
import com.dalvetor.project.ui.ContentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home tab shows its top tabs from the config and the feed of the seeded articles and the weather. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedShowsSeededArticlesAndOpensOne() {
        TabMainUI main = launchMain();
        HomeFragment home = awaitFragment(main, HomeFragment.class);
        awaitText(home.getView(), "要闻");
        View feed = awaitFragment(main, IndexFragment.class).getView();
        // The weather row is found by today's date as "MM/dd" in the CHINA locale, e.g. 03/15 for
        // March 15; its parent is then searched for textView3.
        View weather = (View) awaitText(feed, new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date())).getParent();
        assertEquals("30", weather.<TextView>findViewById(R.id.textView3).getText().toString());
        awaitText(feed, "今日要闻");
        awaitText(feed, "热门视频");
        ArticleDetailUI detail = openArticle(main, "地铁新线今日开通试运营");
        // The opened detail is checked only by the "id" extra on its intent, not by what it shows.
        assertEquals("1002", detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void navLinkOfTypeThirtyOneOpensItsTopTab() {
        TabMainUI main = launchMain();
        View feed = awaitFragment(main, IndexFragment.class).getView();
        View[] nav = new View[1];
        // exact matches the whole text, unlike awaitText's contains, so a longer label that
        // includes 专题 is not picked.
        await("the nav entry 专题", () -> (nav[0] = exact(feed, "专题")) != null);
        tap(nav[0]);
        // getNextStartedActivity takes the recorded intent off the shadow's queue; the link must
        // target TabMainUI itself.
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(TabMainUI.class.getName(), back.getComponent().getClassName());
        // The started intent is only recorded, so it is passed back by reflection to the protected
        // onNewIntent of the running main screen, as a reused activity would receive it.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, back));
        awaitText(awaitFragment(main, TopicListFrag.class).getView(), "春节专题");
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; unlike awaitText it
     * neither skips hidden views nor scrolls lists, and gives null when none matches.
     */
    private static View exact(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The type test sits in the loop condition, so a plain view ends the loop before any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = exact(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void floatButtonShowsTheConfigMenuAndOpensAnEntry() {
        TabMainUI main = launchMain();
        View fab = awaitFragment(main, IndexFragment.class).getView().findViewById(R.id.fabButton);
        fab.performClick();
        // The latest popup is read once, right after the click; the wait then polls whether that
        // same window is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await("the menu", () -> popup != null && popup.isShowing());
        awaitText(popup.getContentView(), "快捷入口");
        tap(awaitText(popup.getContentView(), "爆料"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        // The intent's "class" extra must carry the tip-off fragment's class name.
        assertEquals(TabMainTipOffFrag.class.getName(), open.getStringExtra("class"));
    }
}
