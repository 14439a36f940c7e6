/*
 * Delivers an asynchronous request's outcome: the parsed result, or the failure that stopped it.
 */
package com.garrimex.usercenter.common.network;

public interface UCHttpCallback<T> {

    void handleResponse(T result);

    void onResponseError(Throwable e);

}
