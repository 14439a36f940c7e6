/*
 * AsyncTask base whose executeParallel runs on the shared thread pool instead of the serial
 * default, and logs rather than throws when execution is refused, such as on a second start.
 */
package com.youku.usercenter.passport.task;

import android.content.Context;
import android.os.AsyncTask;

import com.youku.usercenter.passport.logging.PassportLog;

public abstract class BackgroundTask<P, Q, R> extends AsyncTask<P, Q, R> {
    private Context context;

    public BackgroundTask(Context context) {
        this.context = context;
    }

    public void executeParallel(P... params) {
        try {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }
}
