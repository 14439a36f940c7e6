/*
 * Treats a user as new while the number of distinct calendar days with a cold launch, kept in
 * SpManager, is at most 3. Only a cold launch, as reported by IDataSource, updates the stored
 * count and the last-launch clock. Other calls reuse the in-memory value.
 */
package com.garrimex.base.utils;

import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.util.Calendar;
import java.util.Date;

public class NUUtil {

    private static final String COLDLAUNCHCLOCK = "key_coldLaunchClock";
    private static final String DIFNULAUNCHTIMES = "key_dif_nu_launch_times";

    /**
     * Stays 0 until a cold launch runs in this process, so isNewUser returns true before then.
     */
    private static int difNULaunchTimes = 0;

    public static boolean isNewUser() {
        // 判断是否是冷启动，且在本地记录冷启动的时间
        // 如果当前时间与上次记录的时间不在同一天时，累加启动天数
        // 如果两次冷启动的时间在同一天，那么在判断的时候按照上一次记录的数据为准
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        if (dataSource.isColdLaunch()) {
            Date lastDate = new Date(getCLClock());
            Calendar calendar = Calendar.getInstance();
            Date nowDate = calendar.getTime();
            // A cold launch on a day other than the stored one adds one, while another cold launch
            // on the same day reloads the stored count unchanged. For example, four cold launches,
            // each on a day different from the last, raise the count from 0 to 4, and isNewUser
            // then returns false.
            if (!isSameDay(lastDate, nowDate)) {
                difNULaunchTimes = getDifNULaunchTimes() + 1;
                setDifNULaunchTimes(difNULaunchTimes);
            } else {
                difNULaunchTimes = getDifNULaunchTimes();
            }
            // Updated on every cold launch, same day or not, so the next comparison is against the
            // latest launch.
            setCLClock(System.currentTimeMillis());
        }
        // 用来判断，在当前时间，是否是第一天，第二天，第三天使用
        if (difNULaunchTimes <= 3) {
            return true;
        }
        return false;
    }

    private static void setCLClock(long ms) {
        SpManager.getInstance().set(COLDLAUNCHCLOCK, ms);
    }

    private static long getCLClock() {
        return SpManager.getInstance().getLong(COLDLAUNCHCLOCK);
    }

    private static void setDifNULaunchTimes(int times) {
        SpManager.getInstance().set(DIFNULAUNCHTIMES, times);
    }

    private static int getDifNULaunchTimes() {
        return SpManager.getInstance().get(DIFNULAUNCHTIMES, 0);
    }

    /**
     * Compares year, month and day of month in the default time zone. A null date counts as a
     * different day.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        if (sameYear) {
            boolean sameMonth = (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH));
            if (sameMonth) {
                return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
            }
        }
        return false;
    }
}
