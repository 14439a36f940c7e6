// Stand-in for the sign-in SDK's core (not rebuilt): page and click tracking of the sign-in screens; analytics is not kept, calls do nothing.
package com.youku.usercenter.passport.statistics;

import android.app.Activity;

import java.util.Map;

public final class PassportTracker {

    public static void trackEvent(String page, String event, String spm) {
    }

    public static void trackEvent(String page, String event, String spm, Map<String, String> properties) {
    }

    /** 给之后的事件打标记，null 清除 */
    public static void trackEvent(String tag) {
    }

    public static void trackExposure(String page, String event, String spm) {
    }

    public static void trackPage(Activity activity, String page, String spm, Map<String, String> properties) {
    }

    public static void pageAppear(Activity activity) {
    }

    public static void pageDisappear(Activity activity) {
    }

    public static void setFrom(String from) {
    }
}
