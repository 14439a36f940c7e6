/*
 * Application entry point that publishes the application context through static fields, marks the
 * launch as cold, builds the user-agent string, then runs the launch tasks.
 */
package com.garrimex.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.garrimex.android.task.launch.LaunchTaskFactory;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.utils.SystemUtils;

/**
 * 应用入口：设置全局 context，执行启动任务。
 */
public class Garrimex extends Application {

    public static final String APP_NAME = "Garrimex";

    public static Context context;

    /**
     * 本进程是冷启动
     */
    public static boolean isColdLaunch;

    public static String User_Agent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        GarrimexService.context = context;
        isColdLaunch = true;
        // The result has the form Garrimex;versionName;Android;release;model, so context must
        // already be assigned above before the version name is read.
        User_Agent = APP_NAME + ";" + SystemUtils.getVersionName(context) + ";Android;"
                + Build.VERSION.RELEASE + ";" + Build.MODEL;

        LaunchTaskFactory.startLaunchTasks(this);
    }
}
