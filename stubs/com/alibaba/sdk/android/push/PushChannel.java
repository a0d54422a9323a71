// Stand-in only (not part of the Alibaba cloud push SDK): the cloud side of the push channel. It
// delivers a message to this app as the cloud would, as a broadcast with action
// "com.taobao.accs.intent.action.COMMAND" limited to the app's package, extras "id" (a new message
// id) and "body" (JSON {"title","content"}). MessageReceiver subclasses get it in onHandleCall.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushChannel {

    /**
     * Pushes {title, content} to the app of ctx; returns the message id.
     * The app reacts to the titles "TV Login State" (scan login), "微信支付成功" and "支付宝支付成功".
     */
    public static String deliver(Context ctx, String title, String content) {
        String messageId = UUID.randomUUID().toString().replace("-", "");
        JSONObject body = new JSONObject();
        try {
            body.put("title", title == null ? "" : title);
            body.put("content", content == null ? "" : content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(MessageReceiver.ACTION_COMMAND);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("id", messageId);
        intent.putExtra("body", body.toString());
        Log.d("PushStub", "deliver " + messageId + " " + body);
        ctx.sendBroadcast(intent);
        return messageId;
    }
}
