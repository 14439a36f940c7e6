/*
 * Registration result over SMSResult that maps code 0 to its success text and lists
 * password-validation and mobile error codes.
 */
package com.youku.usercenter.passport.result;

public class RegisterResult extends SMSResult {
	public static final String MSG_SUCCESS = "注册成功";
	
	/**
	 * Only code 0 gets a message; the error codes below receive no text from this constructor.
	 */
	public RegisterResult() {
		mMsgMap.put(0, MSG_SUCCESS);
	}
	
	/**
     * 密码为单字符
     */
    public static final int PASSPWORD_SINGLE_CHAR = 565;
    /**
     * 密码非法
     */
    public static final int PASSWORD_ILLEGAL = 569;
    /**
     * 密码长度非法
     */
    public static final int PASSWORD_LENGTH_ILLEGAL = 570;
    /**
     * 密码为null
     */
    public static final int PASSWORD_NULL = 572;
    /**
     * 密码和用户名一样
     */
    public static final int PASSWORD_PASSPORT_SAME = 573;
    /**
     * 密码和用户名相关，强度弱
     */
    public static final int PASSWORD_PASSPORT_WEAK = 574;
    
    public static final int MOBILE_ALREADY_EXIST = 540;
    
}
