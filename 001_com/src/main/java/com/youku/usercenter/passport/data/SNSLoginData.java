/*
 * Holds one third-party login's profile, token and authorization fields, with mTlsite naming the
 * provider by one of the TLSITE_ values, wechat unless a caller sets another.
 */
package com.youku.usercenter.passport.data;

/**
 * 第三方登录数据
 */
public class SNSLoginData {

    public String mMobile;      //手机号
    public String mEmail;       //邮箱
    public String mUserId;      //用户id
    public String mNickName;    //用户昵称
    public String mPortrait;    //用户头像链接。
    public String mOpenSid;
    public String mAccessToken; //授权后换取的token
    public String mRefreshToken;    //刷新token
    /**
     * Both expiry fields start at 0 as plain longs; this class neither fills nor checks them.
     */
    public long mAccessTokenExpireTime; //token过期时间
    public long mRefreshTimeExpireTime; //refresh token 过期时间
    public String mAuthCode;    //授权码
    public String mFrom;
    public String mUMID;
    public String mWua;
    public static String TLSITE_WECHAT = "wechat";
    public static String TLSITE_QQ = "qzone";
    public static String TLSITE_WEIBO = "sina";
    public static String TLSITE_ALIPAY = "alipay";
    public static String TLSITE_TAOBAO = "taobao";
    public static String TLSITE_YOUKU = "youku";
    public static String TLSITE_QUICK = "quick";
    public String mTlsite = TLSITE_WECHAT;
    public boolean mNeedBind = false;
}
