/*
 * Handles the cancel broadcast sent when a push notification is dismissed. It reads the channel
 * message ID, the task ID and the NotificationItem from the intent extras, works out an image type
 * and passes all of them to PushActionUtils.pushCancelAction.
 */
package com.garrimex.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushActionUtils;

/**
 * Description:通知栏消息被划掉（删除）
 */
public class PushDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.garrimex.android.push.action.cancel".equals(intent.getAction())) {
            String messageId = intent.getStringExtra("messageId");
            String messageTaskId = intent.getStringExtra("messageTaskId");
            NotificationItem notificationItem = (NotificationItem) intent.getSerializableExtra("notificationItem");
            LogUtils.e("push删除 messageId:" + messageId + " messageTaskId:" + messageTaskId);
            //取消UT，图片类型与通知点击一致
            int pushPicType = 1;
            if (notificationItem.icon != null) {
                pushPicType = 2;
            } else if (notificationItem.poster != null) {
                pushPicType = 4;
            }
            // The 1 passed here matches the 1 that PushMessageReceiver passes to its arrival and
            // show events.
            PushActionUtils.pushCancelAction(context, messageId, messageTaskId, notificationItem, 1, pushPicType);
        }
    }
}
