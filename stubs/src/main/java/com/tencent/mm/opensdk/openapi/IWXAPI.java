// Stand-in for the WeChat open SDK's API handle (com.tencent.mm.opensdk); WeChat is never installed here.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands the request to WeChat; false when it could not be sent (WeChat missing). */
    boolean sendReq(BaseReq req);

    /** Registers the app id with WeChat; false when WeChat is missing. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands WeChat's answer in the intent to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
