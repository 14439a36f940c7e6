/*
 * A lazily created singleton that, on the first init with an application context, sets up
 * MotuCrashReporter with ANR capture and log dumps and registers a crash listener. For each caught
 * crash, the listener returns a map of build and pid fields to the reporter. It also queues a
 * WorkThreadPool task that writes the stack trace and app info to a text file on external storage.
 * Files go into one folder per month and day and are named by hour and minute, and a folder that
 * already holds MAX_CRASH_NUM or more files loses one entry before the new write.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.os.Environment;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.watch.MotuWatch;
import com.garrimex.android.Garrimex;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.utils.Debuggable;
import com.garrimex.base.utils.SystemUtils;
import com.garrimex.base.utils.WorkThreadPool;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * CrashManager: 用于捕获应用崩溃
 */
public class CrashManager {
    public static final String TAG = CrashManager.class.getSimpleName();
    // 单例持有者
    private static CrashManager mInstance = null;
    // 标记是否 初始化过
    private boolean isInitialized = false;

    /**
     * The instance is created once under the class lock; later calls return the same object.
     */
    public static CrashManager getInstance(){
        if(mInstance == null){
            synchronized (CrashManager.class){
                if(mInstance == null){
                    mInstance = new CrashManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(){
        // Returns early if already initialized or if Garrimex.context is not set yet; in the
        // second case the flag stays false, so a later call can still initialize.
        if(isInitialized || Garrimex.context == null) return;
        else isInitialized = true;

        // SpManager is set up before the reporter is enabled and before the TTID lookup below.
        SpManager.init(Garrimex.context);

        ReporterConfigure configure = new ReporterConfigure();
        configure.enableDumpSysLog = true;
        configure.enableDumpRadioLog = true;
        configure.enableDumpEventsLog = true;
        configure.enableCatchANRException = true;
        configure.enableANRMainThreadOnly = true;
        configure.enableDumpAllThread = true;
        // Main-looper sampling is switched off before the crash reporter is enabled.
        MotuWatch.getInstance().closeMainLooperSampling();
        /*
         * 初始化异常捕获插件
         * crashReporter Interface
         */
        MotuCrashReporter.getInstance().enable(
                Garrimex.context,
                "YOUR_APP_KEY@android",  // clientId
                "YOUR_APP_KEY",// appkey
                SystemUtils.getVersionName(Garrimex.context),
                ProfileManager.Wireless_pid,
                "用户名",
                configure);

        MotuCrashReporter.getInstance().setAppVersion(SystemUtils.getVersionName(Garrimex.context));

        // The TTID sent with reports is channel id + "@garrimex_android_" + version name, from
        // CommonIdManager.getTTID.
        MotuCrashReporter.getInstance().setTTid(CommonIdManager.getTTID(Garrimex.context));
        MotuCrashReporter.getInstance().setUserNick(null);

        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {

            @Override
            public Map<String, Object> onCrashCaught(final Thread thread, final Throwable ex) {
                // These custom fields go back to the reporter; API_isDebug and LOG_isOpen are
                // fixed values, and if filling fails partway, whatever was already put is still
                // returned.
                Map<String, Object> customInfo = new HashMap<String, Object>();
                try {
                    customInfo.put("Debuggable_isDebug", Debuggable.isDebug());
                    customInfo.put("API_isDebug", false);
                    customInfo.put("LOG_isOpen", true);
                    customInfo.put("PID",ProfileManager.Wireless_pid);
                    customInfo.put("User_Agent", Garrimex.User_Agent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The file write runs on a worker thread so the listener returns the map without
                // waiting on disk I/O; any exception in the task is swallowed.
                WorkThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // One directory per month and day, e.g. Mar 5 gives
                            // ".../garrimex/crash/3-5"; MONTH is zero-based, hence the +1.
                            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/garrimex/crash/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                            File dir = new File(dirPath);
                            // When the day's folder already holds 20 or more files, the first
                            // entry of listFiles() is deleted; only one file is removed per crash,
                            // and listFiles() gives no ordering guarantee.
                            if (dir.exists()) {
                                if (dir.listFiles().length >= MAX_CRASH_NUM) {
                                    dir.listFiles()[0].delete();
                                }
                            }
                            // The folder may not exist yet; writeCrashFile creates it.
                            writeCrashFile(Garrimex.context, dirPath, generateFileName(), ex);
                        } catch (Exception e) {

                        }
                    }
                });


                return customInfo;
            }

        });
    }

    /**
     * 生成文件名
     */
    public String generateFileName() {
        // Names look like "9hour_5min_crash.txt", so two crashes in the same minute share a name,
        // and PrintWriter(File) truncates the earlier file.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "hour_" + Calendar.getInstance().get(Calendar.MINUTE) + "min_" + "crash.txt";
    }

    /**
     * The per-folder file count checked before each crash write.
     */
    private final static int MAX_CRASH_NUM = 20;

    /**
     * 将异常信息写入本地日志文件
     */
    public static void writeCrashFile(Context context, String dirPath, String fileName, Throwable throwable) {
        // Nothing is written unless external storage is mounted, and a failed mkdirs drops the
        // report without notice.
        if (isExternalStorageWritable()) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return;
                }
            }

            File file = new File(dirPath + '/' + fileName);

            PrintWriter printWriter = null;
            try {
                // The file layout is the stack trace, a separator, the version name and code, pid,
                // guid, utdid and channel id from IDataSource, a fixed MtlBuildId string, another
                // separator, then the unpadded hour:minute of the write (e.g. 9:5).
                printWriter = new PrintWriter(file);
                throwable.printStackTrace(printWriter);

                printWriter.write("\n~~~~~~~~~~~~~~\nApp Info: \n");
                IDataSource dataSource = GarrimexService.getService(IDataSource.class);
                StringBuilder appBuilder = new StringBuilder();
                appBuilder.append("VersionName: ").append(SystemUtils.getVersionName(context)).append("\n");
                appBuilder.append("VersionCode: ").append(SystemUtils.getVersionCode(context)).append("\n");
                appBuilder.append("Pid: ").append(dataSource.getPid()).append("\n");
                appBuilder.append("GUID: ").append(dataSource.getGUID()).append("\n");
                appBuilder.append("Utdid: ").append(dataSource.getUtdid()).append("\n");
                appBuilder.append("ChannelId: ").append(dataSource.getChannelId()).append("\n");
                appBuilder.append("MtlBuildId: ").append("MUPP_BUILD_ID").append("\n");
                printWriter.write(appBuilder.toString());
                printWriter.write("\n~~~~~~~~~~~~~~\n" + "Happened at Time: ");
                printWriter.write(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally flushes the buffered text; PrintWriter swallows write errors,
                // so only a failure to open the file reaches the catch.
                if (printWriter != null)
                    printWriter.close();
            }
        }
    }

    /**
     * SDCard是否可用
     */
    private static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED means mounted with read and write access; read-only media report a
        // different state.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

}
