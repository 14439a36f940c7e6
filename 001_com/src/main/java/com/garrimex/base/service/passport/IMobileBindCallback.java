package com.garrimex.base.service.passport;

/**
 * 手机已绑定时触发回调
 */
public interface IMobileBindCallback {
    /**
     * 手机已绑定成功时的回调
     */
    void onSuccess();

    /**
     * 手机已绑定失败时的回调
     */
    void onFailure();
}
