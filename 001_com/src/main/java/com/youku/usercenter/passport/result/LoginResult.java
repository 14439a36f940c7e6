/*
 * Login result that adds account, mobile-binding and risk-interception fields to the inherited
 * SMSResult and defines the login status codes. Its constructor maps code 0 to the success text,
 * so a successful login reads its message from the inherited map like any other code.
 */
package com.youku.usercenter.passport.result;

public class LoginResult extends SMSResult {
	public static final String MSG_SUCCESS = "登录成功";
	public static final String ERROR_MSG_USER_FORBIDDEN = "该星云账号存在风险，暂被锁定，请稍后再尝试登录。如有疑问，请联系客服4001234567。";
	public static final String ERROR_MSG_USER_CANCELLED = "该星云账号已被注销。如有疑问，请联系客服4001234567。";
	
	public String mYtid;
	public String mUserInfoToken;
	public boolean mNeedBindMobile;
	public String mMobile;
	public String mModifyMobileUrl;
	public String mModifyMobileText;
	// 归属地
	public String mRegion;
	public String mMaskMobile;
	
	/**
	 * These two fields are filled by whoever builds the result and default to 0 and null when left
	 * unset.
	 */
	public int mRiskErrorCode;
	public String mRiskUserInterceptorUrl;
	
	/**
	 * Only MSG_SUCCESS is put into the inherited mMsgMap; the two error texts above are not added
	 * here.
	 */
	public LoginResult() {
		mMsgMap.put(0, MSG_SUCCESS);
	}
	
	public static final int PASSPORT_NULL = 563;
    public static final int PASSWORD_ERROR = 567;
    /**
     * Shares the value 572 with RegisterResult.PASSWORD_NULL, so both results use one code for a
     * null password.
     */
    public static final int PASSWORD_NULL = 572;
    /** 昵称用户不能登录 */
    public static final int NICKNAME_CANNOT_LOGIN = 552;
    /** 昵称用户审核中不能登录 */
    public static final int NICKNAME_IS_AUDIT_CANNOT_LOGIN = 685;
    
    /** 临时邮箱不能使用 */
    public static final int TMP_EMAIL_CANNOT_USED = 588;
    
    /** 用户已注销 */
    public static final int USER_CANCELLED = 644;
    
    /** 用户被禁止 */
    public static final int USER_FORBIDDEN = 590;
    
	/** 用户不存在 */
	public static final int USER_NOT_EXIST = 592;
	
	/** 非常用设备 */
	public static final int NOT_TRUST_DEVICE = 740;

	/** 该账号被锁定3小时 */
	public static final int LOGIN_FORBID_THREE_HOURS = 744;

	/** 用户登录超出限制 */
    public static final int USER_LOGIN_EXCEED = 799;
    
	/** 用户还需要绑定手机 */
	public static final int BIND_MOBILE_REQUIRED = 888;
	
	/** 需要重置密码的风险用户 */
	public static final int RISK_USER_INTERCEPTOR_FOR_RESET_PWD = 316;
	
	public static final int RISK_USER_INTERCEPTOR_FOR_VALIDATE_MOBILE = 317;
	
	public static final int RISK_USER_INTERCEPTOR_FOR_BIND_MOBILE = 318;

	/** 需要验证手机号并建议重置密码的风险用户 */	
	public static final int RISK_USER_INTERCEPTOR_FOR_VALIDATE_MOBILE_WARN_RESET_PWD = 319;
	
	/** 建议重置密码的风险用户 */
	public static final int RISK_USER_WARN_RESET_PWD = 320;
	
	public static final int RISK_USER_WARN_FOR_BIND_MOBILE = 321;

	
}
