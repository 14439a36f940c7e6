/*
 * Receives taps on notifications that arrived through a third-party channel; the Agoo base click
 * activity passes the intent to onMessage. The activity finishes itself and parses the message
 * body. For a body that parses, it logs arrival and show events and then runs the click action,
 * all with channel and picture type 1.
 */
package com.garrimex.android.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.taobao.agoo.BaseNotifyClickActivity;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushActionUtils;

/**
 * Description:三方通道点击页面
 *
 */
public class TaobaoNotifyClickActivity extends BaseNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature requested before super.onCreate so the page shows no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        LogUtils.e("三方通道点击唤起");
        String messageId = intent.getStringExtra("id");
        String taskId = intent.getStringExtra("task_id");
        String body = intent.getStringExtra("body");
        String source = intent.getStringExtra("message_source");
        LogUtils.e("Id:" + messageId + " TaskId:" + taskId + " Body:" + body + " Source:" + source);
        //关闭页面
        finish();
        //解析处理消息
        onRecvMessage(messageId, taskId, body, source);
    }

    /**
     * 消息回调
     *
     * @param messageId 消息ID
     * @param taskId    任务ID
     * @param body      消息体
     * @param source    消息来源
     */
    private void onRecvMessage(String messageId, String taskId, String body, String source) {
        // A null body, or one that parseMessage turns into null, produces no events and no click
        // action.
        if (body != null) {
            LogUtils.e("Id:" + messageId + " TaskId:" + taskId + " Body:" + body + " Source:" + source);
            NotificationItem notificationItem = PushActionUtils.parseMessage(body);
            if (notificationItem != null) {
                int openWith = notificationItem.openWith;
                String videoId = notificationItem.extra != null ? notificationItem.extra.videoId : null;
                String url = notificationItem.url;
                //到达UT
                String videoId2 = notificationItem.extra == null ? null : notificationItem.extra.videoId;
                // Arrival, show and click are all reported at tap time, in that order, each with
                // trailing values 1 and 1.
                PushUTAnalytics.pushArriveEvent(messageId, notificationItem.msgId, notificationItem.openWith, notificationItem.url,
                        videoId2, notificationItem.title, notificationItem.text, 1, 1);
                //展示UT
                PushUTAnalytics.pushShowEvent(messageId, notificationItem.msgId, notificationItem.openWith, notificationItem.url,
                        videoId2, notificationItem.title, notificationItem.text, 1, 1);
                //点击UT

                PushActionUtils.pushClickAction(this, messageId, taskId, openWith,
                        videoId, url, notificationItem, 1, 1);
            }
        }
    }
}
