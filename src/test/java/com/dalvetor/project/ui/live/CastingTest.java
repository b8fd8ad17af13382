package com.dalvetor.project.ui.live;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.player.V2PlayerView;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The live room's cast button opens LeBoActivity, which lists the receivers the casting SDK
 * stand-in finds (named by the system property "hpplay.receivers") and plays the room's line on
 * the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CastingTest {

    @After
    public void forgetReceivers() {
        System.clearProperty("hpplay.receivers");
        for (LelinkServiceInfo info : LelinkSourceSDK.getInstance().getConnectInfos()) {
            LelinkSourceSDK.getInstance().disConnect(info);
        }
    }

    /** Opens the room, taps its cast button and returns the receiver picker it starts. */
    private static LeBoActivity openPicker(LiveIndexUI room) {
        View cast = room.findViewById(R.id.to_lebo);
        await("the cast button", () -> cast.getVisibility() == View.VISIBLE);
        cast.performClick();
        return follow(room);
    }

    @Test
    public void castPlaysTheRoomsLineOnTheChosenReceiver() {
        System.setProperty("hpplay.receivers", "客厅电视,卧室电视");
        LiveIndexUI room = LotteryPushTest.openRoom("城市发展论坛直播");
        V2PlayerView player = room.findViewById(R.id.player_view);
        await("the room's line", () -> player.getUrl() != null);
        String line = player.getUrl();
        LeBoActivity picker = openPicker(room);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        await("the receivers", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(LiveListTest.row(list, "客厅电视") != null);
        LiveListTest.row(list, "卧室电视").performClick();

        await("the picker to close", picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("卧室电视", result.getStringExtra("name"));
        LelinkPlayerInfo played = result.getParcelableExtra("info");
        assertEquals(line, played.getUrl());
        assertEquals("卧室电视", LelinkSourceSDK.getInstance().getConnectInfos().get(0).getName());

        // back in the room: the local player gives way to the cast controls
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(room);
        shadowOf(room).callOnActivityResult(1000, 100, result);
        system.callActivityOnResume(room);
        await("the cast controls", () -> room.findViewById(R.id.lebo_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.play_container).getVisibility());
        // the receiver started playing: a refused play would have left the room's cast loading shown
        assertEquals(View.GONE, room.findViewById(R.id.lebo_loading_lay).getVisibility());
    }

    @Test
    public void noReceiverOrAFailedConnectionKeepsThePickerOpen() {
        LiveIndexUI room = LotteryPushTest.openRoom("城市发展论坛直播");
        LeBoActivity picker = openPicker(room);
        await("nothing found", () -> picker.findViewById(R.id.none_lay).getVisibility() == View.VISIBLE);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());

        // a receiver turns up on refresh, then is gone when tapped
        System.setProperty("hpplay.receivers", "客厅电视");
        picker.findViewById(R.id.refresh_img).performClick();
        await("the receiver", () -> list.getAdapter().getItemCount() == 1);
        System.clearProperty("hpplay.receivers");
        LiveListTest.row(list, "客厅电视").performClick();
        await("the failure", () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(picker.isFinishing());
        assertTrue(LelinkSourceSDK.getInstance().getConnectInfos().isEmpty());
        assertNull(shadowOf(picker).getResultIntent());
    }

    /** Refresh leaves no row of the last search until the new one arrives: a tap on a stale row crashed. */
    @Test
    public void refreshDropsTheOldReceiversUntilTheNewSearchArrives() {
        System.setProperty("hpplay.receivers", "客厅电视,卧室电视");
        LiveIndexUI room = LotteryPushTest.openRoom("城市发展论坛直播");
        LeBoActivity picker = openPicker(room);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        await("the receivers", () -> list.getAdapter().getItemCount() == 2);

        System.setProperty("hpplay.receivers", "书房电视");
        picker.findViewById(R.id.refresh_img).performClick();
        // searching again, before the new result arrives: no old row is left to tap
        assertEquals(View.VISIBLE, picker.findViewById(R.id.search_lay).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        await("the new receiver", () -> list.getAdapter().getItemCount() == 1);
        assertNotNull(LiveListTest.row(list, "书房电视"));
    }
}
