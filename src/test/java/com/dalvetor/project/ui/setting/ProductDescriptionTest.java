/*
 * Opens settings from the me tab, taps the statement row and checks that the statement screen's
 * text begins with 服务声明. The whole text is the assertion message, so a failure shows what was
 * loaded instead.
 */
package com.dalvetor.project.ui.setting;

import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.mine.view.SettingUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' service statement row opens the statement text shipped with the app. */
@RunWith(RobolectricTestRunner.class)
public class ProductDescriptionTest {

    @Test
    public void statementRowShowsTheStatement() {
        TabMainUI main = launchMain();
        Accounts.openMeTab(main);
        // Settings is reached here without any login step.
        main.findViewById(R.id.mine_setting_text).performClick();
        SettingUI setting = follow(main);
        // follow is given the settings screen here, because the statement screen is started from
        // settings and not from main.
        setting.findViewById(R.id.statement_layout).performClick();
        ProductDescriptionUI statement = follow(setting);
        String text = statement.<TextView>findViewById(R.id.product_desc_layout_text).getText().toString();
        assertTrue(text, text.startsWith("服务声明"));
    }
}
