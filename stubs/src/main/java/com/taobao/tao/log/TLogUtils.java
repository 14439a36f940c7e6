// Stand-in for the remote-log SDK's helpers (com.taobao.tao.log.TLogUtils). Log files are named
// <prefix>_<yyyyMMdd>_<n>.tlog in TLogInitializer.getPath() (prefix: the process name, ':' as
// '_'); at most MAX_FILES of a prefix are kept. Nothing is encrypted here: "encrypt" is Base64
// and encryptNoB64 returns the bytes as they are.
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TLogUtils {

    /** 单个日志文件的大小上限 */
    private static final long LOG_FILE_LENGTH = 5 * 1024 * 1024;

    /** 同一前缀最多保留的日志文件数 */
    private static final int MAX_FILES = 10;

    private static final String SUFFIX = ".tlog";

    /** "模块:级别" 以逗号分隔，如 "player:E,feed"（不写级别为 V） */
    public static Map<String, LogLevel> makeModule(String modules) {
        Map<String, LogLevel> result = new HashMap<String, LogLevel>();
        if (TextUtils.isEmpty(modules)) {
            return result;
        }
        for (String item : modules.split(",")) {
            String[] pair = item.trim().split(":");
            if (pair[0].isEmpty()) {
                continue;
            }
            LogLevel level = pair.length > 1 ? parseLevel(pair[1]) : null;
            result.put(pair[0], level == null ? LogLevel.V : level);
        }
        return result;
    }

    /** "ERROR"、"e" 等取首字母对应的级别；无法识别时为 null */
    static LogLevel parseLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return null;
        }
        String letter = level.trim().substring(0, 1).toUpperCase(Locale.US);
        for (LogLevel value : LogLevel.values()) {
            if (value.name.equals(letter)) {
                return value;
            }
        }
        return null;
    }

    /** 日志目录中前缀为 fileName、日期在 days 中（或最近 numberOfDay 天内）的文件 */
    public static List<String> getFilePath(String fileName, int numberOfDay, String[] days) {
        return matchFiles(TLogInitializer.getPath(), fileName, numberOfDay, days);
    }

    /** 网络库日志（日志目录下的 tnet 目录），规则同 getFilePath */
    public static List<String> getTnetFilePath(String fileName, int numberOfDay, String[] days) {
        String path = TLogInitializer.getPath();
        return matchFiles(path == null ? null : path + File.separator + "tnet", fileName, numberOfDay, days);
    }

    /** 辅助日志 assist_data_<日期>.tlog；days 为空时取全部 */
    public static List<String> getAssistFilePath(String assistPath, String[] days) {
        return matchFiles(assistPath, "assist_data", 0, days);
    }

    private static List<String> matchFiles(String dirPath, String prefix, int numberOfDay, String[] days) {
        List<String> result = new ArrayList<String>();
        if (dirPath == null || TextUtils.isEmpty(prefix)) {
            return result;
        }
        Set<String> dates = null;
        if (days != null && days.length > 0) {
            dates = new HashSet<String>();
            for (String day : days) {
                dates.add(day.trim());
            }
        } else if (numberOfDay > 0) {
            dates = new HashSet<String>();
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < numberOfDay; i++) {
                dates.add(formatDate(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return result;
        }
        String start = prefix + "_";
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.startsWith(start) && name.endsWith(SUFFIX)
                    && name.length() >= start.length() + 8
                    && (dates == null || dates.contains(name.substring(start.length(), start.length() + 8)))) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    public static String getAppBuildVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi"、"mobile"，无网络时 "none" */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static File copyFile(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return dest;
    }

    public static byte[] encryptNoB64(byte[] data) {
        return data;
    }

    public static String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }

    /** 日志目录中该前缀今天的下一个文件名；prefix 为空时用进程名 */
    public static String getAbsoluteFileName(Context context, String prefix) {
        String dirPath = TLogInitializer.getPath();
        if (dirPath == null || context == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = getProcessName(context).replace(':', '_');
        }
        String date = getDate();
        for (int n = 0; ; n++) {
            File file = new File(dir, prefix + "_" + date + "_" + n + SUFFIX);
            if (!file.exists()) {
                return file.getAbsolutePath();
            }
        }
    }

    /** 各字段的字符数之和 */
    public static int countLengthOfLog(TLogEntity log) {
        int length = length(log.type) + length(log.clientID) + length(log.serverID) + length(log.tag)
                + length(log.format) + 24;
        for (int i = 0; log.content != null && i < log.content.length; i++) {
            length += length(String.valueOf(log.content[i]));
        }
        return length;
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }

    public static long getLogFileLength(Context context) {
        return LOG_FILE_LENGTH;
    }

    public static void checkFile(String prefix) {
        checkFile(TLogInitializer.getPath(), prefix, MAX_FILES);
    }

    /** 目录中该前缀的文件只保留最新的 keep 个 */
    public static void checkFile(String dirPath, String prefix, int keep) {
        if (dirPath == null || prefix == null) {
            return;
        }
        final String start = prefix + "_";
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        List<File> matched = new ArrayList<File>();
        for (File file : files) {
            // 前缀后紧跟日期，免得 "a" 的清理波及 "a_channel" 进程的文件
            if (file.isFile() && file.getName().startsWith(start)
                    && file.getName().substring(start.length()).matches("\\d{8}.*")) {
                matched.add(file);
            }
        }
        // 新的在前：先比修改时间，同一时间再比文件名中的序号
        File[] sorted = matched.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : Long.compare(index(b.getName()), index(a.getName()));
            }
        });
        for (int i = keep; i < sorted.length; i++) {
            sorted[i].delete();
        }
    }

    /** 文件名中日期和序号组成的数（无法解析时为 -1） */
    private static long index(String name) {
        String base = name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name;
        String[] parts = base.split("_");
        try {
            return Long.parseLong(parts[parts.length - 2]) * 100000L + Long.parseLong(parts[parts.length - 1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 去掉 "_<日期>_<序号>.tlog" 后的前缀 */
    public static String getPrefixName(String fileName) {
        String base = fileName.endsWith(SUFFIX) ? fileName.substring(0, fileName.length() - SUFFIX.length()) : fileName;
        for (int i = 0; i < 2; i++) {
            int index = base.lastIndexOf('_');
            if (index > 0) {
                base = base.substring(0, index);
            }
        }
        return base;
    }

    /** 大端 4 字节 */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** 明天 0 点的时间戳 */
    public static long getTimesnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** MAGIC_NUMBER 加版本号 0x05 */
    public static byte[] createFileHeader() {
        byte[] header = Arrays.copyOf(TLogConstant.MAGIC_NUMBER, TLogConstant.MAGIC_NUMBER.length + 1);
        header[header.length - 1] = 0x05;
        return header;
    }

    /** yyyyMMdd */
    public static String getDate() {
        return formatDate(new Date());
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }
}
