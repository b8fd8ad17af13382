package com.dalvetor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.index.launch.SplashUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.ui.account.LoginUI;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does, against the server stand-in: runs the main looper until a
 * condition holds, starts the app from its launcher, follows the screens it opens, logs in.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that this one starts, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        await("a screen to open from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher and follows it (through the start ad) to the main tabs. */
    public static TabMainUI launchMain() {
        Activity screen = Robolectric.buildActivity(SplashUI.class).setup().get();
        while (!(screen instanceof TabMainUI)) {
            screen = follow(screen);
        }
        TabMainUI main = (TabMainUI) screen;
        await("the tabs", () -> main.<android.widget.LinearLayout>findViewById(R.id.tab_list).getChildCount() > 0);
        return main;
    }

    /** Logs in through the login screen with a seeded account (users.json of the server stand-in). */
    public static void login(String phone, String password) {
        LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
        ui.<EditText>findViewById(R.id.account_edit).setText(phone);
        ui.<EditText>findViewById(R.id.pwd_edit).setText(password);
        ui.findViewById(R.id.login_btn).performClick();
        await("the login", DalveTorApplication::getMasterLoginState);
        assertEquals(phone, DalveTorApplication.getCurrentMatser().getPhone());
    }
}
