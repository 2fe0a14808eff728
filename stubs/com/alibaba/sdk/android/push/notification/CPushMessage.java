// Stand-in for com.alibaba.sdk.android.push.notification.CPushMessage of Alibaba Cloud's push SDK
// (com.aliyun.ams:alicloud-android-push), which no registry we reach serves. A stand-in: only the
// message fields the app reads and sets (id, title, content).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
