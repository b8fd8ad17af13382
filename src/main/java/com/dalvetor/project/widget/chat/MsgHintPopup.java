/*
 * A PopupWindow subclass that adds no fields or behavior.
 */
package com.dalvetor.project.widget.chat;

import android.widget.PopupWindow;

public class MsgHintPopup extends PopupWindow {
}
