/*
 * Tests the two-step phone change in ModifyPhoneUI. Each test registers a fresh account and
 * reaches the screen through tapPhoneRow. Step one confirms the old phone with a newly sent SMS
 * code, and step two takes a new phone and that phone's code. The appearance of the account field
 * is what marks step two. The first test also submits a wrong code and ends by checking the stored
 * phone; the second re-creates the activity at step two and checks that it carries on there.
 */
package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.main.TestDalveTorApplication;
import com.dalvetor.project.ui.mine.view.MineInfoUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Change the phone from the profile: the old phone's code, then the new phone's code; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {

    @Test
    public void changePhoneWithBothCodes() {
        String old = Accounts.register("pass123");
        MineInfoUI info = tapPhoneRow();
        ModifyPhoneUI modify = follow(info);

        View step1 = modify.findViewById(R.id.content_group);
        // The old phone shown in step one means the screen has loaded the user.
        await("step one", () -> old.contentEquals(modify.<TextView>findViewById(R.id.phone_text).getText()));
        // Registration already left a code for this phone, so a newly sent code can be recognised
        // only as a change from this value.
        String registerCode = TestDalveTorApplication.server.getValidateCode(old);
        step1.findViewById(R.id.auth_code_btn).performClick();
        await("the old phone's code", () -> !registerCode.equals(TestDalveTorApplication.server.getValidateCode(old)));
        String oldCode = TestDalveTorApplication.server.getValidateCode(old);
        // Picks a code that cannot equal the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        modify.<EditText>findViewById(R.id.code_edit).setText(oldCode.equals("000000") ? "111111" : "000000");
        modify.findViewById(R.id.register_btn).performClick();
        await("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        modify.<EditText>findViewById(R.id.code_edit).setText(oldCode);
        modify.findViewById(R.id.register_btn).performClick();
        // The new-phone field exists only in step two, so its appearance marks the end of step
        // one.
        await("step two", () -> modify.findViewById(R.id.account_edit) != null);

        String phone = Accounts.newPhone();
        modify.<EditText>findViewById(R.id.account_edit).setText(phone);
        modify.findViewById(R.id.auth_code_btn).performClick();
        // A newly made phone had no code before, so any code at all means the request went
        // through.
        await("the new phone's code", () -> TestDalveTorApplication.server.getValidateCode(phone) != null);
        modify.<EditText>findViewById(R.id.code_edit).setText(TestDalveTorApplication.server.getValidateCode(phone));
        modify.findViewById(R.id.register_btn).performClick();
        await("the change", modify::isFinishing);
        assertEquals(phone, DalveTorApplication.getCurrentMatser().getPhone());
    }

    /** Re-created at step two (a configuration change), the screen carries on with the restored step two: no second step one, and the new phone's code is sent. */
    @Test
    public void changePhoneAfterRecreateAtStepTwo() {
        String old = Accounts.register("pass123");
        MineInfoUI info = tapPhoneRow();
        // Built here rather than by follow: the screen's controller re-creates it.
        ActivityController<ModifyPhoneUI> controller =
                Robolectric.buildActivity(ModifyPhoneUI.class, shadowOf(info).getNextStartedActivity()).setup();
        ModifyPhoneUI modify = controller.get();
        await("step one", () -> old.contentEquals(modify.<TextView>findViewById(R.id.phone_text).getText()));
        String registerCode = TestDalveTorApplication.server.getValidateCode(old);
        modify.findViewById(R.id.auth_code_btn).performClick();
        await("the old phone's code", () -> !registerCode.equals(TestDalveTorApplication.server.getValidateCode(old)));
        modify.<EditText>findViewById(R.id.code_edit).setText(TestDalveTorApplication.server.getValidateCode(old));
        modify.findViewById(R.id.register_btn).performClick();
        await("step two", () -> modify.findViewById(R.id.account_edit) != null);

        // recreate tears the activity down and builds a new instance from its saved state; from
        // here the views of again are the ones on screen.
        ModifyPhoneUI again = controller.recreate().get();
        String phone = Accounts.newPhone();
        again.<EditText>findViewById(R.id.account_edit).setText(phone);
        again.findViewById(R.id.auth_code_btn).performClick();
        await("the new phone's code", () -> TestDalveTorApplication.server.getValidateCode(phone) != null);
        // A single child under the content group shows that step two was restored without a second
        // step one being added.
        assertEquals(1, again.<ViewGroup>findViewById(R.id.content_group).getChildCount());
    }

    /** Opens the profile from the me tab and taps its phone row. */
    private static MineInfoUI tapPhoneRow() {
        // Relies on the caller having registered, so tapping the name opens the profile and not
        // login.
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        main.findViewById(R.id.nickname_text).performClick();
        MineInfoUI info = follow(main);
        info.findViewById(R.id.phone_number_layout).performClick();
        return info;
    }
}
