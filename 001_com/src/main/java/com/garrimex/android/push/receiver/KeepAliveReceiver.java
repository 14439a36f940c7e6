/*
 * Handles the keep-alive broadcast: on ACTION_KEEP_ALIVE it logs, reports a keep-alive analytics
 * event and re-initialises push. Any other action is ignored.
 */
package com.garrimex.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrimex.android.push.PushInit;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.utils.LogUtils;

/**
 * Description:闹钟保活（AlarmUtils 定时发出的广播）
 * <p>
 * 上报保活UT并重新初始化推送（其中会重新设定下一次闹钟）
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    /**
     * Must match the action the alarm broadcast carries, because onReceive drops any other action.
     */
    public static final String ACTION_KEEP_ALIVE = "com.garrimex.android.push.action.keep.alert";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_KEEP_ALIVE.equals(intent.getAction())) {
            LogUtils.e("闹钟保活");
            //1. 上报统计
            PushUTAnalytics.pushKeepAliveAlarmManager(context);
            //2. 初始化阿里推送功能
            PushInit.initAgooPush(context);
        }
    }
}
