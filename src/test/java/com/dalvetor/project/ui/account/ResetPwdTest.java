/*
 * Registers a user and logs out, then opens the reset screen from LoginUI's forgotten-password
 * button. A fresh SMS code is requested and used to set a new password. Logging in with the new
 * password proves the reset.
 */
package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalvetor.project.R;
import com.dalvetor.project.main.TestDalveTorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user who forgot the password resets it from the login screen with the SMS code, then logs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {

    @Test
    public void resetPasswordWithTheSmsCode() {
        String phone = Accounts.register("first1");
        Accounts.loggedOut();
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        login.findViewById(R.id.forget_pwd_btn).performClick();
        ResetPwdUI reset = follow(login);

        reset.<EditText>findViewById(R.id.account_edit).setText(phone);
        // Registration left a code for this phone, so the reset's code is known to have arrived
        // only once the stored value differs.
        String registerCode = TestDalveTorApplication.server.getValidateCode(phone);
        reset.findViewById(R.id.auth_code_btn).performClick();
        await("the code", () -> !registerCode.equals(TestDalveTorApplication.server.getValidateCode(phone)));
        reset.<EditText>findViewById(R.id.code_edit).setText(TestDalveTorApplication.server.getValidateCode(phone));
        reset.<EditText>findViewById(R.id.pwd_edit).setText("second2");
        reset.<EditText>findViewById(R.id.pwd_confirm_edit).setText("second2");
        reset.findViewById(R.id.register_btn).performClick();
        await("the reset", reset::isFinishing);
        // Read after the screen has finished, so the success toast is the latest one shown.
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        login(phone, "second2");
    }
}
