package com.dalvetor.project.widget.qrcode;

import android.os.Handler;

import com.google.zxing.Result;

/**
 * The scanning screen as the decode handler sees it: where results go and which handler drives
 * the preview.
 */
public interface QrCodeUserInterface {

    /**
     * Called on the UI thread with the decoded result of a preview frame.
     */
    void handleDecode(Result result);

    Handler getCaptureActivityHandler();
}
