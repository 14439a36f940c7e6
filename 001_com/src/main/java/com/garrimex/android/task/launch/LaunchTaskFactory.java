/*
 * Runs the app's startup initialization steps one after another on the calling thread, in the
 * fixed order of LAUNCH_ORDER. startLaunchTasks walks that array and hands each type to runTask,
 * whose switch makes the matching init call, then logs how long the step took. Earlier steps set
 * up things that later steps use, such as the service container, the base library and the user
 * agent, so reordering the array can break later steps. The security step only queues background
 * work, so its token reaches GlobalVariableManager some time after startup returns.
 */
package com.garrimex.android.task.launch;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.garrimex.android.Garrimex;
import com.garrimex.android.common.core.aliyun.AliyunInit;
import com.garrimex.android.manager.CrashManager;
import com.garrimex.android.manager.GlobalVariableManager;
import com.garrimex.android.manager.OnlineMonitorManager;
import com.garrimex.android.manager.PassportServiceManager;
import com.garrimex.android.push.PushInit;
import com.garrimex.android.service.GarrimexServiceImp;
import com.garrimex.android.task.TaskLog;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.utils.SystemUtils;
import com.garrimex.base.utils.WorkThreadPool;
import com.garrimex.usercenter.UserCenterApi;
import com.taobao.tao.log.TLogInitializer;

/**
 * 启动任务：按顺序执行各初始化步骤
 */
public class LaunchTaskFactory {

    /**
     * 执行顺序：服务容器和基础库（含 SharedPreferences）在前，依赖它们的步骤在后
     */
    private static final LaunchType[] LAUNCH_ORDER = {
            LaunchType.BASIC_INIT,
            LaunchType.RIPPLE_INIT,
            LaunchType.VERSION_CODE_NAME,
            LaunchType.SECURITY_GUARD,
            LaunchType.CRASH_INIT,
            LaunchType.PASSPORT_INIT,
            LaunchType.ROUTE_INIT,
            LaunchType.PUSH_INIT,
            LaunchType.LOG_LAUNCH,
            LaunchType.RECORDER_INIT
    };

    public static void startLaunchTasks(Application application) {
        // Each step is timed with elapsedRealtime, which does not jump when the wall clock is
        // changed. No step is wrapped in a try, so an exception in one step ends the loop and
        // every later step is skipped.
        for (LaunchType type : LAUNCH_ORDER) {
            long start = SystemClock.elapsedRealtime();
            runTask(type, application, application.getApplicationContext());
            TaskLog.d("%s cost %d ms", type, SystemClock.elapsedRealtime() - start);
        }
    }

    private static void runTask(LaunchType type, Application application, Context context) {
        switch (type) {
            case BASIC_INIT:
                // 服务容器，GarrimexService.getService 之前必须创建
                GarrimexServiceImp.getInstance();
                break;
            case RIPPLE_INIT:
                RippleApi.getInstance().init(context, Garrimex.APP_NAME);
                break;
            case VERSION_CODE_NAME:
                // The user agent goes into both holders. UserAgentInterceptor reads HttpConsts
                // first and falls back to the data source only while that value is still empty.
                GlobalVariableManager.getInstance().userAgent = Garrimex.User_Agent;
                HttpConsts.userAgent = Garrimex.User_Agent;
                break;
            case SECURITY_GUARD:
                // Returns at once because the token is fetched on a worker thread, so the cost
                // logged for this step covers only queueing the task.
                flushSecurityGuardUMIDToken();
                break;
            case CRASH_INIT:
                CrashManager.getInstance().init();
                break;
            case PASSPORT_INIT:
                PassportServiceManager.getInstance().init(context);
                break;
            case ROUTE_INIT:
                UserCenterApi.getInstance();
                break;
            case PUSH_INIT:
                PushInit.initAgooPush(context);
                break;
            case LOG_LAUNCH:
                TLogInitializer.init(context, "YOUR_APP_KEY", SystemUtils.getVersionName(context));
                OnlineMonitorManager.initOnlineMonitor(application, context);
                break;
            case RECORDER_INIT:
                AliyunInit.getInstance().init(context);
                break;
            // Every type in LAUNCH_ORDER has a case, so this branch runs only for a type that is
            // added to the array without a case here, and it then does nothing.
            default:
                break;
        }
    }

    /**
     * 在后台从安全组件取 UMID token，取到后存入 GlobalVariableManager
     */
    public static void flushSecurityGuardUMIDToken() {
        // The read runs on the shared worker pool and uses the global context rather than the one
        // passed to runTask. A null or empty token leaves the stored value unchanged.
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String token = SecurityGuardManager.getInstance(Garrimex.context).getUMIDComp().getSecurityToken();
                if (!TextUtils.isEmpty(token)) {
                    GlobalVariableManager.getInstance().setUMIDToken(token);
                }
            }
        });
    }
}
