// Stand-in for the WeChat open SDK's API factory (com.tencent.mm.opensdk): gives a handle for a device without WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * Always a handle that reports WeChat missing, whatever the device has.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledWXAPI();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledWXAPI();
    }

    /** WeChat is not installed: nothing can be sent, so no answer ever comes back. */
    private static class NotInstalledWXAPI implements IWXAPI {
        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        /** WeChat never answers, so no intent carries an answer. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
