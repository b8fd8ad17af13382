package com.dalvetor.project.widget.qrcode;

import android.os.Bundle;

import com.dalvetor.project.R;
import com.dalvetor.project.news.tv.ScanFragment;
import com.dalvetor.project.ui.V2Activity;

/**
 * Hosts the QR scanner (ScanFragment) full screen.
 */
public class QrCodeActivity extends V2Activity {

    private static final String TAG_SCAN = "scan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_content);
        // After a re-creation the fragment manager restores the scanner itself. The scanner opens
        // the camera only when it resumes visible, in a shown window, so it is added once the
        // window is attached (as ContentActivity adds its fragment later).
        if (getSupportFragmentManager().findFragmentByTag(TAG_SCAN) == null) {
            getWindow().getDecorView().post(() -> getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, new ScanFragment(), TAG_SCAN)
                    .commitAllowingStateLoss());
        }
    }
}
