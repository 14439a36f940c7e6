/*
 * Turns a forwarded push broadcast into a shown notification. The body is parsed into a
 * NotificationItem, the channel IDs are attached and an arrival event is reported. Only if the
 * in-app push switch is on is the notification shown, a show event reported and the item written
 * to the lock-screen and floating message files on a background thread. A parse failure stops
 * everything; a switched-off setting still reports arrival but never shows or stores the item.
 */
package com.garrimex.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.ui.notification.NotificationUIManager;
import com.garrimex.android.push.utils.FileUtils;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushActionUtils;
import com.garrimex.android.push.utils.PushSettingUtils;

import java.util.ArrayList;

/**
 * Description:接收 TaobaoIntentService 转发的推送消息
 * <p>
 * 解析消息 → 到达UT → 通知栏展示(应用内推送开关打开时) → 写入锁屏、浮层消息文件
 */
public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Only broadcasts with this action are processed, and all others return at once.
     */
    public static final String ACTION_MESSAGE = "com.garrimex.android.pushsdk.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        // A missing extra yields null, which is stored on the item and reported as it is.
        String messageId = intent.getStringExtra("push_msg_id");
        String messageTaskId = intent.getStringExtra("push_msg_task_id");
        String body = intent.getStringExtra("push_msg_body");
        String source = intent.getStringExtra("push_msg_source");
        LogUtils.e("push消息 Id:" + messageId + " TaskId:" + messageTaskId + " Body:" + body + " Source:" + source);

        // parseMessage returning null ends handling before any event is reported.
        final NotificationItem notificationItem = PushActionUtils.parseMessage(body);
        if (notificationItem == null) {
            return;
        }
        //通道消息ID和任务ID
        notificationItem.messageId = messageId;
        // These channel IDs come from the intent rather than the body, so they are set after
        // parsing.
        notificationItem.messageTaskId = messageTaskId;

        // extra is optional, so videoId falls back to null.
        String videoId = notificationItem.extra == null ? null : notificationItem.extra.videoId;
        int pushPicType = getPushPicType(notificationItem);
        //到达UT
        PushUTAnalytics.pushArriveEvent(messageId, notificationItem.msgId, notificationItem.openWith, notificationItem.url,
                videoId, notificationItem.title, notificationItem.text, 1, pushPicType);

        //应用内关闭了推送则不展示
        if (!PushSettingUtils.getPushEnableStatus()) {
            LogUtils.e("应用内推送开关关闭");
            return;
        }

        //通知栏展示：11 为大图样式
        if (notificationItem.style == 11) {
            // Style 11 selects the large-picture layout, and any other value uses the normal
            // layout.
            NotificationUIManager.showPosterNotification(context, notificationItem);
        } else {
            NotificationUIManager.showNormalNotification(context, notificationItem);
        }
        //展示UT
        PushUTAnalytics.pushShowEvent(messageId, notificationItem.msgId, notificationItem.openWith, notificationItem.url,
                videoId, notificationItem.title, notificationItem.text, 1, pushPicType);

        //存入锁屏消息文件（最新一条）和浮层消息文件（队列）
        new Thread(new Runnable() {
            @Override
            public void run() {
                // File reads and writes run off the main thread. The lock-screen file is
                // overwritten with just this item.
                FileUtils.savePushMessageInFile(PushActionUtils.messageToJSONString(notificationItem), FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE);

                // The floating file keeps a list: the saved list is read back, this item is
                // appended at the end and the whole list is written again.
                ArrayList<NotificationItem> floatList = PushActionUtils.parseMessageList(
                        FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE));
                floatList.add(notificationItem);
                FileUtils.savePushMessageInFile(PushActionUtils.messageListToJSONString(floatList), FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
            }
        }).start();
    }

    /**
     * 图片类型：1 无图 2 图标 4 大图，与通知点击上报一致
     */
    private static int getPushPicType(NotificationItem notificationItem) {
        // Uses the same rule as PushDeleteReceiver, where the icon wins over the poster. For
        // example, icon and poster both set gives 2, only a poster gives 4 and neither gives 1.
        int pushPicType = 1;
        if (notificationItem.icon != null) {
            pushPicType = 2;
        } else if (notificationItem.poster != null) {
            pushPicType = 4;
        }
        return pushPicType;
    }
}
