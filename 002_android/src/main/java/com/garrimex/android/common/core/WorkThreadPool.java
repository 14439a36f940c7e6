/*
 * Forwards background tasks unchanged to the shared work thread pool of the base module.
 */
package com.garrimex.android.common.core;

/**
 * 拍摄模块的后台任务入口，交给应用公共线程池执行
 */
public class WorkThreadPool {

    public static void execute(Runnable runnable) {
        com.garrimex.base.utils.WorkThreadPool.execute(runnable);
    }
}
