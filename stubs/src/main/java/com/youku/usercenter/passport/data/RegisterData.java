// Stand-in for the sign-in SDK's core (not rebuilt): the fields of a registration (mobile, SMS code, password).
package com.youku.usercenter.passport.data;

public class RegisterData {
    /** 手机号注册，注册成功后记作上次登录方式 */
    public static final String REGISTER_MOBILE = "register_mobile";

    public String mPassport;
    public String mPassword;
    public String mMobileCode;
    public String mSendCodeType;
    public String mRegion;
    public String mCaptchaKey;
    public String mCaptchaCode;
    public String mFrom;
    public String mUMID;
    public String mWua;
    public String mSlideCaptchaSessionId;
}
