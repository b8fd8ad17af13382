/*
 * Hides the soft keyboard through the system InputMethodManager, either for one text field or for
 * the view in focus in an activity; both ways only need the token of the window the keyboard
 * belongs to.
 */
package com.dalvetor.project.model.utils.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /**
     * Hides the soft keyboard shown for editText.
     */
    public static void closeKeybord(EditText editText, Context context) {
        // A null field or context returns quietly instead of failing at getSystemService.
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void closeKeybord(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing in focus, the decor view supplies the activity window's token, so the
        // keyboard can still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
