/*
 * Small time helpers. They check cache freshness and minimum gaps on millisecond timestamps,
 * format a seconds count as minutes'seconds" or hours'minutes'seconds", and build a request id
 * from the device utdid plus a timestamp.
 */
package com.garrimex.base.utils;

import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;
import com.garrimex.base.RippleApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 缓存数据的时效
     *
     * @param cTime   当前时间
     * @param mtTime  缓存的上次修改时间
     */
    public static boolean isCacheAvaiable(long cTime, long mtTime) {
        int updateTime = 4;
        // Whole hours are truncated, so anything under 5 h passes: 4 h 59 min gives 4 and returns
        // true, while exactly 5 h gives 5 and returns false. An mtTime later than cTime also
        // passes.
        return ((cTime - mtTime) / 3600000) <= updateTime;
    }

    public static boolean isTimesAvaiable(long cTime, long mtTime) {
        // The two times must be strictly more than 1000 ms apart; exactly 1000 returns false.
        return ((cTime - mtTime) > 1000);
    }


    public static String convertTotalTime(String time) {
        String formatTime = "";
        if (TextUtils.isEmpty(time)) {
            return formatTime;
        }

        // Non-numeric input throws NumberFormatException, and 0 or a negative value gives 00'00".
        int total = Integer.parseInt(time);
        if (total <= 0) {
            return "00'00\"";
        }

        int minute = total / 60;
        if (minute < 60) {
            int second = total % 60;
            formatTime = unitFormat(minute) + "'" + unitFormat(second) + "\"";
        } else {
            // For example, 3725 s gives minute 62, which becomes hour 1, minute 2 and second 5, so
            // 01'02'05". By contrast, 125 s takes the other branch and gives 02'05".
            int hour = minute / 60;
            minute = minute % 60;
            int second = total - hour * 3600 - minute * 60;
            formatTime = unitFormat(hour) + "'" + unitFormat(minute) + "'" + unitFormat(second) + "\"";
        }

        return formatTime;
    }

    public static String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 to two digits; negative values and values of 10 or more are left as they
        // are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 生成requestId
     * 格式：deviceId + yyyyMMddHHmmssSSS（系统当前时间）
     */
    public static String getRequestId(long systemCurrentMillis) {
        // A timestamp of 0 yields the fixed marker instead of an id.
        if (0 == systemCurrentMillis) {
            return "UNKNOWN_REQUEST_ID";
        }
        // Locale.CHINA sets only the locale, and the digits use the default time zone. The
        // 17-digit suffix follows the utdid directly, with no separator.
        return UTDevice.getUtdid(RippleApi.getInstance().context) + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(systemCurrentMillis));
    }

}
