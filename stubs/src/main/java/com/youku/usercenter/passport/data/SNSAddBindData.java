// Stand-in for the sign-in SDK's core (not rebuilt): adds a third-party account to the signed-in one.
package com.youku.usercenter.passport.data;

public class SNSAddBindData {
    public String mTlsite;
    public String mYtid;
    public String mTuid;
    public String mOpenSid;
    public String mAccessToken;
    public String mAuthCode;
    public boolean mNeedInteractive;
    public boolean mFromH5;
}
