// Stand-in for the sign-in SDK's core (not rebuilt): remote config of the sign-in pages; none is fetched, the caller's defaults apply.
package com.youku.usercenter.passport.orange;

public final class OrangeConfigs {

    public static String getString(String key) {
        return null;
    }
}
