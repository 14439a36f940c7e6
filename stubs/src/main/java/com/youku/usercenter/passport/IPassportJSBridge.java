// Stand-in for the sign-in SDK's core (not rebuilt): the JS bridge the sign-in web pages call.
package com.youku.usercenter.passport;

public interface IPassportJSBridge {
    String nativeBypass(String bypassType, String bypassParams, boolean shouldFinish, String jumpUrl, String callback);

    void onBindMobileSuccess();

    void onCloseWindow();
}
