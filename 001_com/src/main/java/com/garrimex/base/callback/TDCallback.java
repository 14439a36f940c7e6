/*
 * Generic one-method callback that receives a single value of type T.
 */
package com.garrimex.base.callback;

public interface TDCallback<T> {
    void handle(T data);
}
