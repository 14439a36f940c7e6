/*
 * Generic listener that receives an AbsResult subtype on success or failure.
 */
package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

public interface ICallback<T extends AbsResult> {
    void onSuccess(T result);

    void onFailure(T result);
}
