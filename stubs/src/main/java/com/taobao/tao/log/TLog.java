// Stand-in for the remote-log SDK's logging entry (com.taobao.tao.log.TLog): writes to logcat and,
// once TLogInitializer.init has run and the log is switched on, into the log file (LogCache).
package com.taobao.tao.log;

import android.util.Log;

import com.taobao.tao.log.file.LogCache;

public class TLog {

    public static void logi(String tag, String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; msgs != null && i < msgs.length; i++) {
            sb.append(msgs[i]);
        }
        Log.i(tag, sb.toString());
        if (TLogInitializer.isLogOn()) {
            TLogEntity log = new TLogEntity();
            log.logLevel = LogLevel.I;
            log.timestamp = System.currentTimeMillis();
            log.type = "C";
            log.clientID = "";
            log.serverID = "";
            log.tag = tag;
            log.content = msgs;
            log.length = TLogUtils.countLengthOfLog(log);
            LogCache.instance.put(log, "normal");
        }
    }
}
