/*
 * Captcha result carrying the captcha key, its expiry time and raw data bytes, plus the status
 * codes 508 to 512, 549 and 309 that a captcha step can return.
 */
package com.youku.usercenter.passport.result;

public class CaptchaResult extends Result {
	public String mCaptchaKey;
	public long mCaptchaExpireTime;
	public byte[] mCaptchaData;
	
	public static final int CAPTCHA_CODE_NULL = 508;
    public static final int CAPTCHA_ERROR = 509;
    public static final int CAPTCHA_KEY_ILLEGAL = 510;
    public static final int CAPTCHA_KEY_NULL = 511;
    public static final int CAPTCHA_TIMEOUT = 512;
    
    /** 需要验证码 */
    public static final int NEED_CAPTCHA = 549;
    public static final int RISK_CAPTCHA = 309;
}
