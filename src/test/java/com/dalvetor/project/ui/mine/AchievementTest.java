/*
 * Drives the titles screen from a fresh registration. It waits for sign-in, opens the me tab's
 * activity row, then checks the titles: only the first-sign-in title can be used, and using it
 * changes the current user. The tall screen qualifier matters because RecyclerView counts only the
 * rows it has laid out, so the five-row wait and the row lookup need every row on screen at once.
 */
package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.mine.view.AchievementGradeUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After the first sign-in the user's titles show that one as gained; using it sets the user's title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AchievementTest {

    @Test
    public void gainedTitleCanBeUsed() {
        Accounts.register("pass123");
        TabMainUI main = launchMain();
        await("the sign-in", () -> MasterManager.getInteractor().isSignIn());
        Accounts.openMeTab(main);
        main.findViewById(R.id.me_menu_activity).performClick();
        AchievementGradeUI grade = follow(main);
        RecyclerView list = grade.findViewById(R.id.recycler_view);
        // Exactly five rows must be attached; fewer means the list has not finished loading.
        await("the titles", () -> list.getChildCount() == 5);

        View signIn = row(list, "初来乍到");
        View comments = row(list, "评论达人");
        assertTrue(signIn.findViewById(R.id.use_btn).isEnabled());
        assertFalse(comments.findViewById(R.id.use_btn).isEnabled());
        signIn.findViewById(R.id.use_btn).performClick();
        // Waiting for any non-empty url and only then checking its suffix keeps a slow answer from
        // failing the check below.
        await("the title in use", () -> !DalveTorApplication.getCurrentMatser().getAchievementImgurl().isEmpty());
        assertTrue(DalveTorApplication.getCurrentMatser().getAchievementImgurl().endsWith("achievement-421.png"));
    }

    /**
     * Scans only the rows attached to the list and returns the first whose title text matches. No
     * match fails the test, with the missing title named.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(row.<TextView>findViewById(R.id.title).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
