/*
 * Base for requests that run synchronously and return a T, holding a retry limit plus an error
 * code and message that subclasses fill in.
 */
package com.taobao.orange.request;

import java.net.HttpURLConnection;

public abstract class BaseRequest<T> {
    protected int mRetryMaxNum = 0;
    /**
     * Starts as a non-200 code, so isSuccess stays false until a subclass records HTTP_OK.
     */
    protected int mErrorCode = 8005;
    protected String mErrorMsg = "undefine error msg";
    protected BaseRequest(int retryMaxNum) {
        mRetryMaxNum = retryMaxNum;
    }

    public void setRetryMaxNum(int retryMaxNum) {
        mRetryMaxNum = retryMaxNum;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public boolean isSuccess(){
        return mErrorCode == HttpURLConnection.HTTP_OK;
    }

    public abstract T syncRequest();
}
