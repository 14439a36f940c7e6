// Stand-in for the agoo push SDK's registration entry (not rebuilt): registration answers at once, no messages arrive.
package com.taobao.agoo;

import android.content.Context;

import java.util.UUID;

public class TaobaoRegister {

    private static String deviceToken;

    public static synchronized void register(Context context, String appKey, String ttid, IRegister callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public static void clickMessage(Context context, String messageId, String extData) {
    }

    public static void dismissMessage(Context context, String messageId, String extData) {
    }
}
