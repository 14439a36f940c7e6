/*
 * Observer that hands each emitted item to a SubscriberOnNextListener. onError prints the stack
 * trace for every error and then sorts it by type. Socket timeouts, connection failures and JSON
 * errors end there, while any other throwable is wrapped in a RuntimeException and thrown again
 * from onError.
 */
package com.garrimex.base.http.retrofit.subscribers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

public class BaseSubscriber<T> implements Observer<T> {

    protected SubscriberOnNextListener mOnNextListener;
    protected boolean mShowErrMsg = true;
    protected String mErrorMessage = null;

    public BaseSubscriber(SubscriberOnNextListener listener, boolean showErrMsg) {
        mOnNextListener = listener;
        mShowErrMsg = showErrMsg;
    }

    public BaseSubscriber(SubscriberOnNextListener listener, boolean showErrMsg, String msg) {
        mOnNextListener = listener;
        mShowErrMsg = showErrMsg;
        mErrorMessage = msg;
    }

    /**
     * Defaults showErrMsg to true.
     */
    public BaseSubscriber(SubscriberOnNextListener listener) {
        this(listener, true);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof SocketTimeoutException) {
            if (mShowErrMsg) {
            }

        } else if (e instanceof ConnectException) {
            if (mShowErrMsg) {
            }
        } else if (e instanceof JSONException) {
            if (mShowErrMsg) {
            }
        } else {

            // Rethrowing here means an error that is not one of the three types above escapes the
            // observer instead of being absorbed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // With a null listener, emitted items are dropped.
        if (mOnNextListener != null) {
            mOnNextListener.onNext(t);
        }
    }
}
