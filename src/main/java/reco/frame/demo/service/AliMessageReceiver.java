/*
 * Handles Alibaba cloud push callbacks, and only onMessage and onHandleCall do anything. onMessage
 * logs the message's title and content. onHandleCall checks the incoming intent for a non-empty
 * message id and body, parses the body as JSON, and rebroadcasts its title and content under a
 * fixed action for other components to receive. The notification callbacks are empty.
 */
package reco.frame.demo.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import org.json.JSONObject;

import reco.frame.demo.utils.Logger;

public class AliMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String TAG = "MPS:MessageReceiver";
    /**
     * This SDK logger, tagged with TAG, records the step-by-step diagnostics in onHandleCall, next
     * to the app's own Logger.
     */
    AmsLogger logger = AmsLogger.getLogger(TAG);

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // TODO 处理推送通知

    }

    /**
     * 处理推送消息
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // The push message is only logged; nothing is forwarded from here.
        Logger.e("test", "阿里推送推送onMessage----title---" + cPushMessage.getTitle() + ",content---" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // TODO 处理推送通知的点击事件

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // TODO 处理推送通知删除
    }

    /**
     * 处理透传消息
     */

    @Override
    public void onHandleCall(Context context, Intent intent) {
        //监听指令推送通道,dosomething
        Logger.e("test", "onHandleCall--------------------");

        // Catching Throwable means any failure, including malformed JSON, is logged and the call
        // returns normally.
        try {
            logger.d("msg res");
            // The intent carries the message id in the "id" extra and its payload in the "body"
            // extra; a missing or empty id stops processing before the body is read.
            String messageId = intent.getStringExtra("id");
            logger.d("messageId:" + messageId);
            if (StringUtil.isEmpty(messageId)) {
                logger.e("Null messageId!");
                return;
            }
            String bodyJson = intent.getStringExtra("body");
            logger.e("msg receive:" + bodyJson);
            if (StringUtil.isEmpty(bodyJson)) {
                logger.d("json body is Empty!");
                return;
            }
            Logger.e("test", "阿里推送推送onHandleCall----接收内容------------" + bodyJson);
            // 解析消息体并广播标题和内容
            JSONObject bodyObj = new JSONObject(bodyJson);
            // optString returns an empty string for a missing key, so a body without "content"
            // still passes the null check below and broadcasts empty strings.
            String title = bodyObj.optString("title");
            String content = bodyObj.optString("content");
            Logger.e("test", "content----------------" + content);

            if (content != null) {
                // Receivers must register for the action "RECEIVEALITUISONG" and read the
                // "content" and "title" extras.
                Intent broadcast = new Intent("RECEIVEALITUISONG");
                broadcast.putExtra("content", content);
                broadcast.putExtra("title", title);
                context.sendBroadcast(broadcast);
            }
        } catch (Throwable e) {
            logger.e("onHandleCallException", e);
        }
    }
}
