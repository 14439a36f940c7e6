/*
 * Callback that receives each item BaseSubscriber passes on from onNext.
 */
package com.garrimex.base.http.retrofit.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T data);
}
