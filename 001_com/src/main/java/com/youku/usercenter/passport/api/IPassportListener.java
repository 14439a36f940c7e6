package com.youku.usercenter.passport.api;

/**
 * 消息收发通知接口（登录成功/失败，cookie/token刷新，token过期/非法被登出）
 */
public interface IPassportListener {

    /**
     * PassportSDK广播的登录成功时回调接口
     */
    void onUserLogin();

    /**
     * PassportSDK广播的登出成功时回调接口
     */
    void onUserLogout();

    /**
     * PassportSDK广播的Cookie刷新成功时回调接口
     *
     * @param cookie Cookie的值
     */
    void onCookieRefreshed(String cookie);

    /**
     * PassportSDK广播的YKToken刷新成功时回调接口
     *
     * @param ykt YKT的值
     */
    void onTokenRefreshed(String ykt);

    /**
     * PassportSDK广播的YKToken过期时调用的回调接口
     */
    void onExpireLogout();
}
