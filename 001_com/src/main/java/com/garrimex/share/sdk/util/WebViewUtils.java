/*
 * Opens the feedback web page inside a web view activity that is started by class name. The
 * client's OS version, OS name, app name, app version, network type, device type and model are
 * joined into one string, Base64-encoded and then URL-encoded, and appended to the feedback base
 * URL as the appinfo query value.
 */
package com.garrimex.share.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.garrimex.base.utils.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewUtils {

    /**
     * 意见反馈的url
     */
    public static final String FEEDBACK_BASE_URL = "https://support.media.example/feedback-web/hfeed?remote=0&head=0&style=3510&appinfo=";


    /**
     * base64 后的参数编码
     */
    private static String base64Arguments;

    /**
     * 跳转到意见反馈界面
     */
    public static void goFeedBackActivity(Context context) {

        // Each call rebuilds the parameters, so network type and the other values are current when
        // the page opens.
        String url = getEncodeParams(context);
        Bundle bundle = new Bundle();
        // The value is Base64 without line breaks, URL-encoded ('+', '/' and '=' escaped).
        bundle.putString("url", FEEDBACK_BASE_URL + url);
        goWebView(context, bundle);

    }

    /**
     * 1）dov(必须):客户端操作系统版本号，如Android 4.4，Ios 8.3，wp7.5
     * 2）do(必须):客户端操作系统，如android，ios，wp7
     * 3）an(必须):客户端APP名称
     * 4）av(必须):客户端的App版本，如V6.4.0
     * 5）anw:(必须) 通信网络类型，值为：ethernet：以太网，wifi：无线局域网，4g：4G， 3g：3G，2g：2G，unknown
     * 6）dt(必须):客户端设备类型，如phone，pad
     * 7）dn(必须):客户端设备型号，如iPhone
     *
     * @param context
     * @return
     */
    private static String getEncodeParams(Context context) {
        // Produces "key:value" pairs separated by "|", for example
        // "dov:9|do:android|an:garrimex|av:1.0.8|anw:wifi|dt:phone|dn:Pixel".
        StringBuilder parameters = new StringBuilder();

        // Build.VERSION.RELEASE and Build.MODEL come from the device; the app name, version and
        // device type are fixed literals.
        parameters.append("dov:").append(Build.VERSION.RELEASE);
        parameters.append("|");
        parameters.append("do:").append("android");
        parameters.append("|");
        parameters.append("an:").append("garrimex");
        parameters.append("|");
        parameters.append("av:").append("1.0.8");
        parameters.append("|");
        parameters.append("anw:").append(SystemUtils.getNetwork(context));
        parameters.append("|");
        parameters.append("dt:").append("phone");
        parameters.append("|");
        parameters.append("dn:").append(Build.MODEL);


        try {
            // The result is stored in the static field before being returned; UTF-8 is always
            // supported by Java, so the catch branch does not run in practice.
            base64Arguments = URLEncoder.encode(Base64.encodeToString(parameters.toString().getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return base64Arguments;
    }


    private static void goWebView(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // setClassName with a Context resolves the activity inside this app's own package, so that
        // class must be in the same APK.
        intent.setClassName(context, "com.yc.ycwebviewsdk.activity.WebViewActivity");
        intent.putExtras(bundle);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(intent);
    }


}
