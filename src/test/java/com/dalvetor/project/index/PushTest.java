/*
 * Drives the push handling through the app's push service, which is started with the extras that
 * the push SDK would set. Each test uses dialogs or stored data to check what a message type does.
 * Type 1 opens an info dialog whose positive button opens its link, type 2 shows a notice, type 7
 * stores a news-group message, and type 3 logs out only the named user. The privacy dialog of the
 * first start is captured first, so a new push dialog can be told apart from it.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.index.launch.PushTransferUI;
import com.dalvetor.project.model.database.DbManager;
import com.dalvetor.project.model.domain.PushInfo;
import com.dalvetor.project.model.db.entity.NewsGroupMessageEntity;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.push.V2PushIntentService;
import com.dalvetor.project.news.article.view.ArticleDetailUI;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A push message reaches PushMsgHandler through the push service and each type does its part. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a push message as the push SDK does: a start of the app's push service. */
    private static void push(String json) {
        // The message JSON goes in push.summary, with push.event set to "message".
        Intent intent = new Intent().putExtra("push.event", "message").putExtra("push.summary", json);
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(V2PushIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void infoNoticeAndNewsGroupPushes() {
        TabMainUI main = launchMain();
        // The privacy dialog is captured so that a new latest dialog is known to come from the
        // push.
        Dialog privacy = ShadowDialog.getLatestDialog();

        // 1: a dialog with the message; "display" opens its link.
        push("{\"type\":1,\"title\":\"暴雨预警\",\"content\":\"明日有大到暴雨\","
                + "\"customData\":{\"appLink\":\"dalvetor://?type=0&video=0&srcId=1004\"}}");
        // The info dialog appears later than the push call, so it is awaited.
        await("the push dialog", () -> ShadowDialog.getLatestDialog() != privacy);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("明日有大到暴雨", ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the push's appLink.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] open = new Intent[1];
        // The lambda stores the intent it polls for, so the intent can be checked after the wait.
        await("the link to open", () -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ArticleDetailUI.class.getName(), open[0].getComponent().getClassName());

        // 2: the notice dialog shows the content at once.
        push("{\"type\":2,\"title\":\"公告\",\"content\":\"系统将于今晚维护\"}");
        // The notice dialog is read without a wait, because it is already showing when push
        // returns.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("系统将于今晚维护",
                ((TextView) notice.findViewById(R.id.app_notice_dialog_layout_message)).getText().toString());
        notice.findViewById(R.id.app_notice_dialog_layout_sure).performClick();
        assertFalse(notice.isShowing());

        // 7: a news group's new post is stored for the subscription list.
        push("{\"type\":7,\"customData\":{\"id\":\"g-1\"}}");
        await("the stored message", () -> {
            // subscribeOn(io) runs the DAO query off the main thread, and blockingGet waits for
            // its result.
            List<NewsGroupMessageEntity> all = DbManager.getInstance().getV2Database().newsGroupMessageDAO().getAll()
                    .subscribeOn(Schedulers.io()).blockingGet();
            // Exactly one message must be stored, with the id from the push.
            return all != null && all.size() == 1 && "g-1".equals(all.get(0).getId());
        });
    }

    /** An info push that comes while another's dialog is open is shown once that one is ignored (it was lost). */
    @Test
    public void ignoringAnInfoDialogShowsTheNextOne() {
        launchMain();
        Dialog privacy = ShadowDialog.getLatestDialog();
        push("{\"type\":1,\"title\":\"暴雨预警\",\"content\":\"明日有大到暴雨\","
                + "\"customData\":{\"appLink\":\"dalvetor://?type=0&video=0&srcId=1004\"}}");
        await("the first push dialog", () -> ShadowDialog.getLatestDialog() != privacy);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();

        // The second waits behind the open first dialog (its 1 s delay passes).
        push("{\"type\":1,\"title\":\"停水通知\",\"content\":\"周六全天停水\","
                + "\"customData\":{\"appLink\":\"dalvetor://?type=0&video=0&srcId=1002\"}}");
        // Moves the main looper two seconds ahead, past the second push's one-second delay. The
        // first dialog still being the latest shows that the second is held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(first, ShadowDialog.getLatestDialog());

        // The negative button ignores the first dialog, which lets the waiting one show.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("the second push dialog", () -> ShadowDialog.getLatestDialog() != first);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals("周六全天停水", ((TextView) second.findViewById(android.R.id.message)).getText().toString());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("the second dialog to close", () -> !second.isShowing());
    }

    /** The target of a push notification (shown while the app is away) opens the main screen and the push's link. */
    @Test
    public void theNotificationTargetOpensThePushsLink() {
        // The PushInfo is built in code and reaches PushTransferUI through the pushData extra.
        PushInfo info = new PushInfo();
        info.setType(1);
        info.setAppLink("dalvetor://?type=0&video=0&srcId=1002");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushTransferUI.class).putExtra("pushData", info);
        PushTransferUI transfer = Robolectric.buildActivity(PushTransferUI.class, tap).setup().get();
        // The article is started first and the main screen second, and the transfer screen then
        // finishes.
        assertEquals(ArticleDetailUI.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TabMainUI.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void kickOffLogsOutOnlyTheUserItNames() {
        // The login happens before launchMain, so the main screen starts already logged in.
        login("13800000001", "123456");
        launchMain();
        // Both kick messages carry a lostLoginTime one minute in the future.
        long later = System.currentTimeMillis() + 60000;
        push("{\"type\":3,\"content\":\"账号在别处登录\",\"customData\":{\"userId\":\"102\",\"lostLoginTime\":" + later + "}}");
        // A kick for another user id leaves the current login in place.
        assertTrue(MasterManager.getInteractor().isLogin());
        push("{\"type\":3,\"content\":\"账号在别处登录\",\"customData\":{\"userId\":\"101\",\"lostLoginTime\":" + later + "}}");
        // The kick that names the logged-in user logs them out.
        assertFalse(MasterManager.getInteractor().isLogin());
        // The logout is followed by the notice dialog, which shows the push's content.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("账号在别处登录",
                ((TextView) notice.findViewById(R.id.app_notice_dialog_layout_message)).getText().toString());
        notice.findViewById(R.id.app_notice_dialog_layout_sure).performClick();
        assertFalse(notice.isShowing());
    }
}
