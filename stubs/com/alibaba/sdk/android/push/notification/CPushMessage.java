// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push.notification): a pushed
// message as handed to MessageReceiver.onMessage. Only the members the app and the stand-in use.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String title;
    private String content;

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
