/*
 * Static helpers that supply context for logs: the current stack as text, the process name, a
 * "[process, threadId]" label, the calling frame, and a TLog file upload. The process name is
 * resolved once and cached in sProcessName. It is read first from /proc/<pid>/cmdline, and only if
 * that read throws is it looked up in ActivityManager's running process list; getRunningInfo
 * builds on that cache.
 */
package com.youku.usercenter.passport.api.util;

import android.app.ActivityManager;
import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.tlog.adapter.TLogFileUploader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Util {
    // 缓存进程名称, 避免重复调用系统接口, 直接返回此字段
    private static String sProcessName;

    /**
     * 获取当前线程堆栈信息
     */
    public static String readThreadStack() {
        // Gives one frame per line, each ending in "\n", and null if reading the stack throws; the
        // frames of this helper itself appear near the top.
        String threadStack = null;
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null) {
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < elements.length; index++) {
                    sb.append(elements[index].toString()).append("\n");
                }
                threadStack = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return threadStack;
    }

    /**
     * The prefix is sent as the "type" parameter; any failure is printed and swallowed, so callers
     * get no signal back.
     */
    public static void uploadTlogFile(Context context, String filterPrefix) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("type", filterPrefix);

            AdapterForTLog.loge("YKLogin.PassportSDK-Api", " upload tlog!");
            TLogFileUploader.uploadLogFile(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前进程名称
     *
     * @param context 任意 Context
     * @return 当前进程名称
     */
    public static String getProcessName(Context context) {
        // This check runs without the lock; the check inside the lock repeats it because another
        // thread may have filled the cache in between.
        if (sProcessName != null) {
            return sProcessName;
        }

        synchronized (Util.class) {
            if (sProcessName == null) {
                BufferedReader reader = null;
                int mypid = android.os.Process.myPid();
                try {
                    reader = new BufferedReader(new FileReader("/proc/" + mypid + "/cmdline"));
                    StringBuilder sb = new StringBuilder();
                    int c;
                    // cmdline is NUL-separated, so the loop stops at the first 0 byte or at end of
                    // file (-1); for example, "com.app:push\0" gives "com.app:push". An empty file
                    // caches and returns "".
                    while ((c = reader.read()) > 0) {
                        sb.append((char) c);
                    }
                    sProcessName = sb.toString();
                    // Returning here still runs the finally block, which closes the reader.
                    return sProcessName;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only when the cmdline read threw; this scans the running processes for
                // this pid and caches a name only on a match.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.pid == mypid) {
                        sProcessName = procInfo.processName;

                        return sProcessName;
                    }
                }
            } else {
                return sProcessName;
            }
        }

        // Null when neither source found a name; nothing is cached, so the next call tries again.
        return null;
    }

    /**
     * 获取当前进程执行信息
     *
     * @param context 任意 Context
     * @return 当前进程名称和线程 Id
     */
    public static String getRunningInfo(Context context) {
        String runningInfo = null;
        try {
            // The locale only affects how the thread id is formatted; a null process name prints
            // as "null", giving for example "[null, 2]".
            runningInfo = String.format(Locale.CHINESE,
                    "[%s, %d]", getProcessName(context), Thread.currentThread().getId());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return runningInfo;
    }

    /**
     * 获取调用者信息
     *
     * @return "方法名:调用位置"
     */
    public static String getInvoker() {
        // Frame 0 is this method, 1 its caller, 2 that caller's caller, and 3 the frame above it.
        // The result joins frame 2's method name with frame 3's full text, such as
        // "log:com.a.B.run(B.java:42)", and is null when there are fewer than four frames.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        String invoker = null;
        if (elements != null && elements.length > 3) {
            String filterClassName = elements[2].getMethodName();
            String realCaller = elements[3].toString();
            invoker = filterClassName + ":" + realCaller;
        }

        return invoker;
    }
}
