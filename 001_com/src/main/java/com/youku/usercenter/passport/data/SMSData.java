/*
 * Request fields for asking for an SMS verification code; mCodeType picks a text or voice code,
 * text by default, and isVoice tests for the voice one.
 */
package com.youku.usercenter.passport.data;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 获取短信校验码
 */
public class SMSData {

    public @PassportData.BizType String mBizType = "login";
    public boolean mCheckCaptcha = false;
    public String mRegion;
    public String mMobile;
    public String mCaptchaKey;
    public String mCaptchaCode;
    public String mSlideCaptchaSessionId;
    /**
     * Extra business data for the request; BIZ_EXTRA_DATA_INVITEE names one key for it.
     */
    public HashMap<String, Object> mBizExtData;

    public static final String BIZ_EXTRA_DATA_INVITEE = "invitee";
    public static final String CODE_TYPE_MOBILE = "mobileCode";
    public static final String CODE_TYPE_VOICE = "voiceCode";

    public String mCodeType = CODE_TYPE_MOBILE;

    public boolean isVoice() {
        return TextUtils.equals(CODE_TYPE_VOICE, mCodeType);
    }

}
