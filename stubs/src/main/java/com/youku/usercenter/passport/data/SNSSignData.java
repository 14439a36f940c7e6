// Stand-in for the sign-in SDK's core (not rebuilt): asks the server to sign a third-party SDK's parameters.
package com.youku.usercenter.passport.data;

public class SNSSignData {
    public static final String SIGN_ALIPAY = "alipay";

    public String mClientId;
    public String mTlsite;
    public String mSNSSDKVersion;
}
