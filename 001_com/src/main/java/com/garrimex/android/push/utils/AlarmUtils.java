/*
 * Schedules a wake-up broadcast with the action "com.garrimex.android.push.action.keep.alert"
 * through AlarmManager on the elapsed-realtime clock. It picks an exact one-shot alarm or a
 * repeating alarm depending on the API level.
 */
package com.garrimex.android.push.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * 描述: 闹钟唤醒
 */

public class AlarmUtils {

  /**
   * 3600000 ms is one hour, so this is 21,600,000 ms (six hours). It is the delay for exact alarms
   * and the repeat period below API 19.
   */
  public static int TIME_INTERVAL =  3600000 * 6;

  public static void setKeepAliveAlarm(Context context, boolean isSetInterval) {

    // Below API 19 setRepeating keeps firing on its own, so a call that only re-arms the interval
    // returns here. An initial call with isSetInterval false still installs the repeating alarm.
    if (Build.VERSION.SDK_INT < 19 && isSetInterval) {
      return;
    }

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent alarmIntent = new Intent("com.garrimex.android.push.action.keep.alert");
    alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
    // AlarmManager replaces the earlier alarm rather than adding one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // With isSetInterval false the alarm fires at once; with true it fires six hours from now.
    long triggerAt = SystemClock.elapsedRealtime();
    if (isSetInterval) {
      triggerAt += TIME_INTERVAL;
    }

    // Exact alarms fire only once, so on API 19+ another call with isSetInterval true is needed to
    // continue the cycle. On API 23+ setExactAndAllowWhileIdle also fires during Doze.
    if (Build.VERSION.SDK_INT >= 23) {
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
    } else if (Build.VERSION.SDK_INT >= 19) {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
    } else {
      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, TIME_INTERVAL, pendingIntent);
    }
  }


}
