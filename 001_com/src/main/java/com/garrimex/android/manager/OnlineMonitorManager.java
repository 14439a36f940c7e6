/*
 * Starts the online APM monitor. It marks the splash and home activities as the boot path, reads a
 * launch time from com.garrimex.core.BuildConfig by reflection, turns off the watch-based timing
 * and then initializes the APM. Any exception is printed and swallowed, so startup continues
 * without monitoring.
 */
package com.garrimex.android.manager;

import android.app.Application;
import android.content.Context;

import com.taobao.apm.monitor.TaobaoApm;
import com.taobao.apm.monitor.TaobaoOnlineStatistics;

import java.lang.reflect.Field;

/**
       * 线上数据监控功能
       */
public class OnlineMonitorManager {

    /**
     * 初始化线上监控
     */
    public static void initOnlineMonitor(Application applicationContext, Context context) {
        // 线上功能监控功能的初始化.
        try {
            //	        启动页、首页class path
            String[] onPageName = new String[]{"com.garrimex.android.ui.activity.SplashActivity",
                    "com.garrimex.android.ui.activity.HomePageActivity"};
            //	        项目启动时间
            // 通过反射获取
            long launchTime = System.currentTimeMillis();
            // If the class or field is missing, launchTime keeps the current time, so measured
            // boot time starts at this call; passing the Class object to field.get works only
            // because launchTime must be a static field.
            try {
                //获取class对象
                Class<?> class1 = Class.forName("com.garrimex.core.BuildConfig");
                //获取field
                Field field = class1.getDeclaredField("launchTime");
                //设置访问权限
                field.setAccessible(true);
                //获取value
                launchTime = (Long) field.get(class1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TaobaoApm.setBootPath(onPageName, launchTime);
            //使用自行定制的获取启动时间方式
            TaobaoOnlineStatistics.sUseMotuWatch = false;
            //        初始化APM
            TaobaoApm.init(applicationContext, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
