// Stand-in for the Weibo SDK's installed-app info (com.sina.weibo.sdk.auth).
package com.sina.weibo.sdk.auth;

public class WbAppInfo {

    public boolean isLegal() {
        return false;
    }
}
