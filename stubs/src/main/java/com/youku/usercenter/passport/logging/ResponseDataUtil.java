// Stand-in for the sign-in SDK's core (not rebuilt): builds the request body (plain JSON; the stand-in does not sign or encrypt).
package com.youku.usercenter.passport.logging;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.net.URLEncoder;

public final class ResponseDataUtil {

    public static void appendAppParams(JSONObject data, Context context, String appId, String nonce) {
        try {
            data.put("appId", appId);
            data.put("nonce", nonce);
            data.put("timestamp", System.currentTimeMillis());
            data.put("appPackage", context.getPackageName());
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    public static void appendContextParams(JSONObject data, Context context) {
        try {
            data.put("deviceModel", Build.MODEL);
            data.put("osVersion", Build.VERSION.RELEASE);
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    public static void appendExtraParams(JSONObject data, Context context) {
        try {
            data.put("deviceBrand", Build.BRAND);
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    /** 替身不加密，原样返回 */
    public static String buildSignedData(String data, boolean encrypt) {
        return data;
    }

    /** 服务端返回的数据未加密，无需处理 */
    public static void handleData(JSONObject data) {
    }

    public static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
