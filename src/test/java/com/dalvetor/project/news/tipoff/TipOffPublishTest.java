/*
 * Robolectric tests that drive the tip-off publish screen end to end with the AppTestSupport and
 * TipOffListTest helpers. Each test launches the main activity, taps the tip-off tab twice and
 * follows the activity that the taps start. The first test logs in, fills in text and two photos,
 * sends, and checks the new tip-off with its image on the author's page. The second test starts as
 * a guest and checks that publishing first leads to login, and that after login an empty text is
 * refused while the screen stays open.
 */
package com.dalvetor.project.news.tipoff;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.tipoff.TipOffListTest.awaitRow;
import static com.dalvetor.project.news.tipoff.TipOffListTest.find;
import static com.dalvetor.project.news.tipoff.TipOffListTest.openTipOffTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.mine.view.UserPageUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Tapping the tip-off tab again opens the publish screen (after a login, with text); text and two photos sent show on the author's page. */
@RunWith(RobolectricTestRunner.class)
public class TipOffPublishTest {

    @Test
    public void publishedTipOffIsHeldByTheServer() {
        login("13800000002", "abc12345");
        TabMainUI main = launchMain();
        openTipOffTab(main);
        // The first tap selects the tip-off tab and the second, on the tab already selected,
        // starts the publish screen that follow picks up.
        openTipOffTab(main);
        PublishEditActivity publish = follow(main);
        // The form is used only after the type list has rows, so the send does not run while the
        // screen is still filling in.
        await("the tip-off types", () -> ((RecyclerView) publish.findViewById(R.id.publishTypeRecyclerView)).getChildCount() > 0);
        // The phone field comes filled in with the logged-in account's phone, the same number
        // passed to login above.
        assertEquals("13800000002", publish.<TextInputLayout>findViewById(R.id.phoneEditText).getEditText().getText().toString());
        publish.<TextInputLayout>findViewById(R.id.contentTextInputLayout).getEditText().setText("地铁口共享单车乱停放");
        // Two photos picked through the add tile.
        RecyclerView media = publish.findViewById(R.id.imagePreViewRecyclerView);
        // While no photo is picked, child 0 of the media list is the add tile; its click starts an
        // ACTION_GET_CONTENT picker, which Robolectric records instead of running.
        media.getChildAt(0).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result carries both a data URI and ClipData with two items, a.png and b.png; writing
        // a.png twice only overwrites the same cache file.
        Intent picked = new Intent().setData(photo(publish, "a.png"));
        picked.setClipData(ClipData.newRawUri("photos", photo(publish, "a.png")));
        picked.getClipData().addItem(new ClipData.Item(photo(publish, "b.png")));
        // receiveResult delivers the picked photos to the screen as if the picker had returned
        // RESULT_OK.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked);
        // Two picked photos plus the add tile that stays at the end make 3 children.
        await("the two photos and the add tile", () -> media.getChildCount() == 3);
        publish.findViewById(R.id.sendTextView).performClick();

        UserPageUI page = follow(publish);
        View row = awaitRow(find(page, UserTipoffFrag.class), R.id.recycler_view, "地铁口共享单车乱停放");
        // A visible article_image on the author's row shows the photos reached the server with the
        // text.
        assertEquals(View.VISIBLE, row.findViewById(R.id.article_image).getVisibility());
    }

    @Test
    public void publishingNeedsLoginAndText() {
        // The account model outlives the app between tests: start logged out whatever ran before.
        MasterManager.getInteractor().cleanMaster();
        TabMainUI main = launchMain();
        openTipOffTab(main);
        openTipOffTab(main);
        assertEquals(LoginUI.class, follow(main).getClass());

        // Once logged in, the tab is still selected, so a single further tap opens the publish
        // screen.
        login("13800000001", "123456");
        openTipOffTab(main);
        PublishEditActivity publish = follow(main);
        await("the tip-off types", () -> ((RecyclerView) publish.findViewById(R.id.publishTypeRecyclerView)).getChildCount() > 0);
        // Send is pressed with the content left empty, which must raise the refusal toast.
        publish.findViewById(R.id.sendTextView).performClick();
        await("the refusal", () -> ShadowToast.showedToast("请输入内容"));
        assertFalse(publish.isFinishing());
    }

    /**
     * Writes an 8×6 PNG under the activity's cache directory and returns its file URI; an
     * IOException fails the test as an AssertionError.
     */
    private static Uri photo(Activity activity, String name) {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }
}
