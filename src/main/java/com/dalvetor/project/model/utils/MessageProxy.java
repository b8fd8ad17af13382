package com.dalvetor.project.model.utils;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 异步Msg处理: posts an android.os.Message (what from MsgConstants.Message) on the EventBus, so
 * any subscriber of Message receives it.
 */
public class MessageProxy {

    public static void sendMessage(int what, Object obj) {
        EventBus.getDefault().post(Message.obtain(null, what, obj));
    }
}
