/*
 * Sets up push delivery and keep-alive. It registers the device with the Agoo push channel,
 * reports the push-setting status, and then, each by its own online config flag, sets the
 * float-window state, starts the lock-screen service and schedules the account-sync, JobScheduler
 * and alarm keep-alive tasks. Every step runs again each time a keep-alive path calls this method.
 */
package com.garrimex.android.push;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.garrimex.android.R;
import com.garrimex.android.push.accoutsys.SyncUtils;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.service.LockScreenService;
import com.garrimex.android.push.utils.AlarmUtils;
import com.garrimex.android.push.utils.JobSchedulerUtils;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushSettingUtils;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.utils.SystemUtils;

/**
 * Description:推送初始化
 * <p>
 * 启动时及各保活方式（账号同步、JobScheduler、闹钟）唤起时调用：
 * 注册阿里推送通道，设置锁屏/浮层功能状态，按开关设定保活任务。
 */
public class PushInit {

    private static final String APP_KEY = "YOUR_APP_KEY";

    public static void initAgooPush(Context context) {
        // The registration callback and the started services capture only the application context,
        // not the caller's context.
        final Context appContext = context.getApplicationContext();
        LogUtils.e("initAgooPush");

        // 1. 注册推送通道
        TaobaoRegister.register(appContext, APP_KEY, GarrimexService.getService(IDataSource.class).getTTID(), new IRegister() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.e("agoo register success deviceToken:" + deviceToken);
                //记录注册成功时的应用版本
                PushSettingUtils.setPushAppVersion(SystemUtils.getVersionCode(appContext));
                PushUTAnalytics.pushUploadSuccessEvent();
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtils.e("agoo register fail errCode:" + errCode + " errDesc:" + errDesc);
                // A failure is only logged and reported; registration is tried again only when
                // this method runs again.
                PushUTAnalytics.pushUploadFailEvent();
            }
        });

        // 2. 推送开关状态上报
        PushUTAnalytics.pushSettingStatusEvent();

        // 3. 浮层推送任务（亮屏时由 LockScreenService 启动）
        PushSettingUtils.setPushShowFloatInitStatus(PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.FLOATWINDOW));

        // 4. 锁屏推送：监听亮屏、解锁
        if (PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.LOCKSCREEN)) {
            appContext.startService(new Intent(appContext, LockScreenService.class));
        }

        // 5. 保活
        if (PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.KEEPALIVEACCOUNT)) {
            //账号同步，每小时一次
            SyncUtils.setSysSyncEnabledAsync(appContext, true, appContext.getString(R.string.app_name));
        }
        // The three keep-alive mechanisms are checked independently, so any combination of them
        // can be active.
        if (PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.KEEPALIVEJOBSCHEDULER)) {
            //JobScheduler，每4小时一次
            JobSchedulerUtils.scheduleJob(appContext);
        }
        if (PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.KEEPALIVEALARM)) {
            //闹钟，6小时后（KeepAliveReceiver 收到后再次调用本方法，设定下一次）
            AlarmUtils.setKeepAliveAlarm(appContext, true);
        }
    }
}
