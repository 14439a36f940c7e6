package com.youku.usercenter.passport.api.callback;

import com.youku.usercenter.passport.api.result.Result;

/**
 * API异步执行对应的结果回调
 */
public interface IRequestCallback<T extends Result> {
    /**
     * Api调用成功对应的回调
     *
     * @param result 调用结果
     */
    public void onSuccess(T result);

    /**
     * Api调用失败对应的回调
     *
     * @param result 调用结果
     */
    public void onFailure(T result);
}
