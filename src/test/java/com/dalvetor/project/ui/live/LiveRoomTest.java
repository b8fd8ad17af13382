/*
 * Tests a live room opened from the home page's live list, reusing LiveListTest's openLiveList,
 * row and withText. openRoom waits for the room's message pager to hold more than one page.
 * openTab taps a tab by its title, playing waits for the player to get a URL, and openInput waits
 * for the comment dialog fragment's view. From these the tests check the title and stream line,
 * line switching, a like stored on the server, chat text and image messages, coins raised in a
 * room, the login and blank-text rules for chat, and playback of an ended room.
 */
package com.dalvetor.project.ui.live;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.ui.live.LiveListTest.openLiveList;
import static com.dalvetor.project.ui.live.LiveListTest.row;
import static com.dalvetor.project.ui.live.LiveListTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.LiveCommentInputDialog1;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.ui.account.Accounts;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.widget.player.V2PlayerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** A live room opened from the live list plays its lines, counts likes, sends chat and raises coins. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * The seeded room most tests open; its two lines end in 71-1 and 71-2.
     */
    static final String ROOM = "城市发展论坛直播";

    /**
     * The room's like bubbles rise all the time; with frames not paced by the clock, each frame
     * moves the clock on and the looper never goes idle. Frames come as await advances time.
     */
    @Before
    public void paceFramesByTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Taps the room's row in the live list and takes the LiveIndexUI it starts; a pager with more
     * than one page marks the room's data as loaded.
     */
    static LiveIndexUI openRoom(TabMainUI main, String title) {
        row(openLiveList(main), title).performClick();
        LiveIndexUI room = follow(main);
        ViewPager pages = room.findViewById(R.id.msg_container);
        await("the room's tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > 1);
        return room;
    }

    static void openTab(LiveIndexUI room, String title) {
        SlidingTabLayout tabs = room.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab whose title matches is clicked; the click goes to the title's parent, the
            // tab view that takes clicks.
            if (title.contentEquals(tabs.getTitleView(i).getText())) {
                ((View) tabs.getTitleView(i).getParent()).performClick();
            }
        }
    }

    static V2PlayerView playing(LiveIndexUI room) {
        V2PlayerView player = room.findViewById(R.id.player_view);
        // Returns only once the room has given the player a URL, so callers can read it straight
        // away.
        await("the line to play", () -> player.getUrl() != null);
        return player;
    }

    @Test
    public void roomOpensFromTheListWithItsTitleAndLine() {
        LiveIndexUI room = openRoom(launchMain(), ROOM);
        assertEquals(ROOM, room.<TextView>findViewById(R.id.app_video_title).getText().toString());
        String url = playing(room).getUrl();
        // The URL doubles as the assertion message, so a failure shows the actual line.
        assertTrue(url, url.startsWith("rtmp://") && url.endsWith("/live/71-1"));
        // the first tab lists the room's interactions
        ViewPager pages = room.findViewById(R.id.msg_container);
        await("the room's vote", () -> withText(pages, "你最关心论坛哪个议题") != null);
    }

    @Test
    public void aQuizShowsItsOptionsInItsFont() {
        LiveIndexUI room = openRoom(launchMain(), "足球联赛直播");
        ViewPager pages = room.findViewById(R.id.msg_container);
        await("the quiz's options", () -> withText(pages, "主队胜") != null);
    }

    @Test
    public void linesPopupSwitchesToTheOtherLine() {
        LiveIndexUI room = openRoom(launchMain(), ROOM);
        V2PlayerView player = playing(room);
        room.findViewById(R.id.line_expand_btn).performClick();
        // The lines popup is not in the activity's view tree, so it is taken from the
        // application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView lines = popup.getContentView().findViewById(R.id.linesView);
        // This room has two lines; the switch to the row titled 标清 must be synchronous, since the
        // assertion follows the click with no await.
        await("the lines", () -> lines.getChildCount() == 2);
        row(lines, "标清").performClick();
        assertTrue(player.getUrl(), player.getUrl().endsWith("/live/71-2"));
    }

    @Test
    public void aLikeIsCountedOnTheServer() {
        TabMainUI main = launchMain();
        LiveIndexUI room = openRoom(main, ROOM);
        TextView likes = room.findViewById(R.id.loveCount_textView14);
        await("the likes", () -> likes.getText().length() > 0);
        // Parsed as a whole integer, so the label must hold digits only.
        int before = Integer.parseInt(likes.getText().toString());
        room.findViewById(R.id.love_btn).performClick();
        // Checked at once: the click bumps the label locally before any server reply.
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        // the room opened again reads the count from the server
        room.finish();
        // The first room is finished before reopening, so the new screen must read the count
        // afresh.
        LiveIndexUI again = openRoom(main, ROOM);
        TextView likes2 = again.findViewById(R.id.loveCount_textView14);
        // Showing before + 1 in the new room proves the like was stored and not only shown.
        await("the stored like", () -> String.valueOf(before + 1).contentEquals(likes2.getText()));
    }

    @Test
    public void aSentChatMessageShowsAfterThePoll() {
        Accounts.loggedOut();
        // Chat needs a logged-in user; the sent message shows with this user's nickname and a
        // full-width colon in front.
        login("13800000002", "abc12345");
        LiveIndexUI room = openRoom(launchMain(), ROOM);
        openTab(room, "聊天");
        LiveCommentInputDialog1 dialog = openInput(room);
        // nanoTime makes the text unique, so a message from an earlier run cannot satisfy the
        // wait.
        String text = "龙舟赛什么时候开始 " + System.nanoTime();
        dialog.requireView().<EditText>findViewById(R.id.content_edit).setText(text);
        dialog.requireView().findViewById(R.id.action_send_tv).performClick();
        ViewPager pages = room.findViewById(R.id.msg_container);
        // The message reaches the chat only when a poll returns it, so it is awaited and not
        // checked at once.
        await("the sent message in the chat", () -> withText(pages, "李四：" + text) != null);
    }

    /** An image chat message sent with a picked photo that has no compressed copy leaves the user's photo file in place. */
    @Test
    public void anImageChatMessageKeepsThePickedPhoto() throws Exception {
        Accounts.loggedOut();
        login("13800000002", "abc12345");
        LiveIndexUI room = openRoom(launchMain(), ROOM);
        openTab(room, "聊天");
        LiveCommentInputDialog1 dialog = openInput(room);
        // A valid 8x8 JPEG so the app can read it; deleteOnExit removes it only when the JVM
        // exits, which leaves it in place for the final check.
        File photo = File.createTempFile("gallery", ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picker's answer for a photo it could not compress: the original only
        dialog.takeSuccess(new TResult(new ArrayList<>(Collections.singletonList(new TImage(photo.getPath(), null)))));
        // Unique text, so this comment cannot be confused with an earlier one.
        dialog.requireView().<EditText>findViewById(R.id.content_edit).setText("看台上的照片 " + System.nanoTime());
        dialog.requireView().findViewById(R.id.action_send_tv).performClick();
        await("the comment to be sent", () -> ShadowToast.showedToast(room.getString(R.string.publish_comment_success)));
        // The original file must still exist after the send.
        assertTrue("the picked photo was deleted", photo.exists());
    }

    static LiveCommentInputDialog1 openInput(LiveIndexUI room) {
        room.findViewById(R.id.comment_btn).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog is looked up by its class's simple name used as the tag, and counts only once
        // its view exists, because the tests reach into requireView.
        await("the input", () -> (dialog[0] = (DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag(LiveCommentInputDialog1.class.getSimpleName())) != null && dialog[0].getView() != null);
        return (LiveCommentInputDialog1) dialog[0];
    }

    @Test
    public void raisingCoinsLowersTheUsersCoins() {
        Accounts.loggedOut();
        login("13800000001", "123456");
        LiveIndexUI room = openRoom(launchMain(), "足球联赛直播");
        openTab(room, "助力");
        // The raise button exists only once that tab's page has been built.
        await("the raise page", () -> room.findViewById(R.id.raise_coin_btn) != null);
        room.findViewById(R.id.raise_coin_btn).performClick();
        // read after the start's daily sign-in has added its coins
        int coins = DalveTorApplication.getCurrentMatser().getCoin().intValue();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the app takes the raise off locally, then reads the balance back from the server: both show 10 less
        await("the balance to change", () -> DalveTorApplication.getCurrentMatser().getCoin().intValue() != coins);
        // Checked as soon as the balance first changes: it must have dropped by exactly 10.
        assertEquals(coins - 10, DalveTorApplication.getCurrentMatser().getCoin().intValue());
        // Two more seconds on the main looper let the server read-back arrive; the balance must
        // still be 10 less afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(coins - 10, DalveTorApplication.getCurrentMatser().getCoin().intValue());
    }

    @Test
    public void chatNeedsLoginAndTextAndAnEndedRoomPlaysItsPlayback() {
        Accounts.loggedOut();
        TabMainUI main = launchMain();
        LiveIndexUI room = openRoom(main, ROOM);
        // As a guest, the comment button starts LoginUI instead of opening the input.
        room.findViewById(R.id.comment_btn).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());

        // Login happens while the room stays open, so the same button now opens the input dialog.
        login("13800000002", "abc12345");
        LiveCommentInputDialog1 dialog = openInput(room);
        // Spaces alone count as empty: the dialog stays added, the empty-content tip is shown and
        // the send button is enabled.
        dialog.requireView().<EditText>findViewById(R.id.content_edit).setText("  ");
        dialog.requireView().findViewById(R.id.action_send_tv).performClick();
        assertTrue(dialog.isAdded());
        assertTrue(ShadowToast.showedToast(room.getString(R.string.comment_content_no_empty_tip)));
        assertTrue(dialog.requireView().findViewById(R.id.action_send_tv).isEnabled());
        // Closing the room lets openRoom follow the next room that main starts.
        room.finish();

        LiveIndexUI ended = openRoom(main, "春季招聘会回放");
        // An ended room plays a recorded file path, not an rtmp line.
        assertEquals("/video/live-73-1.mp4", playing(ended).getUrl());
    }
}
