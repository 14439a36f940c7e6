/*
 * Base for cancellable video requests: holds the request info given at construction and a cancel
 * flag that subclasses check when asynchronous results arrive.
 */
package com.garrimex.gondar.request.request;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.request.api.RequestListener;

public abstract class AbsRequest {
    /**
     * Volatile, so a cancel() made on one thread is seen by callbacks running on another.
     */
    private volatile boolean mCanceled = false;
    private VideoRequestInfo mRequestInfo;

    public AbsRequest(VideoRequestInfo info) {

        mRequestInfo = info;
    }

    public abstract void request(RequestListener listener);

    public void cancel() {

        mCanceled = true;
    }

    public boolean isCanceled() {

        return mCanceled;
    }

    public VideoRequestInfo getPlayVideoinfo() {

        return mRequestInfo;
    }

}
