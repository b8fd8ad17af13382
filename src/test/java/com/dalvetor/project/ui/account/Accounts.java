package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.TestDalveTorApplication;
import com.dalvetor.project.model.interactors.impl.MasterManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A fresh account for tests that change what the server holds, so seeded users stay as they are. */
public final class Accounts {

    private Accounts() {
    }

    /**
     * The user of an earlier test of this run stays logged in (MasterManager lives in a static
     * map), so a test that starts as a guest or logs in itself logs that user out first.
     */
    public static void loggedOut() {
        if (MasterManager.getInteractor().isLogin()) {
            MasterManager.getInteractor().cleanMaster();
        }
    }

    public static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Registers through RegisterUI (which logs the new user in) and returns the phone. */
    public static String register(String password) {
        String phone = newPhone();
        RegisterUI reg = Robolectric.buildActivity(RegisterUI.class).setup().get();
        reg.<EditText>findViewById(R.id.account_edit).setText(phone);
        reg.findViewById(R.id.auth_code_btn).performClick();
        await("the code", () -> TestDalveTorApplication.server.getValidateCode(phone) != null);
        reg.<CheckBox>findViewById(R.id.protocol_checkbox).setChecked(true);
        reg.<EditText>findViewById(R.id.code_edit).setText(TestDalveTorApplication.server.getValidateCode(phone));
        reg.<EditText>findViewById(R.id.pwd_edit).setText(password);
        reg.<EditText>findViewById(R.id.pwd_confirm_edit).setText(password);
        reg.findViewById(R.id.register_btn).performClick();
        await("the registration", reg::isFinishing);
        return phone;
    }

    /** Clicks the last tab ("我的", content type 2) and waits for the me tab. */
    public static void openMeTab(TabMainUI main) {
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.eventView).performClick();
        await("the me tab", () -> main.findViewById(R.id.mine_setting_text) != null);
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
