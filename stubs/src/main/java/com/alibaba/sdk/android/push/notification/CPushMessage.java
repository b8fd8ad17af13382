// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry:
// a pushed message (not a notification).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CPushMessage{" + messageId + ", " + title + "}";
    }
}
