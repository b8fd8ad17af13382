/*
 * Checks the first start of the main screen. The privacy dialog is up before any permission
 * request, and its message carries two clickable agreement spans; the first opens WebViewActivity
 * with the user agreement URL. Accepting the dialog requests two permissions, and a second start
 * asks for them again without a new dialog.
 */
package com.dalvetor.project.index;

import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The first start shows the privacy dialog with its two agreement links; permissions follow its acceptance. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * The exact permissions, in order, that both starts must request.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void privacyDialogThenPermissions() {
        TabMainUI main = launchMain();
        // Straight after launch, the latest dialog is the privacy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A null last request shows that nothing was asked for yet.
        assertNull("no permission asked before consent", shadowOf(main).getLastRequestedPermission());

        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each span is identified by the text it covers, from its start offset to its end offset.
        assertEquals("用户服务协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // The message TextView is passed as the widget that was clicked.
        links[0].onClick(message);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // WebViewActivity gets its address from the "url" key of the "data" bundle extra.
        assertEquals(ServerUrlConfig.USER_AGREEMENT_URL, web.getBundleExtra("data").getString("url"));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, so the click's effects land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        // The next start asks for the permissions at once, with no dialog.
        TabMainUI again = Robolectric.buildActivity(TabMainUI.class).setup().get();
        // The consent carries over to a new TabMainUI in the same test, so the second start asks
        // for the permissions straight away.
        assertArrayEquals(PERMISSIONS, shadowOf(again).getLastRequestedPermission().requestedPermissions);
        // The same dialog object is still the latest, which shows that no new dialog was created.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
