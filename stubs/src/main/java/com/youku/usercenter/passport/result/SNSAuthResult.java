// Stand-in for the sign-in SDK's core (not rebuilt): what a third-party SDK's authorisation gave.
package com.youku.usercenter.passport.result;

public class SNSAuthResult extends Result {
    public String mAccessToken;
    public String mTuid;
    public String mAuthCode;
    public String mOpenSid;
}
