/*
 * Tests the user page that a tip-off author's avatar opens. The first test, as a guest, follows
 * the avatar of a seeded tip-off. It checks the page's name, that the tip-off list holds only that
 * user's posts, and that on the comments tab a commented article's title starts ArticleDetailUI
 * with that article's id. The second test logs in, opens its own page the same way, deletes a
 * tip-off through the confirm dialog, and rebuilds the page from the same intent to prove the
 * deletion was kept. The shows helper scrolls through list rows so that text not yet laid out can
 * be found.
 */
package com.dalvetor.project.news.tipoff;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.tap;
import static com.dalvetor.project.news.tipoff.TipOffListTest.awaitRow;
import static com.dalvetor.project.news.tipoff.TipOffListTest.find;
import static com.dalvetor.project.news.tipoff.TipOffListTest.hasText;
import static com.dalvetor.project.news.tipoff.TipOffListTest.openTipOffTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.mine.view.MyCommentsOfUserPageFrag;
import com.dalvetor.project.ui.mine.view.UserPageUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A tip-off author's avatar opens the user page with that user's tip-offs and comments (whose article titles open the article); one's own can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class TipOffUserPageTest {

    @Test
    public void avatarOpensTheAuthorsTipOffs() {
        TabMainUI main = launchMain();
        openTipOffTab(main);
        TypedHotTipOffFrag list = find(main, TypedHotTipOffFrag.class);
        awaitRow(list, R.id.recycler_view, "xx路口两车相撞").findViewById(R.id.avatarImage2).performClick();

        UserPageUI page = follow(main);
        // The name may be anywhere in the window, so the whole decor view is searched.
        await("the user's name", () -> hasText(page.getWindow().getDecorView(), "张三"));
        UserTipoffFrag tipOffs = find(page, UserTipoffFrag.class);
        awaitRow(tipOffs, R.id.recycler_view, "公园里的荷花开了");
        // A seeded tip-off that must be absent here shows the list is limited to this author's
        // posts.
        assertFalse(hasText(tipOffs.requireView(), "小区门口井盖缺失"));

        SlidingTabLayout tabs = page.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        MyCommentsOfUserPageFrag comments = find(page, MyCommentsOfUserPageFrag.class);
        // Comments can lie beyond the rows already laid out, so shows scrolls to each position
        // instead of reading only the visible children.
        await("the user's comments", () -> comments.getView() != null && shows(comments.getView(), "已经疏通了"));

        // the title of the article that a comment was written on opens that article
        ((RecyclerView) comments.requireView().findViewById(R.id.mRecyclerView)).scrollToPosition(0);
        tap(awaitText(comments.requireView(), "地铁新线今日开通试运营"));
        // The title click starts an activity instead of changing the page, so the recorded intent
        // is checked for ArticleDetailUI and the "id" extra "1002".
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleDetailUI.class.getName(), article.getComponent().getClassName());
        assertEquals("1002", article.getStringExtra("id"));
    }

    @Test
    public void ownTipOffIsDeletedFromOwnPage() {
        // The account logged in here owns the tip-offs on the page the avatar opens, which is what
        // makes the article_delete control usable.
        login("13800000001", "123456");
        TabMainUI main = launchMain();
        openTipOffTab(main);
        awaitRow(find(main, TypedHotTipOffFrag.class), R.id.recycler_view, "xx路口两车相撞").findViewById(R.id.avatarImage2).performClick();
        UserPageUI page = follow(main);
        UserTipoffFrag tipOffs = find(page, UserTipoffFrag.class);
        awaitRow(tipOffs, R.id.recycler_view, "路灯坏了一个星期没人修").findViewById(R.id.article_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is checked on the adapter's data, which does not depend on which rows are
        // laid out.
        await("the deletion", () -> tipOffs.getMAdapter().getData().stream().noneMatch(t -> t.getContent().contains("路灯坏了")));

        // A new UserPageUI built from the same intent loads the list again, so a tip-off that only
        // vanished from the old screen's adapter would show up here.
        UserPageUI again = Robolectric.buildActivity(UserPageUI.class, page.getIntent()).setup().get();
        UserTipoffFrag reloaded = find(again, UserTipoffFrag.class);
        awaitRow(reloaded, R.id.recycler_view, "菜市场门口违规停车");
        assertFalse(hasText(reloaded.requireView(), "路灯坏了"));
    }

    /** Whether a list under root shows text in one of its rows, scrolled to each in turn. */
    private static boolean shows(View root, String text) {
        // A RecyclerView is scrolled to each adapter position in turn, and the main looper is
        // idled so the row gets bound before its holder is looked up. Any other ViewGroup is
        // searched child by child, and any other view yields false.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && hasText(row.itemView, text)) {
                    return true;
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
