// Stand-in for the APM SDK (com.taobao.apm.monitor.TaobaoApm), not rebuilt: keeps the boot path
// it is given and measures nothing.
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;

public class TaobaoApm {

    private static String[] bootPath;
    private static long launchTime;

    public static void setBootPath(String[] pageNames, long launchTime) {
        TaobaoApm.bootPath = pageNames;
        TaobaoApm.launchTime = launchTime;
    }

    public static void init(Application application, Context context) {
    }
}
