// Stand-in for the sign-in SDK's core (not rebuilt): whether an account exists for a mobile.
package com.youku.usercenter.passport.result;

public class PassportExistResult extends CaptchaResult {
    public boolean mPassportExist;
    /** 账号状态："D" 已锁定，"C" 已注销 */
    public String mPassportStatus;
}
