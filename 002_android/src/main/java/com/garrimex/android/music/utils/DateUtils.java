/*
 * Turns millisecond or second durations into mm:ss style strings for music lengths and progress,
 * plus helpers for second-based time gaps, elapsed-time text and a timestamped log line. The
 * methods are static and independent; they differ mainly in input unit and rounding: some add a
 * second only when the leftover exceeds half, one uses Math.round, and the SimpleDateFormat path
 * truncates.
 */
package com.garrimex.android.music.utils;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class DateUtils {

    /**
     * mm is the minute within the hour, so durations of an hour or more lose their hours when
     * formatted through this.
     */
    private static SimpleDateFormat msFormat = new SimpleDateFormat("mm:ss");

    /**
     * 返回 00:00 的数据格式，毫秒部分超过500则秒数进一
     *
     * @param duration 毫秒
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        int remainder = (int) (duration % 60000);
        long seconds = remainder / 1000;
        // Only more than 500 ms rounds up: 125,700 ms gives minute 2, remainder 5700, seconds 5
        // then 6, so "02:06"; a leftover of exactly 500 stays down.
        if (remainder % 1000 > 500) {
            seconds = seconds + 1;
        }
        if (minute < 10) {
            time += "";
            time += "0";
        }
        time += minute;
        time += ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    /**
     * 4.513 进一错三
     *
     * @param duration 毫秒
     */
    public static int getProgressSecond(double duration) {
        // 4513 ms gives 4 whole seconds, and 513 > 500 lifts it to 5.
        int seconds = (int) (duration / 1000);
        if ((duration % 1000) > 500) {
            seconds = seconds + 1;
        }
        return seconds;
    }

    /**
     * 时间转换函数
     * 24592 毫秒 => 00:24
     */
    public static String timeParseMinute(long timeInMillis) {
        String time = "0:00";
        try {
            // The long is formatted as a date, so seconds are truncated: 24,592 ms gives "00:24".
            time = msFormat.format(timeInMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 612 毫秒 => 00:00
     */
    public static String timeParseLocalMusic(long duration) {
        String time = "";
        if (duration < 1000) {
            time = timeParseMinute(duration);
        } else {
            long minute = duration / 60000;
            int remainder = (int) (duration % 60000);

            // Math.round rounds halves up: 24,592 ms gives 24.592 and so 25, shown as "00:25",
            // unlike the truncating branch below 1000 ms.
            int seconds = Math.round(remainder / 1000f);

            if (minute < 10) {
                time += "";
                time += "0";
            }

            time += minute;
            time += ":";
            if (seconds < 10) {
                time += "0";
            }
            time += seconds;
        }
        return time;
    }

    /**
     * 4.513=》00:04
     *
     * @param duration 秒
     */
    public static String cutMusicTimeParse(float duration) {
        String time = "";
        int minute = (int) ((duration / 60f));
        float remainder = duration % 60f;
        // Input is in seconds: 75.3 gives minute 1, remainder 15.3, fraction 0.3 not above 0.5, so
        // "01:15".
        int seconds = (int) ((remainder % 1) > 0.5f ? ((int) remainder + 1) : (int) remainder);
        if (minute < 10) {
            time += "";
            time += "0";
        }
        time += minute;
        time += ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    public static int dateDiffer(long downLoadtime) {
        int differ = -1;
        try {
            // The first ten digits of the millisecond clock are the current epoch seconds, so
            // downLoadtime is compared in seconds; the absolute gap is returned, or -1 if parsing
            // fails.
            long time1 = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
            differ = (int) Math.abs(time1 - downLoadtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return differ;
    }


    public static String cdTime(long time1, long time2) {
        long ss = time2 - time1;
        String str = "";
        // Gaps above 1000 ms show whole seconds, 2500 giving "2秒"; 1000 and below stay in
        // milliseconds.
        if (ss > 1000) {
            long i = ss / 1000;
            str = i + "秒";
        } else {
            str = ss + "毫秒";
        }
        return str;
    }


    /**
     * 将时间转化成 分：秒
     *
     * @param time 秒
     */
    public static String formatTimeForHistory(double time) {
        long second = (long) time;

        String str = "";
        try {
            // Prefixing "00" and keeping the last two characters pads seconds: 125.9 truncates to
            // 125, giving "05" and minutes "02", so "02:05".
            String second0 = "00" + (second % 60);

            String hour0 = String.valueOf((second / 60));
            if (hour0.length() == 1) {
                hour0 = "0" + hour0;
            }

            str = hour0 + ":" + second0.substring(second0.length() - 2, second0.length());
        } catch (Exception e) {

        }
        return str;

    }

    /**
     * 将时间转化成分钟和秒
     */
    public static String analysisTime(String str) {
        String strCsDate = "";
        try {
            Pattern pattern = Pattern.compile(":");
            String[] strs = pattern.split(str);
            // "03:25" becomes 03'25"; input without a colon gives an empty string.
            if (strs.length >= 2) {
                strCsDate += strs[0] + "'";
                strCsDate += strs[1] + "\"";
            }
        } catch (Exception e) {

        }
        return strCsDate;
    }

    /**
     * 记录当前的系统时间
     */
    public static void logSystemTime(String title) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long curTime = System.currentTimeMillis();
        String strCurTime = sdf.format(curTime);
        MusicLogCatUtil.e(title + strCurTime);
    }
}
