// Stand-in for the sign-in SDK's core (not rebuilt): binds a mobile to an account and signs in.
package com.youku.usercenter.passport.data;

public class BindLoginData {
    public String mUserInfoToken;
    public String mMobile;
    public String mRegion;
    public String mMobileCode;
    public String mSendCodeType;
}
