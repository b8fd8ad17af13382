/*
 * Starts the main screen as a guest and checks that no sign-in dialog appears. It then logs in the
 * seeded user, starts again, and reads the NewSignDialog fragment: five coins gained, a one-day
 * streak, and an ad that opens its article. A third start on the same day must show no dialog and
 * leave the balance unchanged. settle gives a start's requests time to finish, so a missing dialog
 * is not just one that has not arrived yet.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.NewSignDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The main screen signs a logged-in user in once a day and shows the sign-in dialog (its ad opens its link) with the
 * coins gained. Uses its own seeded user (13800000004), whom no other job signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void dailySignInShowsTheDialogAndAddsCoins() {
        TabMainUI guest = launchMain();
        // Lets the guest start's requests finish before checking that no dialog appeared.
        settle();
        assertNull("no sign-in without a login", dialog(guest));

        login("13800000004", "sign1234");
        // The balance is read before the start that signs in, to compare with after the sign-in.
        int before = MasterManager.getInteractor().getMasterInfo().getCoin();
        TabMainUI main = launchMain();
        // The dialog is a fragment, so it is looked up by tag, and its view exists once it has
        // been created.
        await("the sign-in dialog", () -> dialog(main) != null && dialog(main).getView() != null);
        NewSignDialog dialog = dialog(main);
        TextView coins = dialog.getView().findViewById(R.id.coin_text);
        // The coin text stays empty until the sign-in result fills it.
        await("the coins gained", () -> coins.getText().length() > 0);
        assertEquals("+5金币", coins.getText().toString());
        assertEquals("已连续签到1天", ((TextView) dialog.getView().findViewById(R.id.sign_info_text)).getText().toString());
        // The stored balance is awaited separately, because it can update after the dialog's text.
        await("the new balance", () -> MasterManager.getInteractor().getMasterInfo().getCoin() == before + 5);
        // the dialog's ad opens its link
        View ad = dialog.getView().findViewById(R.id.ad_image);
        // The ad gets its click listener once its data arrives, so a click before then would do
        // nothing.
        await("the ad", ad::hasOnClickListeners);
        ad.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailUI.class.getName(), opened.getComponent().getClassName());
        assertEquals("1010", opened.getStringExtra("id"));

        // Signed today: a new start shows no second dialog and adds nothing.
        TabMainUI again = Robolectric.buildActivity(TabMainUI.class).setup().get();
        // Lets the new start's requests finish before asserting that it added nothing.
        settle();
        assertNull(dialog(again));
        assertEquals(before + 5, (int) MasterManager.getInteractor().getMasterInfo().getCoin());
    }

    private static NewSignDialog dialog(TabMainUI main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(NewSignDialog.class.getName());
        // findFragmentByTag gives null when no dialog with this tag has been added.
        return (NewSignDialog) f;
    }

    /** Lets the requests of a start finish. */
    private static void settle() {
        // Thirty rounds of 100 ms of main-looper time, about 3 s in all, each followed by a 20 ms
        // real sleep that gives background threads time to deliver.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
