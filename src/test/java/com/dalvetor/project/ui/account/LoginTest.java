/*
 * Tests login reached two ways. From the me tab, a guest opens LoginUI, whose button stays
 * disabled until the phone and password are acceptable. There a wrong password gives an error
 * toast and leaves the user logged out, while the right one closes the screen and fills the tab
 * with the user's name and coins. A WeChat authorization response posted on EventBus for an unseen
 * code leads to BindPhoneUI, where the SMS code is read straight from the test application's
 * server.
 */
package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;

import com.dalvetor.project.main.TestDalveTorApplication;
import com.dalvetor.project.model.event.UserEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the me tab a guest opens login (no button before a phone and a 6+ character password); a wrong password is refused, the right one shows the user; a new WeChat account binds a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void meTabLoginRefusesWrongPasswordThenShowsTheUser() {
        Accounts.loggedOut();
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        TextView name = main.findViewById(R.id.nickname_text);
        // A guest sees the login prompt in place of a name; tapping that same view opens LoginUI.
        assertEquals(main.getString(R.string.mine_un_login_tip), name.getText().toString());

        name.performClick();
        LoginUI login = follow(main);
        login.<EditText>findViewById(R.id.account_edit).setText("13800000002");
        // A phone alone leaves the button disabled, and the next step shows that a five-character
        // password is still refused.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        login.<EditText>findViewById(R.id.pwd_edit).setText("12345");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        login.<EditText>findViewById(R.id.pwd_edit).setText("wrong-pass");
        login.findViewById(R.id.login_btn).performClick();
        await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the session logged out and the screen open, so the same fields can
        // be retried.
        assertFalse(DalveTorApplication.getMasterLoginState());
        assertFalse(login.isFinishing());

        login.<EditText>findViewById(R.id.pwd_edit).setText("abc12345");
        login.findViewById(R.id.login_btn).performClick();
        await("the login", login::isFinishing);
        // name is the view found before login; the me tab updates it in place once login finishes.
        await("the user on the me tab", () -> "李四".contentEquals(name.getText()));
        int coin = DalveTorApplication.getCurrentMatser().getCoin().intValue();
        // At least the seeded amount, since other tests may add coins; the tab must show exactly
        // the current balance.
        assertTrue(coin >= 120);
        assertEquals(String.valueOf(coin), main.<TextView>findViewById(R.id.coin_text).getText().toString());
    }

    @Test
    public void wechatLoginOfANewAccountBindsANewPhone() {
        Accounts.loggedOut();
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // The state marks the response as a login, and the nanoTime-based code differs on each
        // run, so no earlier account has been bound to it.
        resp.state = "wxlogin";
        resp.code = "wx" + System.nanoTime();
        EventBus.getDefault().post(new UserEvent(UserEvent.EVENT_LOGIN_BY_WX, resp));
        BindPhoneUI bind = follow(login);

        String phone = Accounts.newPhone();
        bind.<EditText>findViewById(R.id.account_edit).setText(phone);
        bind.findViewById(R.id.auth_code_btn).performClick();
        // The invite code field shows once the code request has come back, so waiting for it
        // orders the steps.
        await("the invite code field", () -> bind.findViewById(R.id.invite_code_edit).isShown());
        // The code is taken from the test server instead of an SMS.
        bind.<EditText>findViewById(R.id.code_edit).setText(TestDalveTorApplication.server.getValidateCode(phone));
        bind.findViewById(R.id.register_btn).performClick();
        await("the binding", bind::isFinishing);
        assertEquals(phone, DalveTorApplication.getCurrentMatser().getPhone());
    }
}
