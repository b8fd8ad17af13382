/*
 * Robolectric tests of the shake tab. shakeOnTheShakeTab registers a shadow accelerometer, clicks
 * the tab titled "摇一摇", waits for a listener and sends two readings. A guest must get the advert
 * dialog, and a logged-in user the coin reward dialog, whose close raises the balance by at least
 * 10. titled checks the latest dialog's title.
 */
package com.dalvetor.project.ui;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.impl.MasterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** On the shake tab a shake of the phone asks the server and shows what it gave. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Test
    public void aGuestShakeShowsTheAdvert() {
        shakeOnTheShakeTab(launchMain());
        await("the advert dialog", () -> titled(R.id.shake_ad_title, "谢谢参与"));
    }

    @Test
    public void aUsersFirstShakeOfTheDayWinsCoins() {
        login("13800000001", "123456");
        // The balance is read before the shake, so the later check compares against it.
        int before = MasterManager.getInteractor().getMasterInfo().getCoin();
        shakeOnTheShakeTab(launchMain());
        await("the reward dialog", () -> titled(R.id.shake_result_title, "恭喜获得10金币"));
        ShadowDialog.getLatestDialog().findViewById(R.id.shake_result_close).performClick();
        // At least, not exactly, 10 more coins, since the balance could change in other ways as
        // well.
        await("the new balance", () -> MasterManager.getInteractor().getMasterInfo().getCoin() >= before + 10);
    }

    private static void shakeOnTheShakeTab(TabMainUI main) {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no accelerometer until one is added, so the tab could
        // not register its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            if (tab.getTitle().toString().equals("摇一摇")) {
                tab.findViewById(R.id.eventView).performClick();
            }
        }
        await("the shake detector", () -> !shadowOf(sensors).getListeners().isEmpty());
        // The first reading is at rest and the second jumps on x and y; the difference between
        // them is the shake.
        float[][] samples = {{0, 0, 9.8f}, {20, 5, 9.8f}};
        for (float[] values : samples) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
            try {
                // The readings are spaced 100 ms of wall-clock time apart.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean titled(int titleId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, a dialog without that title view, or one no longer showing all give
        // false.
        TextView title = dialog == null ? null : dialog.findViewById(titleId);
        return title != null && dialog.isShowing() && text.contentEquals(title.getText());
    }
}
