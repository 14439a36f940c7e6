// Stand-in for the sign-in SDK's core (not rebuilt): an account key (mobile) to look up or change.
package com.youku.usercenter.passport.data;

public class PassportData {

    /** 验证码用途：login, register, verify_device, add_mobile, family_invite */
    public @interface BizType {
    }

    public String mData;
    /** "mobile" */
    public String mDataType;
    public @BizType String mBizType;
    public String mRegion;
    public String mYtid;
    /** "add" */
    public String mModifyType;
    public String mVerifyCode;
    public String mSendCodeType;
}
