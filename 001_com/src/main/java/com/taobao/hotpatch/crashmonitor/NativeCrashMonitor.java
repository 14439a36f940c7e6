/*
 * Reports crashes to HotPatchManager: a call with both thread and throwable null counts as native
 * and sets the native crash flag only within ten seconds of the constructor's start time, while a
 * throwable is printed to a buffer, logged, and sets the Java crash flag to true or false.
 */
package com.taobao.hotpatch.crashmonitor;

import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

public class NativeCrashMonitor implements IUTCrashCaughtListener {

    private static String TAG = "NativeCrashMonitor";

    private static final long TIME_SPACE = 1000 * 10;

    long startTime;

    public NativeCrashMonitor(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
        if (thread == null && ex == null) {
            // The bound is inclusive: with startTime 0, a call at 10000 ms sets the flag, one at
            // 10001 ms does not.
            if (System.currentTimeMillis() - startTime <= TIME_SPACE) {
                HotPatchManager.getInstance().setNativeCrashFlag();
            }
        } else if (ex != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            ex.printStackTrace(ps);
            // The flag is set when the stack trace contains the "_CF_" marker
            boolean result = baos.toString().contains("_CF_");
            Log.e(TAG, "the crash message is : " + baos.toString());
            HotPatchManager.getInstance().setJavaCrashFlag(result);
        }
        return null;
    }
}
