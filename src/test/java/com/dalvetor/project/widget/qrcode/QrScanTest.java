package com.dalvetor.project.widget.qrcode;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.V2TabView;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.widget.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The TV tab's "scan" opens QrCodeActivity; a camera frame holding a QR code is decoded with
 * zxing and its text routed: an app link opens its screen, a web address the web view, other text
 * a dialog. The camera is the host's (Robolectric's ShadowCamera): the test gives it a back camera,
 * creates the preview surface as the display would and hands it the frames; the camera the
 * scanner opened is read from its CameraManager, which keeps it to itself.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private TabMainUI main;
    private QrCodeActivity scanner;
    private Camera camera;

    private static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Starts the app, with camera use permitted, on its TV tab. */
    private void openTvTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = launchMain();
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("电视".contentEquals(((V2TabView) tabs.getChildAt(i)).getTitle())) {
                tabs.getChildAt(i).findViewById(R.id.eventView).performClick();
            }
        }
        await("the TV menu", () -> main.findViewById(R.id.scan_btn) != null && main.findViewById(R.id.scan_btn).isShown());
    }

    /** Taps "scan"; the display then creates the preview surface and the scanner opens the camera into it. */
    private void scan() throws Exception {
        main.findViewById(R.id.scan_btn).performClick();
        scanner = follow(main);
        await("the scanner", () -> scanner.findViewById(R.id.qr_code_view_finder) != null);
        ViewGroup root = (ViewGroup) scanner.findViewById(R.id.qr_code_view_finder).getParent();
        await("the preview surface", () -> root.getChildAt(0) instanceof SurfaceView);
        SurfaceView surface = (SurfaceView) root.getChildAt(0);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        Field opened = CameraManager.class.getDeclaredField("mCamera");
        opened.setAccessible(true);
        camera = (Camera) opened.get(CameraManager.get());
    }

    /** Leaving the screen releases the camera (the scanner's manager is app-wide). */
    @After
    public void leave() {
        if (scanner != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);
        }
    }

    /** A preview frame (NV21) showing text as a QR code, or a blank one for null. */
    private byte[] frame(String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            int side = Math.min(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        nv21[y * size.width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    /** Points the camera at text: it delivers that frame again and again until the scanner has done what. */
    private void show(String text, String what, BooleanSupplier done) throws Exception {
        byte[] nv21 = frame(text);
        await(what, () -> {
            shadowOf(camera).invokePreviewCallback(nv21);
            return done.getAsBoolean();
        });
    }

    private Intent opened(String text) throws Exception {
        Intent[] next = new Intent[1];
        show(text, "a screen to open", () -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aScannedAppLinkOpensItsScreen() throws Exception {
        backCamera();
        openTvTab();
        scan();
        Intent article = opened("dalvetor://?type=0&video=0&srcId=1004");
        assertEquals(ArticleDetailUI.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void noCameraNoCodeOrTextThatIsNoLink() throws Exception {
        ShadowCamera.clearCameraInfo();
        openTvTab();
        Dialog privacy = ShadowDialog.getLatestDialog();
        scan();
        await("the no-camera notice", () -> ShadowDialog.getLatestDialog() != privacy);
        assertEquals(main.getString(R.string.qr_code_camera_not_open),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(camera);
        ShadowDialog.getLatestDialog().dismiss();

        backCamera();
        scan();
        Dialog before = ShadowDialog.getLatestDialog();
        // frames with no code: nothing happens, the scanner takes the next frame
        int[] frames = {0};
        show(null, "blank frames", () -> ++frames[0] == 20);
        assertEquals(before, ShadowDialog.getLatestDialog());
        show("会员卡 20240601", "the result dialog", () -> ShadowDialog.getLatestDialog() != before);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("会员卡 20240601", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // closing the dialog scans on: a web address opens the web view
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = opened("https://example.org/act/1");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }
}
