/*
 * Converts between Date, millisecond values and pattern strings using SimpleDateFormat, and turns
 * a publish time into a relative label. Every conversion creates its own formatter in the default
 * time zone. getUpdateTimeMsg parses the time string to milliseconds, takes the difference from
 * now and picks the largest whole unit.
 */
package com.garrimex.waterfall.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SimpleDateFormat 转换工具
 */
public class WaterfallTimeUtil {

    public static String dateToString(Date date, final String pattern) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String longToString(long longVal, final String pattern) throws ParseException {
        Date date = longToDate(longVal, pattern);
        return dateToString(date, pattern);
    }

    public static Date stringToDate(String strVal, final String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(strVal);
    }

    /**
     * Formatting and then parsing drops every field the pattern lacks. For example, with
     * "yyyy-MM-dd" any instant on a day comes back as midnight of that day.
     */
    public static Date longToDate(long longVal, final String pattern) throws ParseException {
        //将毫秒时间转换成pattern格式
        String strVal = dateToString(new Date(longVal), pattern);
        return stringToDate(strVal, pattern);
    }

    public static long stringToLong(String strVal, final String pattern) throws ParseException {
        Date date = stringToDate(strVal, pattern);
        if (date == null) {
            // The 0 result stands for "no time"; getUpdateTimeMsg treats non-positive values as
            // "刚刚".
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 根据发布时间 --> 刚刚1分钟、x分钟前、x小时前、x天前、x周前、x月前、x年前
     */
    public static String getUpdateTimeMsg(@Nullable String updateTime) {
        // Null or empty input gives "刚刚" without parsing.
        if (TextUtils.isEmpty(updateTime)) return "刚刚";
        String msg = "刚刚";
        try {
            // The input must match this pattern and is read in the device's default time zone.
            long upDateTime = WaterfallTimeUtil.stringToLong(updateTime, "yyyy-MM-dd HH:mm:ss");
            long nowTime = System.currentTimeMillis();
            if (upDateTime > 0 && nowTime > 0) {
                long diffTime = (nowTime - upDateTime) / 1000;//除以1000，变成s
                // Differences of up to 60 seconds give "刚刚", and so do negative ones from future
                // timestamps.
                if (diffTime <= 60) {
                    msg = "刚刚";
                } else {
                    // Years are counted as 360 days and months as 30, so 200 days gives "6月前", not
                    // a year.
                    int time = (int) diffTime / 3600 / 24 / 30 / 12;
                    if (time > 0) {
                        msg = time + "年前";
                    } else {
                        time = (int) diffTime / 3600 / 24 / 30;
                        if (time > 0) {
                            msg = time + "月前";
                        } else {
                            // Example: 90000 s (25 hours) gives 0 years, 0 months and 0 weeks,
                            // then 90000/86400 = 1, so "1天前".
                            time = (int) diffTime / 3600 / 24 / 7;
                            if (time > 0) {
                                msg = time + "周前";
                            } else {
                                time = (int) diffTime / 3600 / 24;
                                if (time > 0) {
                                    msg = time + "天前";
                                } else {
                                    time = (int) diffTime / 3600;
                                    if (time > 0) {
                                        msg = time + "小时前";
                                    } else {
                                        // Between 61 and 3599 seconds this counts whole minutes,
                                        // e.g. 150 s gives "2分钟前".
                                        time = (int) diffTime / 60;
                                        if (time > 0) {
                                            msg = time + "分钟前";
                                        } else {
                                            msg = "刚刚";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                msg = "刚刚";
            }
        } catch (ParseException e) {
        }
        return msg;
    }

}
