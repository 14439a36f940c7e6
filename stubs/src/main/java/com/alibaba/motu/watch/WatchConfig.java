// Stand-in for the Motu crash reporter's watch settings (com.alibaba.motu.watch.WatchConfig).
package com.alibaba.motu.watch;

public class WatchConfig {

    public static String TAG = "MotuWatch";

    /** 置为 true 时主线程卡顿监控线程退出 */
    public boolean closeMainLooperMonitor = false;
}
