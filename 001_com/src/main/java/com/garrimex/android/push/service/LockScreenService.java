/*
 * Watches screen-on, screen-off and unlock broadcasts to show or report the push message saved in
 * the lock-message file. The receiver reads and parses that file on a new thread. It then posts
 * the item to mHandler on the main thread, with what 1000 for screen on and 1002 for unlock. On
 * 1000 the handler opens LockScreenPushActivity with the item. On 1002 it reports a click. State
 * is shared with LockScreenPushAdapter through that file and the PushSettingUtils lock-click
 * flags. The adapter sets these flags when a tap needs the device unlocked first.
 */
package com.garrimex.android.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garrimex.android.push.activity.LockScreenPushActivity;
import com.garrimex.android.push.modules.NotificationExtItem;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.utils.FileUtils;
import com.garrimex.android.push.utils.FloatWindowUtils;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushActionUtils;
import com.garrimex.android.push.utils.PushSettingUtils;

import java.util.ArrayList;

public class LockScreenService extends Service {
    /**
     * The handler is created on the main thread, so work posted from the file-reading threads runs
     * there, where starting an activity is done.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1000:
                    // 亮屏---锁屏展示消息
                    NotificationItem notificationItem = (NotificationItem) msg.obj;
                    ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
                    if (notificationItem != null) {
                        // An item marked clicked is skipped. The adapter's pending-click path
                        // marks it and saves it while it waits for unlock, so it is not shown
                        // again at the next screen on.
                        if (!notificationItem.isClicked) {
                            items.add(notificationItem);
                        }

                        if (items.size() > 0) {
                            // Even with an item, the activity opens only when the LOCKSCREEN
                            // online config is true.
                            boolean lockScreen = PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.LOCKSCREEN);
                            LogUtils.e("lockScreen:" + lockScreen);
                            if (lockScreen) {
                                Intent intent = new Intent(LockScreenService.this, LockScreenPushActivity.class);
                                // NEW_TASK is needed because the activity is started from a
                                // Service context, not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("push_lock_list", items);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case 1002:
                    // 解锁---锁屏点击
                    // 推送Click上报统计
                    NotificationItem click_notificationItem = (NotificationItem) msg.obj;
                    if (click_notificationItem != null) {
                        NotificationExtItem extra = click_notificationItem.extra;
                        // The click is reported only when both the item and its extra are
                        // non-null. Otherwise message 1002 does nothing.
                        if (extra != null) {
                            PushActionUtils.pushClickAction(LockScreenService.this,
                                    click_notificationItem.messageId,
                                    click_notificationItem.messageTaskId,
                                    click_notificationItem.openWith,
                                    extra.videoId, click_notificationItem.url,
                                    click_notificationItem, 3, click_notificationItem.poster != null ? 4 : 2);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only in started form.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on/off broadcasts can only be received by a receiver registered at runtime. It is
        // registered here and unregistered in onDestroy.
        registerReceiver(mScreenActionReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private BroadcastReceiver mScreenActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // 1. 屏幕亮起
                LogUtils.e("screen on");
                // 2. 设置亮屏广播状态
                PushSettingUtils.setPushScreenSwitchStatus(true);
                // Reading and parsing the file runs off the main thread, and the result returns
                // through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 3. 读取本地消息文件
                        NotificationItem notificationItem = PushActionUtils.parseMessage(FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE));
                        Message message = new Message();
                        message.obj = notificationItem;
                        message.what = 1000;
                        mHandler.sendMessage(message);
                    }
                }).start();
                // 4. 浮层推送
                FloatWindowUtils.cancelFloatShowTask();
                // Any pending float task is cancelled before one is started again with 10000. On
                // screen off it is only cancelled.
                FloatWindowUtils.initFloatShowTask(context, 10000);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // 1. 屏幕关闭
                LogUtils.e("screen off");
                // 2. 设置亮屏广播状态
                PushSettingUtils.setPushScreenSwitchStatus(false);
                FloatWindowUtils.cancelFloatShowTask();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                // 1. 解锁
                LogUtils.e("screen unlock");
                // The unlock work runs only when the show-lock-click flag is true.
                // LockScreenPushAdapter.pushPendingClick sets it after a tap made while a password
                // unlock was still needed. It is cleared here, so a second unlock does nothing.
                if (PushSettingUtils.getPushShowLockClickStatus()) {
                    // 2. 替换延时显示状态
                    PushSettingUtils.setPushShowLockClickStatus(false);
                    // 3. 设置待展示点击状态
                    PushSettingUtils.setPushLockClickStatus(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 4. 读消息文件
                            NotificationItem required_item = PushActionUtils.parseMessage(FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE));
                            Message message = new Message();
                            message.obj = required_item;
                            message.what = 1002;
                            mHandler.sendMessage(message);
                            // The file is deleted only after it has been read and the parsed item
                            // posted, all on this thread. This way the item reaches the click
                            // report but is gone before the next screen on.
                            FileUtils.deletePushFile(FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE);
                        }
                    }).start();

                    // 5. 发送锁屏点击广播
                    Intent lock_intent = new Intent("com.garrimex.push.lock.click");
                    // The broadcast is sent from the receiver at once, without waiting for the
                    // file thread to finish.
                    LockScreenService.this.sendBroadcast(lock_intent);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenActionReceiver);
        // After unregistering, the service starts itself again. onCreate then registers the
        // receiver anew.
        startService(new Intent(this, LockScreenService.class));
    }
}
