// Stand-in for the OSS SDK's handle of a running asynchronous request.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

/**
 * Unlike the SDK's task, this one offers no cancel, wait or result; it only holds the future.
 */
public class OSSAsyncTask<T> {
    private Future<?> future;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }
}
