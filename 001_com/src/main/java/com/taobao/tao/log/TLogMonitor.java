/*
 * Static wrappers that forward TLog events to the AppMonitor library. Log writes, file creation
 * and uploads report success and failure alarms, and received and executed commands increment
 * counters. No state is kept; each call commits one event at once.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * TLog监控告警类
 * 提供写成功，写失败，文件创建成功，文件创建失败，文件上传成功，文件上传失败等监控
 */
public class TLogMonitor {

    // 写文件成功
    public static void writeSuccessMonitor(String module, String monitorPoint, String measure) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, measure);
    }

    // 写文件失败
    public static void writeFailedMonitor(String module, String monitorPoint, String measure,
                                    String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, measure, errorMsg);
    }

    // 日志文件创建成功
    public static void fileCreatSuccessMonitor(String module, String monitorPoint,
                                         String measure) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, measure);
    }

    // 日志文件创建失败
    public static void fileCreateFailedMonitor(String module, String monitorPoint,
                                         String measure, String errorMsg) {
        // A file-creation failure always reports status code "1", passed ahead of the error
        // message.
        int statusCode = 1;
        AppMonitor.Alarm
                .commitFail(module, monitorPoint, measure, statusCode + "", errorMsg);
    }

    // 日志文件上传成功
    public static void uploadSuccess(String module, String monitorPoint, String measure) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, measure);
    }

    // 日志文件上传失败
    public static void uploadFailed(String module, String monitorPoint, String statusCode,
                              String measure, String errorMsg) {
        // The arguments are reordered here: errorMsg goes in the third slot, then statusCode, with
        // measure last.
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorMsg,
                statusCode, measure);
    }

    // 命令接收监控埋点
    public static void commandReceiver(String module, String monitorPoint, String measure) {
        // Each call adds 1.0 to the counter for the given module and monitor point;
        // commandReceiver and commandExecute differ only in the names callers pass.
        AppMonitor.Counter.commit(module, monitorPoint, measure, 1.0);
    }

    // 命令执行监控埋点
    public static void commandExecute(String module, String monitorPoint, String measure) {
        AppMonitor.Counter.commit(module, monitorPoint, measure, 1.0);
    }
}
