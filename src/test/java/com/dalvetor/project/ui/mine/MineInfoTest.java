package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.mine.view.MineInfoUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J35: the user edits the nickname from the me tab; the profile and the me tab show it, also after a reload. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoTest {

    @Test
    public void editNicknameIsKeptAfterReload() {
        Accounts.register("pass123");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        TextView meName = main.findViewById(R.id.nickname_text);
        meName.performClick();
        MineInfoUI info = follow(main);

        info.findViewById(R.id.nickname_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.profile_action_sheet_edit_input).setText("新昵称");
        dialog.findViewById(R.id.profile_action_sheet_edit_sure).performClick();
        await("the change", () -> ShadowToast.showedToast(info.getString(R.string.profile_modify_success)));
        await("the profile name", () -> "新昵称".contentEquals(info.<TextView>findViewById(R.id.nickname_text).getText()));
        await("the me tab name", () -> "新昵称".contentEquals(meName.getText()));

        MineInfoUI again = Robolectric.buildActivity(MineInfoUI.class).setup().get();
        await("the reloaded name", () -> "新昵称".contentEquals(again.<TextView>findViewById(R.id.nickname_text).getText()));
    }
}
