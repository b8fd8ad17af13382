/*
 * Covers two profile edits. The nickname test changes the name through the action-sheet dialog. It
 * then checks the success toast, the profile row, the me tab's name view held from before the
 * edit, and a newly built profile screen. The avatar test plays the album and the crop app: it
 * answers the album's GET_CONTENT with a small PNG, writes a JPEG where the crop intent's
 * FileProvider Uri points, and returns RESULT_OK so the screen uploads it.
 */
package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.mine.view.MineInfoUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The user edits the nickname from the me tab; the profile and the me tab show it, also after a reload. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoTest {

    @Test
    public void editNicknameIsKeptAfterReload() {
        Accounts.register("pass123");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        // Kept from before the profile opens, so the last wait proves that the me tab updates this
        // same view without being reopened.
        TextView meName = main.findViewById(R.id.nickname_text);
        meName.performClick();
        MineInfoUI info = follow(main);

        info.findViewById(R.id.nickname_layout).performClick();
        // The latest dialog is the nickname sheet that the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.profile_action_sheet_edit_input).setText("新昵称");
        dialog.findViewById(R.id.profile_action_sheet_edit_sure).performClick();
        await("the change", () -> ShadowToast.showedToast(info.getString(R.string.profile_modify_success)));
        await("the profile name", () -> "新昵称".contentEquals(info.<TextView>findViewById(R.id.nickname_text).getText()));
        await("the me tab name", () -> "新昵称".contentEquals(meName.getText()));

        // This screen is built on its own, not through the me tab, so it loads the name anew,
        // which shows the name was stored.
        MineInfoUI again = Robolectric.buildActivity(MineInfoUI.class).setup().get();
        await("the reloaded name", () -> "新昵称".contentEquals(again.<TextView>findViewById(R.id.nickname_text).getText()));
    }

    /** A photo picked from the album and cropped through the app's FileProvider becomes the avatar. */
    @Test
    public void albumPhotoIsCroppedAndUploadedAsTheAvatar() throws IOException {
        Accounts.register("pass123");
        // The avatar url before the change; the last line only needs the new url to differ from
        // it.
        String before = DalveTorApplication.getCurrentMatser().getImg();
        MineInfoUI info = Robolectric.buildActivity(MineInfoUI.class).setup().get();
        info.findViewById(R.id.avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_action_sheet_second).performClick();

        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An 8 by 8 PNG in the external files folder plays the photo the user picked; its file Uri
        // goes back as the result data.
        File photo = new File(info.getExternalFilesDir(null), "album.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop app writes where the content Uri points (file_paths.xml: "external" is the external files folder)
        assertEquals("com.dalvetor.project.fileprovider", output.getAuthority());
        // Turns the content path into a file. For a path such as /external/a.jpg, the prefix is
        // removed and a.jpg is resolved under the same external files folder.
        File cropped = new File(info.getExternalFilesDir(null), output.getPath().replaceFirst("^/external/", ""));
        try (OutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result Intent is empty because the crop writes to the Uri it was given, not back
        // through the result.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        await("the upload", () -> ShadowToast.showedToast(info.getString(R.string.profile_modify_success)));
        assertNotEquals(before, DalveTorApplication.getCurrentMatser().getImg());
    }
}
