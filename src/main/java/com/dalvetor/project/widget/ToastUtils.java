package com.dalvetor.project.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.project.R;

/**
 * Toasts drawn with the app's own look instead of the system one.
 */
public class ToastUtils {

    /**
     * Shows the message in the middle of the screen for a short while, e.g. "签到 +10" when a task
     * pays coins.
     */
    public static void showTaskToast(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_task_toast, null);
        TextView text = view.findViewById(R.id.toast_text);
        text.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
