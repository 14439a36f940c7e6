// Stand-in for the sign-in SDK's core (not rebuilt): sign-in result statistics; analytics is not kept, calls do nothing.
package com.youku.usercenter.passport.statistics;

public final class LoginStatistics {

    public static void report(String loginType, String stage) {
    }

    public static void trackLoginResult(String loginType, String result) {
    }
}
