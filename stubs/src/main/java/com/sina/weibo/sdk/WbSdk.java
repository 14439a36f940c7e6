// Stand-in for the Weibo SDK's set-up entry (com.sina.weibo.sdk): nothing to set up without Weibo.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    /**
     * Does nothing, unlike the Weibo SDK, which stores the given AuthInfo.
     */
    public static void install(Context context, AuthInfo info) {
    }
}
