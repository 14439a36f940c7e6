// Stand-in for the sign-in SDK's core (not rebuilt): exposure tracking; analytics is not kept, calls do nothing.
package com.youku.usercenter.passport.track;

import java.util.Map;

public final class TrackUtils {

    public static void trackExpose(String page, String event, String spm, Map<String, String> properties) {
    }
}
