package com.dalvetor.project.ui.mine.view;

import android.content.Context;
import android.content.Intent;

import com.dalvetor.project.R;

/**
 * The "me" tab's message screen: MessageCenterUI's two tabs, messages and notices, in a layout of
 * its own (ui_msg_center_list holds the reading history's tab and pager ids).
 */
public class MyMessageActivity extends MessageCenterUI {

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, MyMessageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_my_message;
    }
}
