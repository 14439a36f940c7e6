/*
 * Receives push-service callbacks and forwards each incoming message inside the app as a
 * broadcast. onMessage reads the id, task_id, body and message_source extras, logs them and passes
 * them to onRecvMessage. onRecvMessage rebroadcasts them under the action
 * com.garrimex.android.pushsdk.action.MESSAGE. Registration, unregistration and errors are only
 * logged.
 */
package com.garrimex.android.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.taobao.agoo.TaobaoBaseIntentService;
import com.garrimex.android.push.utils.LogUtils;

/**
 * 阿里推送后台消息处理service
 */
public class TaobaoIntentService extends TaobaoBaseIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        // 获取阿里推送消息体Id
        String msgid = intent.getStringExtra("id");
        // 获取阿里推送消息体TaskId
        String msgtaskid = intent.getStringExtra("task_id");
        // 获取推送消息体正文
        String body = intent.getStringExtra("body");
        // 获取推送消息来源
        String source = intent.getStringExtra("message_source");
        // 消息接收后，进行消息处理逻辑
        LogUtils.e("messageId:" + msgid + " TaskId:" + msgtaskid + " Body:" + body + " Source:" + source);

        // The four values are forwarded under new extra keys with a push_msg_ prefix.
        onRecvMessage(msgid, msgtaskid, body, source);
    }

    @Override
    protected void onError(Context context, String error) {
        // Errors are written with android.util.Log under a fixed tag, not through LogUtils like
        // the other callbacks.
        Log.e("GarrimexPush", "onError " + error);
    }

    @Override
    protected void onRegistered(Context context, String devciceId) {
        LogUtils.e("onRegistered " + devciceId);
    }

    @Override
    protected void onUnregistered(Context context, String deviceId) {
        LogUtils.e("onUnregistered " + deviceId);
    }

    /**
     * 将收到的消息以广播形式转发
     */
    private void onRecvMessage(String msgid, String msgtaskid, String body, String source) {
        // A message with a null body is dropped. The id, task id or source may still be null and
        // are then put as null extras.
        if (body != null) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 12) {
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the package even when it
                // is in the stopped state. The flag exists from API 12, hence the guard.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.putExtra("push_msg_id", msgid);
            intent.putExtra("push_msg_task_id", msgtaskid);
            intent.putExtra("push_msg_body", body);
            intent.putExtra("push_msg_source", source);
            // The intent is limited to this app's package, so only receivers in this app that
            // register for this action can receive it.
            intent.setAction("com.garrimex.android.pushsdk.action.MESSAGE");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }
}
