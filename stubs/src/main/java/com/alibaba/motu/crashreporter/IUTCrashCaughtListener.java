// Stand-in for the Motu crash reporter's crash listener (com.alibaba.motu.crashreporter).
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {

    /** 返回附加到崩溃报告中的数据 */
    Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
