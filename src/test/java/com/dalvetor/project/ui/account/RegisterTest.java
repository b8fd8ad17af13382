/*
 * Registers from the me tab through login. The test requests an SMS code and reads it from the
 * test server. It then submits mismatched passwords, then a wrong code, then the right one. It
 * checks that the new user ends up logged in and named on the me tab.
 */
package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.main.TestDalveTorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register from the login screen with the SMS code the server sent; mismatched passwords and a wrong code are refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        Accounts.loggedOut();
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        TextView name = main.findViewById(R.id.nickname_text);
        name.performClick();
        LoginUI login = follow(main);
        login.findViewById(R.id.register_btn).performClick();
        RegisterUI reg = follow(login);

        String phone = Accounts.newPhone();
        reg.<EditText>findViewById(R.id.account_edit).setText(phone);
        reg.findViewById(R.id.auth_code_btn).performClick();
        await("the code", () -> TestDalveTorApplication.server.getValidateCode(phone) != null);
        String code = TestDalveTorApplication.server.getValidateCode(phone);
        reg.<CheckBox>findViewById(R.id.protocol_checkbox).setChecked(true);
        reg.<EditText>findViewById(R.id.pwd_edit).setText("secret1");
        reg.<EditText>findViewById(R.id.pwd_confirm_edit).setText("secret2");
        reg.<EditText>findViewById(R.id.code_edit).setText(code);
        reg.findViewById(R.id.register_btn).performClick();
        // Checked at once with no await, so the mismatch toast must be shown synchronously on the
        // click.
        assertEquals(reg.getString(R.string.passeord_diff_tip), ShadowToast.getTextOfLatestToast());

        reg.<EditText>findViewById(R.id.pwd_confirm_edit).setText("secret1");
        // A code that cannot match the real one: 111111 if the real code is 000000, otherwise
        // 000000.
        reg.<EditText>findViewById(R.id.code_edit).setText(code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.register_btn).performClick();
        await("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(DalveTorApplication.getMasterLoginState());

        reg.<EditText>findViewById(R.id.code_edit).setText(code);
        reg.findViewById(R.id.register_btn).performClick();
        await("the registration", reg::isFinishing);
        assertEquals(phone, DalveTorApplication.getCurrentMatser().getPhone());
        // The default nickname is a fixed prefix plus the phone from index 7 on; for an 11-digit
        // phone that is its last four digits.
        await("the new user on the me tab", () -> ("用户" + phone.substring(7)).contentEquals(name.getText()));
    }
}
