/*
 * Registers a user and opens the password screen from settings, which is reached through the me
 * tab. A wrong old password is submitted first and refused, then the right one. The test then logs
 * out from the same settings screen and logs in with the new password. That final login is what
 * proves the server stored the change.
 */
package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.ui.mine.view.SettingUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the password from the settings (a wrong old one is refused), log out there, log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {

    @Test
    public void changePasswordThenLogoutAndLoginWithTheNewOne() {
        String phone = Accounts.register("first1");
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        main.findViewById(R.id.mine_setting_text).performClick();
        SettingUI setting = follow(main);
        setting.findViewById(R.id.modify_pwd_layout).performClick();
        ModifyPwdUI modify = follow(setting);

        modify.<EditText>findViewById(R.id.original_pwd_edit).setText("wrong1");
        modify.<EditText>findViewById(R.id.pwd_edit).setText("second2");
        modify.<EditText>findViewById(R.id.pwd_confirm_edit).setText("second2");
        modify.findViewById(R.id.okButton).performClick();
        // The new password and its confirmation stay filled, so only the old password is corrected
        // before the retry.
        await("the refusal", () -> ShadowToast.showedToast("原密码错误"));
        modify.<EditText>findViewById(R.id.original_pwd_edit).setText("first1");
        modify.findViewById(R.id.okButton).performClick();
        await("the change", modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_password_success_titie_tip), ShadowToast.getTextOfLatestToast());

        // setting is the instance opened earlier, still under the finished password screen;
        // logging out from it must clear the login state.
        setting.findViewById(R.id.logout_layout).performClick();
        await("the logout", () -> !DalveTorApplication.getMasterLoginState());
        login(phone, "second2");
    }
}
