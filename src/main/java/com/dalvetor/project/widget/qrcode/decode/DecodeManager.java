/*
 * Builds and shows the QR scanner's three alert dialogs; each call makes a new dialog and the
 * class keeps no state between calls. Only the could-not-read dialog calls back, through
 * OnRefreshCameraListener, so the screen can resume scanning after the user closes it.
 */
package com.dalvetor.project.widget.qrcode.decode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalvetor.project.R;

/**
 * The scanner's dialogs: camera not available, nothing readable, and a result that is no link.
 */
public class DecodeManager {

    public void showPermissionDeniedDialog(Context context) {
        // A null button listener means the button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.qr_code_notice)
                .setMessage(R.string.qr_code_camera_not_open)
                .setPositiveButton(R.string.qr_code_positive_button_know, null)
                .show();
    }

    public void showCouldNotReadQrCodeFromScanner(Context context, final OnRefreshCameraListener listener) {
        // Not cancelable, so the close button is the only way out and refresh always runs on
        // leaving.
        new AlertDialog.Builder(context)
                .setTitle(R.string.qr_code_notice)
                .setMessage(R.string.qr_code_could_not_read_qr_code_from_scanner)
                .setCancelable(false)
                .setPositiveButton(R.string.qr_code_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener still lets the dialog close, just without restarting the
                        // camera.
                        if (listener != null) {
                            listener.refresh();
                        }
                    }
                })
                .show();
    }

    public void showResultDialog(Activity activity, String text, DialogInterface.OnClickListener listener) {
        // Not cancelable, so every close goes through the positive button and the given listener.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.qr_code_scan_result)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.qr_code_positive_button_know, listener)
                .show();
    }

    /**
     * Called once the could-not-read dialog is closed, so the screen can start scanning again.
     */
    public interface OnRefreshCameraListener {
        void refresh();
    }
}
