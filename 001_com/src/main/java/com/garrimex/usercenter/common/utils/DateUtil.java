/*
 * Turns a timestamp into relative Chinese text or a date string by comparing it with a current
 * time. getDifftimeDesc buckets the gap, uses formatDate for pattern output, and uses
 * differentDays to tell today from yesterday. Formatting uses the default locale and time zone.
 */
package com.garrimex.usercenter.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static final String SIMPLE_FORMAT_PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";

    public final static String FORMAT_MINUTE_SECONDE = "HH:mm";
    public final static String FORMAT_MONTH_DAY = "MM月dd日 HH:mm";
    public final static String FORMAT_YEAR_MONTH_DAY = "yyyy年MM月dd日 HH:mm";


    public static String getDifftimeDesc(Date currentDate, Date targetDate) {
        return getDifftimeDesc(currentDate.getTime(), targetDate.getTime(), SIMPLE_FORMAT_PATTERN_TIME);
    }

    public static String getDifftimeDesc(Date currentDate, Date targetDate, String format) {
        return getDifftimeDesc(currentDate.getTime(), targetDate.getTime(), format);
    }


    /**
     * Both arguments are epoch milliseconds; format is used only when the target lies more than
     * two minutes ahead.
     */
    public static String getDifftimeDesc(long currentSec, long targetSec, String format) {
        String temp;
        long timeInterval = (currentSec - targetSec);

        if (timeInterval < -1000 * 120) {
            // 如果比当前时间超过2分钟就直接显示日期格式
            temp = formatDate(new Date(targetSec), format);
        } else {
            timeInterval = timeInterval / 1000;
            // Gaps of 0 to 99 seconds, and future gaps of up to 120 seconds, give '刚刚'. For
            // example, 150 seconds gives '2分钟前'.
            if (timeInterval < 100) {
                temp = "刚刚";
            } else if (timeInterval / 60 < 60) {
                temp = timeInterval / 60 + "分钟前";
            } else {
                // 大于一个小时展示时间
                long hours = timeInterval / 60 / 60;
                if (hours < 24) { // 小于24小时
                    // Example: a 2-hour gap from 23:00 to 01:00 the next day gives differentDays
                    // 1, so the text is '昨天23:00'; the same gap within one calendar day gives
                    // '今天'.
                    int day = differentDays(new Date(targetSec), new Date(currentSec));
                    if (day == 0) {
                        temp = "今天";

                    } else {
                        temp = "昨天" + formatDate(new Date(targetSec), FORMAT_MINUTE_SECONDE);
                    }
                } else if (hours < 24 * 2) { // 小于48小时 1天前
                    temp = "1天前" + formatDate(new Date(targetSec), FORMAT_MINUTE_SECONDE);
                } else if (hours / 24 <= 7) { // 7天之内
                    temp = (hours / 24) + "天前" + formatDate(new Date(targetSec), FORMAT_MINUTE_SECONDE);
                } else if (hours / 24 < 365) { // 一年内，显示 月日
                    temp = formatDate(new Date(targetSec), FORMAT_MONTH_DAY);
                } else { // 显示年月日
                    temp = formatDate(new Date(targetSec), FORMAT_YEAR_MONTH_DAY);
                }
            }
        }
        return temp;
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null)
            return null;

        // A new formatter is made for each call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * Returns date2's day-of-year minus date1's, adding 365 or 366 for each year from year1 up to
     * year2 − 1. Example: 31 Dec 2023 (day 365) to 1 Jan 2024 (day 1) gives 365 + (1 − 365) = 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) // 不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance += 366;
                } else // 不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2 - day1);
        } else // 同一年
        {
            return day2 - day1;
        }
    }
}
