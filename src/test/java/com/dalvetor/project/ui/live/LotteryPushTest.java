package com.dalvetor.project.ui.live;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.push.V2PushIntentService;
import com.dalvetor.project.widget.dialog.LotteryDialog;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The "lottery drawn" push (type 8) shows LotteryDialog in its own live room; "look" opens the named tab. */
@RunWith(RobolectricTestRunner.class)
public class LotteryPushTest {

    /**
     * Opens a room from the home page's live list, as a user does. Animations are off (as a device
     * can set): the room's like bubbles would otherwise be drawn frame by frame on the test's clock.
     */
    static LiveIndexUI openRoom(String title) {
        ValueAnimator.setDurationScale(0f);
        TabMainUI main = launchMain();
        LiveListTest.row(LiveListTest.openLiveList(main), title).performClick();
        return follow(main);
    }

    private static void push(String json) {
        Intent intent = new Intent().putExtra("push.event", "message").putExtra("push.summary", json);
        Robolectric.buildService(V2PushIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Fragment lottery(LiveIndexUI room) {
        return room.getSupportFragmentManager().findFragmentByTag(LotteryDialog.class.getSimpleName());
    }

    /** The index of the room's tab titled title, once it is there. */
    private static int tab(LiveIndexUI room, String title) {
        SlidingTabLayout tabs = room.findViewById(R.id.tabs);
        int[] index = {-1};
        await("the tab " + title, () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (title.contentEquals(tabs.getTitleView(i).getText())) {
                    index[0] = i;
                }
            }
            return index[0] > 0;
        });
        return index[0];
    }

    @Test
    public void lotteryPushOfTheRoomShowsTheDialogAndLookOpensTheTab() {
        LiveIndexUI room = openRoom("城市发展论坛直播");
        SlidingTabLayout tabs = room.findViewById(R.id.tabs);
        int[] prize = {-1};
        await("the prize tab", () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if ("奖品".contentEquals(tabs.getTitleView(i).getText())) {
                    prize[0] = i;
                }
            }
            return prize[0] > 0;
        });
        tabs.setCurrentTab(0);

        // another room's draw, or a push with no data, shows nothing here
        push("{\"type\":8,\"customData\":{\"liveStudioId\":\"74\",\"title\":\"奖品\"}}");
        push("{\"type\":8}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(lottery(room));

        push("{\"type\":8,\"customData\":{\"liveStudioId\":\"71\",\"title\":\"奖品\"}}");
        await("the lottery dialog", () -> lottery(room) != null && lottery(room).isVisible());
        lottery(room).getView().findViewById(R.id.lottery_look_btn).performClick();
        await("the dialog to close", () -> lottery(room) == null);
        assertEquals(prize[0], tabs.getCurrentTab());
    }

    /** Re-created (rotated) while the dialog shows, the room restores the dialog, and its "look" still opens the named tab. */
    @Test
    public void lookOpensTheTabAfterRecreateWithTheDialogShown() {
        ValueAnimator.setDurationScale(0f);
        TabMainUI main = launchMain();
        LiveListTest.row(LiveListTest.openLiveList(main), "城市发展论坛直播").performClick();
        Intent[] next = new Intent[1];
        await("the room to open", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Built here rather than by follow: the room's controller re-creates it.
        ActivityController<LiveIndexUI> controller = Robolectric.buildActivity(LiveIndexUI.class, next[0]).setup();
        LiveIndexUI room = controller.get();
        tab(room, "奖品");
        room.<SlidingTabLayout>findViewById(R.id.tabs).setCurrentTab(0);
        push("{\"type\":8,\"customData\":{\"liveStudioId\":\"71\",\"title\":\"奖品\"}}");
        await("the lottery dialog", () -> lottery(room) != null && lottery(room).isVisible());

        LiveIndexUI again = controller.recreate().get();
        int prize = tab(again, "奖品");
        await("the restored dialog", () -> lottery(again) != null && lottery(again).isVisible());
        lottery(again).getView().findViewById(R.id.lottery_look_btn).performClick();
        await("the dialog to close", () -> lottery(again) == null);
        assertEquals(prize, again.<SlidingTabLayout>findViewById(R.id.tabs).getCurrentTab());
    }
}
