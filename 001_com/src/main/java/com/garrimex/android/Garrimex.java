package com.garrimex.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.garrimex.android.manager.GlobalVariableManager;
import com.garrimex.android.manager.PassportServiceManager;
import com.garrimex.android.push.PushInit;
import com.garrimex.android.service.GarrimexServiceImp;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.utils.SystemUtils;
import com.garrimex.usercenter.UserCenterApi;

/**
 * 应用入口：初始化全局 context、服务容器和基础库。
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

        // 服务容器，GarrimexService.getService 之前必须创建
        GarrimexServiceImp.getInstance();
        RippleApi.getInstance().init(context, APP_NAME);

        User_Agent = APP_NAME + ";" + SystemUtils.getVersionName(context) + ";Android;"
                + Build.VERSION.RELEASE + ";" + Build.MODEL;
        GlobalVariableManager.getInstance().userAgent = User_Agent;
        HttpConsts.userAgent = User_Agent;

        PassportServiceManager.getInstance().init(this);
        UserCenterApi.getInstance();

        PushInit.initAgooPush(context);
    }
}
