// Stand-in for the sign-in SDK's core (not rebuilt): the module's settings, built from what the host passed to Passport.init.
package com.youku.usercenter.passport;

import android.app.Activity;
import android.content.Context;

import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.RegisterActivity;
import com.youku.usercenter.passport.listener.IAuthorizeListener;

import java.util.HashMap;

public class PassportConfig {
    public Context mContext;
    public String mAppId;
    public String mAppSecret;
    public boolean mDebug;
    public Domain mDomain = Domain.DOMAIN_ONLINE;
    public PassportTheme mTheme = PassportTheme.THEME_YOUKU;
    public HashMap<String, String> mStatistics;
    /** 登录成功后是否弹出提示 */
    public boolean mSuccessToast = true;

    public String mForgetPasswordUrl = "https://id.passport.example/m/forgetPassword.htm";
    public String mAgreementUrl = "https://id.passport.example/m/agreement.html";
    public String mPrivacyUrl = "https://id.passport.example/m/privacy.html";
    public String mCopyrightUrl = "https://id.passport.example/m/copyright.html";
    public String mOnlineService = "https://chat.passport.example/index/app?companyId=70722522&style=28&mode=4";

    public boolean mYoukuLoginSupport = true;
    public boolean mQQLoginSupport;
    public boolean mMMLoginSupport;
    public boolean mWeiboLoginSupport;
    public boolean mTaobaoLoginSupport;
    public boolean mAlipayLoginSupport;
    public String mQQAppId;
    public String mMMAppId;
    public String mWeiboAppId;
    public String mWeiboRedirectUrl;
    public String mAlipayAppId;
    public boolean mQQLoginUseOAuth;
    public String mQQLoginOAuthRedirectUrl;

    public IAuthorizeListener mListener;
    public Class<? extends Activity> mLoginActivity = LoginActivity.class;
    public Class<? extends Activity> mRegisterActivity = RegisterActivity.class;

    private boolean mUseMtop;
    private boolean mUseOrange;

    public boolean isUseOrange() {
        return mUseOrange;
    }

    public boolean getMtopServer() {
        return mUseMtop;
    }

    public void setUseMtopServer(boolean useMtop) {
        mUseMtop = useMtop;
    }

    public static class Builder {
        private final PassportConfig config = new PassportConfig();

        public Builder(Context context) {
            config.mContext = context.getApplicationContext();
        }

        public Builder setProductLineInfo(String appId, String appSecret) {
            config.mAppId = appId;
            config.mAppSecret = appSecret;
            return this;
        }

        public Builder setSNSLoginSupport(boolean qq, boolean mm, boolean weibo, boolean taobao, boolean alipay) {
            config.mQQLoginSupport = qq;
            config.mMMLoginSupport = mm;
            config.mWeiboLoginSupport = weibo;
            config.mTaobaoLoginSupport = taobao;
            config.mAlipayLoginSupport = alipay;
            return this;
        }

        public Builder setAppIdsAndUrl(String qqAppId, String mmAppId, String weiboAppId, String weiboRedirectUrl, String alipayAppId) {
            config.mQQAppId = qqAppId;
            config.mMMAppId = mmAppId;
            config.mWeiboAppId = weiboAppId;
            config.mWeiboRedirectUrl = weiboRedirectUrl;
            config.mAlipayAppId = alipayAppId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.mDebug = debug;
            return this;
        }

        public Builder setStatistics(HashMap<String, String> statistics) {
            config.mStatistics = statistics;
            return this;
        }

        public Builder setTheme(PassportTheme theme) {
            config.mTheme = theme;
            return this;
        }

        public Builder setDomain(Domain domain) {
            config.mDomain = domain;
            return this;
        }

        public Builder setUseMtop(boolean useMtop) {
            config.mUseMtop = useMtop;
            return this;
        }

        public Builder setUseOrange(boolean useOrange) {
            config.mUseOrange = useOrange;
            return this;
        }

        public PassportConfig build() {
            return config;
        }
    }
}
