// Stand-in for the sign-in SDK's core (not rebuilt): the SDK's global config.
package com.youku.usercenter.passport.result;

public class ConfigResult extends Result {
    /** JSON 文本 */
    public String mConfigData;
}
