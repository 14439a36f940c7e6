// Stand-in for the APM SDK's online statistics switch (com.taobao.apm.monitor), not rebuilt.
package com.taobao.apm.monitor;

public class TaobaoOnlineStatistics {

    /** 是否用 Motu 的方式取启动时间 */
    public static boolean sUseMotuWatch = true;
}
