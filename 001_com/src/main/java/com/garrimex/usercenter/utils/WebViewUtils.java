/*
 * Opens the feedback web page. Device and app details are joined into a pipe-separated key:value
 * string, Base64-encoded, and appended to the appinfo parameter of FEEDBACK_BASE_URL. The URL goes
 * in a Bundle under "url", and the web view activity is started by class name.
 */
package com.garrimex.usercenter.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.garrimex.base.utils.SystemUtils;

import java.io.UnsupportedEncodingException;

public class WebViewUtils {
    public static final String FEEDBACK_BASE_URL = "https://feedback.example/feedback-web/hfeed?remote=1&head=0&style=3510&appinfo=";
    /**
     * Shared static holding the last encoded value; if encoding throws, the previous value, or
     * null on the first call, is returned.
     */
    private static String base64Arguments;

    public static void goFeedBackActivity(Context context) {
        String params = getEncodeParams(context);
        Bundle bundle = new Bundle();
        bundle.putString("url", FEEDBACK_BASE_URL + params);
        goWebView(context,bundle);
    }

    /**
     * 拼接参数
     * @param context
     * @return
     */
    private static String getEncodeParams(Context context) {
        StringBuilder arguments = new StringBuilder();
        // Resulting text has the shape
        // "dov:<release>|do:android|an:…|av:1.0.8|anw:<network>|dt:phone|dn:<model>".
        arguments.append("dov:").append(android.os.Build.VERSION.RELEASE);
        arguments.append("|").append("do:").append("android");
        arguments.append("|").append("an:").append("garrimex");
        arguments.append("|").append("av:").append("1.0.8");
        arguments.append("|").append("anw:").append(SystemUtils.getNetwork(context));
        arguments.append("|").append("dt:").append("phone");
        arguments.append("|").append("dn:").append(android.os.Build.MODEL);
        try {
            // Base64.DEFAULT keeps '=' padding and adds line breaks, and that exact text is what
            // gets appended to the URL.
            base64Arguments = Base64.encodeToString(arguments.toString().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64Arguments;
    }


    public static void goWebView(Context context, Bundle bundle){
        Intent intent=new Intent();
        //通过类名启动
        intent.setClassName(context, "com.yc.ycwebviewsdk.activity.WebViewActivity");
        // Because the class is named by a string, the target is not checked at compile time; if no
        // such activity exists, startActivity throws ActivityNotFoundException.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
