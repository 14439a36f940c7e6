// Stand-in for the sign-in SDK's core (not rebuilt): the fields of a sign-in request (password or SMS code).
package com.youku.usercenter.passport.data;

public class LoginData {
    /** "passport_pwd"（账号密码）或 "mobile_sms_code"（手机验证码） */
    public String mLoginType;
    public String mPassport;
    public String mPassword;
    public boolean mCheckCaptcha;
    public String mCaptchaKey;
    public String mCaptchaCode;
    public String mMobileCode;
    public String mRegion;
    /** "mobileCode" 或 "voiceCode" */
    public String mSendCodeType;
    public String mFrom;
    public String mUMID;
    public String mWua;
    public String mSlideCaptchaSessionId;
}
