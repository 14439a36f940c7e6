// Stand-in for the sign-in SDK's core (not rebuilt): page statistics of the sign-in activities; analytics is not kept, calls do nothing.
package com.youku.usercenter.passport.statistics;

import android.app.Activity;

import java.util.Map;

public final class Statistics {

    public static void register(Activity activity) {
    }

    public static void pausePage(Activity activity) {
    }

    public static void resumePage(Activity activity) {
    }

    public static void updatePageName(Activity activity, String page, String spm, Map<String, String> properties) {
    }

    public static void sendClick(String page, String event, String spm) {
    }
}
