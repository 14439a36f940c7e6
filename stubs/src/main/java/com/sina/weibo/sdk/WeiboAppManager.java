// Stand-in for the Weibo SDK's app lookup (com.sina.weibo.sdk): the Weibo app is never installed here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.WbAppInfo;

public class WeiboAppManager {
    private static final WeiboAppManager INSTANCE = new WeiboAppManager();

    public static WeiboAppManager getInstance(Context context) {
        return INSTANCE;
    }

    /** 未安装微博：null */
    public WbAppInfo getWbAppInfo() {
        return null;
    }
}
