/*
 * Reports passport metrics through AppMonitor under the one module "passport". The two stat
 * points, init cost time and remote API exceptions, are registered on the first call of their
 * commit method and then committed with a dimension value set on each call. The two counter
 * points, miss-call exceeded and bind failure, are never registered here; each call commits an
 * increment of 1.0 with the name as its argument. The static flags let later stat calls skip
 * registration and go straight to the commit.
 */
package com.youku.usercenter.passport.api.util;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * 业务监控 AppMonitor 上报类
 */
public final class PassportAppMonitor {
    /**
     * 上报模块
     */
    private static final String MONITOR_MODEL = "passport";

    /**
     * 注册 SDK 初始化结果监控点
     */
    private static final String MONITOR_POINT_INIT_TIME = "initTime";
    /**
     * 注册远程调用服务异常监控点
     */
    private static final String MONITOR_POINT_API_EXCEPTION = "remoteApiException";
    /**
     * 注册 Service 最大缺失告警监控点
     */
    private static final String MONITOR_POINT_MISSCALL_EXCEED = "missCallExceed";
    /**
     * 注册 Service BindService 失败监控点
     */
    private static final String MONITOR_POINT_BIND_FAIL = "bindServiceFail";

    /**
     * 标识 {@link #MONITOR_POINT_INIT_TIME} 是否被注册
     */
    private static boolean sInitTimeRegistered = false;
    /**
     * 标识 {@link #MONITOR_POINT_API_EXCEPTION} 监控点是否被注册
     */
    private static boolean sApiExceptionRegistered = false;

    /**
     * 提交 SDK 在当前进程, 初始化所花的时间
     *
     * @param processName 当前进程名称
     * @param costTime 耗时时间
     */
    public static void commitInitTime(String processName, long costTime) {
        // The flag is set before registering, so every later call skips this block and only
        // commits.
        if (!sInitTimeRegistered) {
            sInitTimeRegistered = true;

            // 定义 DimensionSet
            DimensionSet dimensionSet = DimensionSet.create().addDimension("process");

            // 注册 MONITOR_POINT_INIT_TIME - costTime 上报
            MeasureSet measureSet = MeasureSet.create().addMeasure("costTime");

            // The names "process" and "costTime" registered here have to match the keys that the
            // value sets below use.
            AppMonitor.register(MONITOR_MODEL, MONITOR_POINT_INIT_TIME,
                    measureSet, dimensionSet);
        }

        // Fresh value sets are built on each call; for example, commitInitTime("main", 120)
        // commits process=main with costTime=120.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("process", processName);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("costTime", costTime);

        AppMonitor.Stat.commit(MONITOR_MODEL, MONITOR_POINT_INIT_TIME,
                dimensionValueSet, measureValueSet);
    }

    /**
     * 提交 SDK 远程调用过程发生的异常
     *
     * @param processName 当前进程名称
     * @param method 远程调用方法名称
     * @param exception 异常信息
     */
    public static void commitApiException(String processName, String method, String exception) {
        // This point is registered with a null MeasureSet and three dimensions only, which is why
        // the commit below also passes null for its measures.
        if (!sApiExceptionRegistered) {
            sApiExceptionRegistered = true;

            // 定义 DimensionSet
            DimensionSet dimensionSet = DimensionSet.create().addDimension("process")
                    .addDimension("method").addDimension("exception");

            // 注册 MONITOR_POINT_API_EXCEPTION
            AppMonitor.register(MONITOR_MODEL, MONITOR_POINT_API_EXCEPTION,
                    null, dimensionSet);
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("process", processName);
        dimensionValueSet.setValue("method", method);
        dimensionValueSet.setValue("exception", exception);

        // 上报此监控点
        AppMonitor.Stat.commit(MONITOR_MODEL, MONITOR_POINT_API_EXCEPTION,
                dimensionValueSet, null);
    }

    /**
     * 提交 SDK 某个 Service 出现最大缺失告警
     *
     * @param serviceName Service 名称
     */
    public static void commitMissCallExceed(String serviceName) {
        // An empty name becomes null, so "" and null are committed the same way.
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = null;
        }

        // 上报此监控点
        AppMonitor.Counter.commit(MONITOR_MODEL, MONITOR_POINT_MISSCALL_EXCEED,
                serviceName, 1.0);
    }

    /**
     * 提交 BindService 失败
     *
     * @param processName 当前进程名称
     */
    public static void commitBindServiceFail(String processName) {
        // As in commitMissCallExceed, an empty process name is passed on as null.
        if (TextUtils.isEmpty(processName)) {
            processName = null;
        }

        // 上报此监控点
        AppMonitor.Counter.commit(MONITOR_MODEL, MONITOR_POINT_BIND_FAIL,
                processName, 1.0);
    }
}
