// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the receiver the app
// subclasses for pushed messages. onReceive routes the push channel's actions to the callbacks:
// the command channel ("com.taobao.accs.intent.action.COMMAND") to onHandleCall, a pushed message
// ("com.alibaba.push2.action.MESSAGE_RECEIVED", extras title/content) to onMessage, and notification
// opened/removed to their callbacks. Other actions are ignored.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND = "com.taobao.accs.intent.action.COMMAND";
    public static final String ACTION_MESSAGE_RECEIVED = "com.alibaba.push2.action.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_COMMAND.equals(action)) {
            onHandleCall(context, intent);
        } else if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            CPushMessage message = new CPushMessage();
            message.setTitle(intent.getStringExtra("title"));
            message.setContent(intent.getStringExtra("content"));
            onMessage(context, message);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"),
                    intent.getStringExtra("summary"), intent.getStringExtra("extraMap"));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("id"));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    /** Command-channel messages; extras "id" (message id) and "body" (JSON). */
    public void onHandleCall(Context context, Intent intent) {
    }
}
