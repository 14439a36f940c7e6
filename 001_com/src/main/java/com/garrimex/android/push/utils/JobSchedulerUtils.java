/*
 * Registers a JobScheduler job with id 1 that runs JobSchedulerService every four hours while any
 * network is available. Below API 21 nothing is scheduled, and exceptions from the scheduler are
 * caught and printed.
 */
package com.garrimex.android.push.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.garrimex.android.push.service.JobSchedulerService;

public class JobSchedulerUtils {

  /**
   * 4 * 60 * 60 * 1000 = 14,400,000 ms.
   */
  public static long PERIODIC = 4 * 60 * 60 * 1000L;

  public static void scheduleJob(Context context) {

    try {
      if (Build.VERSION.SDK_INT >= 21) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = getJobInfo(context);

        if (jobScheduler != null && jobInfo != null) {
          // schedule returns RESULT_SUCCESS or RESULT_FAILURE. Scheduling again with id 1 replaces
          // the existing job rather than adding one.
          int result = jobScheduler.schedule(jobInfo);
          LogUtils.e("scheduleJob result:" + result);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static JobInfo getJobInfo(Context context) {

    JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context.getPackageName(), JobSchedulerService.class.getName()));
    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

    if (Build.VERSION.SDK_INT >= 24) {
      // On API 24+ the 60000 ms flex lets the job run within the last minute of each period.
      builder.setPeriodic(PERIODIC, 60000L);
    } else {
      builder.setPeriodic(PERIODIC);
    }

    return builder.build();
  }


}
