// Stand-in for the sign-in SDK's core (not rebuilt): binds a mobile to a third-party sign-in.
package com.youku.usercenter.passport.data;

public class SNSLoginBindData {
    public String mTuserInfoKey;
    public boolean mBindNewMobile;
    public String mMobile;
    public String mRegion;
    public String mMobileCode;
    public String mSendCodeType;
}
