// Stand-in for the sign-in SDK's core (not rebuilt): the SMS check of a sign-in from an unknown device.
package com.youku.usercenter.passport.data;

public class VerifyDeviceData {
    public String mPassport;
    public String mYtid;
    public String mMobile;
    public String mRegion;
    public String mMobileCode;
    public String mSendCodeType;
}
