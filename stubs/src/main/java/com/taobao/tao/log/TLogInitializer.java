// Stand-in for the remote-log SDK's start-up and settings (com.taobao.tao.log.TLogInitializer),
// not rebuilt: logs go to <files dir>/tlog, continued across starts and rotated by size
// (MOREFILE), written unencrypted. Nothing works until init(context, appkey, appVersion), the
// SDK's start (the app's LOG_LAUNCH step), has run.
package com.taobao.tao.log;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.util.Map;

public class TLogInitializer {

    /** 当前进程是否主进程 */
    public static boolean mIsMainProcess = true;

    private static Context sContext;
    private static String sAppkey = "";
    private static String sAppVersion = "";
    private static long sDeadlineTime;
    private static final Controller CONTROLLER = new Controller();

    public static synchronized void init(Context context, String appkey, String appVersion) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppkey = appkey == null ? "" : appkey;
        sAppVersion = appVersion == null ? "" : appVersion;
        mIsMainProcess = sContext.getPackageName().equals(TLogUtils.getProcessName(sContext));
        sDeadlineTime = TLogUtils.getTimesnight();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppkey() {
        return sAppkey;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static String getUserNick() {
        return "";
    }

    public static String getUTDID() {
        return sContext == null ? "" : UTDevice.getUtdid(sContext);
    }

    /** 没有渠道号（RemoteDebugBusiness 用默认值） */
    public static String getTTID() {
        return null;
    }

    public static ITLogController getTLogControler() {
        return sContext == null ? null : CONTROLLER;
    }

    /** 已初始化且日志开关打开 */
    static boolean isLogOn() {
        return sContext != null && CONTROLLER.open && !CONTROLLER.destroyed;
    }

    /** 删除全部日志文件 */
    public static void delete() {
        String path = getPath();
        if (path != null) {
            deleteFiles(new File(path));
        }
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    /** 自定义命令的解析器；本应用没有注册任何服务 */
    public static CommandListener getCommandParser(String serviceName) {
        return null;
    }

    public static String getPath() {
        return sContext == null ? null : new File(sContext.getFilesDir(), "tlog").getAbsolutePath();
    }

    public static String getAssistPath() {
        return sContext == null ? null : getPath() + File.separator + "assist";
    }

    public static String getExtDataPath() {
        return sContext == null ? null : getPath() + File.separator + "extdata";
    }

    public static TLogFileSaveStrategy getStrategy() {
        return TLogFileSaveStrategy.MOREFILE;
    }

    public static boolean isDebugable() {
        return false;
    }

    public static long getDeadlineTime() {
        return sDeadlineTime;
    }

    public static void setDeadlineTime(long deadlineTime) {
        sDeadlineTime = deadlineTime;
    }

    /** 日志开关、级别、模块和截止时间；不加密 */
    static class Controller implements ITLogController {
        volatile boolean open = true;
        volatile boolean destroyed = false;
        private LogLevel level = LogLevel.I;
        private Map<String, LogLevel> modules;
        private long endTime;

        @Override
        public void destroyLog(boolean destroy) {
            destroyed = destroy;
        }

        @Override
        public void openLog(boolean open) {
            this.open = open;
        }

        @Override
        public void setLogLevel(String level) {
            LogLevel parsed = TLogUtils.parseLevel(level);
            if (parsed != null) {
                this.level = parsed;
            }
        }

        @Override
        public void setModuleFilter(Map<String, LogLevel> modules) {
            this.modules = modules;
        }

        @Override
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public LogLevel getLogLevel(String module) {
            if (module != null && modules != null && modules.get(module) != null) {
                return modules.get(module);
            }
            return level;
        }

        @Override
        public byte[] ecrypted(byte[] data) {
            return data;
        }
    }
}
