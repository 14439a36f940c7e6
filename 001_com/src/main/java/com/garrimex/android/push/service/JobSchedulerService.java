/*
 * Runs a periodic job that reports a keep-alive analytics event and initializes the push service.
 * onStartJob puts the JobParameters in a Message and posts it to a handler on the main thread,
 * then returns at once. The handler finishes the job without asking for a reschedule, then reports
 * the event and initializes the push service. onStopJob clears any queued message, so a job
 * stopped before the handler runs does none of that work.
 */
package com.garrimex.android.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.garrimex.android.push.PushInit;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.utils.LogUtils;

/**
 * 5.0 以上利用JobScheduler机制来执行job后台定时任务
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    /**
     * The Handler is built with the looper of the thread that creates the service, which is the
     * main thread, so the job's work runs there after onStartJob has returned.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JobParameters jobParameters = (JobParameters) msg.obj;
            // jobFinished is called first, with needsReschedule false, so the job counts as done
            // before the analytics report and the push init run.
            jobFinished(jobParameters, false);

            // 1. 上报统计
            PushUTAnalytics.pushKeepAliveJobService(JobSchedulerService.this);

            // 2. 初始化阿里推送功能
            PushInit.initAgooPush(JobSchedulerService.this);
            return true;
        }
    });

    /**
     * 在应用程序的主线程中执行，如果时间不多，可以直接在本线程中执行
     * 如果执行时间较长，将需要重新调用jobFinished(JobParameters params, boolean needsReschedule)
     * @param params
     * @return
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.e("JobService onStartJob");
        LogUtils.e("JobService 保活开始执行");

        Message message = Message.obtain();
        message.obj = params;
        handler.sendMessage(message);


        // Returning true tells the system the job is still running until the handler calls
        // jobFinished.
        return true;
    }

    /**
     * 当系统提前结束job时，这个方法返回true则system会重新调用job，否则为false。
     * @param params
     * @return
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils.e("JobService onStopJob");
        // Removing every queued message means a stopped job never reaches jobFinished, the report
        // or the init.
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("JobService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("JobService onStartCommand");
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("JobService onDestroy");
    }

}
