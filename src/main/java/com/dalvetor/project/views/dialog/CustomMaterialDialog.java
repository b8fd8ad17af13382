package com.dalvetor.project.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A Material alert with a title, a message whose links can be tapped, and one positive button.
 * The button runs its listener and leaves closing the dialog to it.
 */
public class CustomMaterialDialog {

    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private View.OnClickListener mPositiveListener;

    public CustomMaterialDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public CustomMaterialDialog setTitle(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    public CustomMaterialDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public CustomMaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        // The builder's own listener would close the dialog on every tap; it is replaced in show().
        mBuilder.setPositiveButton(text, (DialogInterface.OnClickListener) null);
        mPositiveListener = listener;
        return this;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = mBuilder.create();
        }
        mDialog.show();
        TextView message = (TextView) mDialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
        Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null && mPositiveListener != null) {
            positive.setOnClickListener(mPositiveListener);
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
