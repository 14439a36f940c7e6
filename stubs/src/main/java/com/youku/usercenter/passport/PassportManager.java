// Stand-in for the sign-in SDK's core (not rebuilt): the module's engine. Password and SMS sign-in, SMS codes,
// registration and sign-out go to the replacement server; third-party binding, relations and the other
// server features answer failure (-101).
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youku.passport.family.Relation;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.BindLoginData;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.RegisterData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.SNSAddBindData;
import com.youku.usercenter.passport.data.SNSDeleteBindData;
import com.youku.usercenter.passport.data.SNSLoginBindData;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.data.UserTagData;
import com.youku.usercenter.passport.data.VerifyDeviceData;
import com.youku.usercenter.passport.fingerprint.FingerprintLogin;
import com.youku.usercenter.passport.handler.SNSAuthHandler;
import com.youku.usercenter.passport.handler.SNSLoginHandler;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.result.AuthSignResult;
import com.youku.usercenter.passport.result.BindMobileResult;
import com.youku.usercenter.passport.result.BypassResult;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.PassportExistResult;
import com.youku.usercenter.passport.result.QRAuthResult;
import com.youku.usercenter.passport.result.RegisterResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.result.TaobaoLoginTokenResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.result.VerifyCookieResult;

import org.json.JSONObject;

public class PassportManager {

    /** 通过本地广播通知 Passport 的事件 */
    public enum PassportEvent {
        USER_LOGIN("passport_user_login"),
        USER_LOGOUT("passport_user_logout"),
        LOGIN_CANCEL("passport_login_cancel");

        final String action;

        PassportEvent(String action) {
            this.action = action;
        }
    }

    private static volatile PassportManager sInstance;

    private PassportConfig mConfig;
    private Context mContext;
    private volatile boolean mInitialized;
    private ActivityLifecycleTracker mLifecycleTracker;
    private PassportService mService;
    private final AccountManager mAccountManager = new AccountManager();
    private final AuthManager mAuthManager = new AuthManager();
    private final LoginService mLoginService = new LoginService();
    private final BindManager mBindManager = new BindManager();
    private final SnsPassport mSnsPassport = new SnsPassport();
    private final BypassHandler mBypassHandler = new BypassHandler();
    private final TokenManager mTokenManager = new TokenManager();
    private final LoginController mLoginController = new LoginController();
    private SNSLoginHandler mSNSLoginHandler;
    private SNSLoginCallback<SNSLoginResult> mSNSLoginCallback;

    public static PassportManager getInstance() {
        if (sInstance == null) {
            synchronized (PassportManager.class) {
                if (sInstance == null) {
                    sInstance = new PassportManager();
                }
            }
        }
        return sInstance;
    }

    // ---- 初始化 ----

    public synchronized void init(PassportConfig config, ICallback<Result> callback) {
        if (!mInitialized) {
            mConfig = config;
            mContext = config.mContext;
            mService = new PassportService(mContext);
            mLifecycleTracker = new ActivityLifecycleTracker(config);
            ((Application) mContext).registerActivityLifecycleCallbacks(mLifecycleTracker);
            mInitialized = true;
        }
        if (callback != null) {
            Result result = new Result();
            result.setResultCode(0);
            callback.onSuccess(result);
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public PassportConfig getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getCurrentActivity() {
        return mLifecycleTracker == null ? null : mLifecycleTracker.getCurrentActivity();
    }

    /** 回到前台；替身的登录态不会过期，无需在此刷新 */
    public void setForeground(boolean foreground) {
    }

    /** 服务器时间（毫秒）；替身用本机时间 */
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    public void notifyEvent(PassportEvent event) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(event.action));
    }

    public PassportService getService() {
        return mService;
    }

    public AccountManager getAccountManager() {
        return mAccountManager;
    }

    public AuthManager getAuthManager() {
        return mAuthManager;
    }

    public LoginService getLoginService() {
        return mLoginService;
    }

    public BindManager getBindManager() {
        return mBindManager;
    }

    public SnsPassport getPassport() {
        return mSnsPassport;
    }

    public BypassHandler getBypassHandler() {
        return mBypassHandler;
    }

    public TokenManager getTokenManager() {
        return mTokenManager;
    }

    public LoginController getLoginController() {
        return mLoginController;
    }

    // ---- 登录态 ----

    public boolean isLogin() {
        return mInitialized && AccountSession.getInstance(mContext).isLoggedIn();
    }

    public boolean isLogining() {
        return false;
    }

    /** 当前（或最近一次）登录的用户信息，不为 null */
    public UserInfo getUserInfo() {
        return AccountSession.getInstance(mContext).getUserInfo();
    }

    public Account getAccount() {
        Account account = new Account();
        account.ytid = AccountSession.getInstance(mContext).getYtid();
        return account;
    }

    public String getCookie() {
        return isLogin() ? AccountSession.getInstance(mContext).getCookie() : null;
    }

    public String getSToken() {
        return isLogin() ? AccountSession.getInstance(mContext).getSToken() : null;
    }

    public String getYktk() {
        return isLogin() ? AccountSession.getInstance(mContext).getYktk() : null;
    }

    /** 替身的 sToken 不会过期，无需刷新 */
    public void refreshSToken() {
        mTokenManager.refreshSToken();
    }

    /** 替身不做后台校验 */
    public void validatePassport(String uid, String time) {
    }

    /** 返回 true 表示调用方无需重试 */
    public boolean handleCookieError(int errorCode, long serverTime) {
        return true;
    }

    public void verifyCookie(ICallback<VerifyCookieResult> callback) {
        fail(callback, new VerifyCookieResult());
    }

    public void getUpdatedUserInfo(ICallback<UserInfo> callback) {
        if (isLogin()) {
            UserInfo info = getUserInfo();
            info.setResultCode(0);
            deliver(callback, info, true);
        } else {
            fail(callback, new UserInfo());
        }
    }

    /** 登出：本地立即清除登录态并广播，再通知服务端结束会话 */
    public void logout() {
        if (isLogin()) {
            String cookie = AccountSession.getInstance(mContext).getCookie();
            AccountSession.getInstance(mContext).clearLogin();
            notifyEvent(PassportEvent.USER_LOGOUT);
            mService.logout(cookie);
        }
    }

    public LoginRecord getLoginRecord() {
        return AccountSession.getInstance(mContext).getLoginRecord();
    }

    public boolean isBoundMobile() {
        return isLogin() && !TextUtils.isEmpty(getUserInfo().mMobile);
    }

    public void setMobileBound(boolean bound) {
    }

    public void bindMobile(ICallback<Result> callback) {
        if (isBoundMobile()) {
            Result result = new Result();
            result.setResultCode(0);
            deliver(callback, result, true);
        } else {
            fail(callback, new Result());
        }
    }

    // ---- 登录、验证码、注册 ----

    public void login(ICallback<LoginResult> callback, LoginData data) {
        mService.login(callback, data);
    }

    public void sendSMS(CaptchaCallback<SMSResult> callback, SMSData data) {
        mService.sendSms(callback, data);
    }

    public void register(CaptchaCallback<RegisterResult> callback, RegisterData data) {
        mService.register(callback, data);
    }

    public void isPassportExist(CaptchaCallback<PassportExistResult> callback, PassportData data) {
        mService.queryPassportExist(callback, data);
    }

    public void refreshCaptcha(ICallback<CaptchaResult> callback, String bizType) {
        fail(callback, new CaptchaResult());
    }

    public void verifyDevice(ICallback<LoginResult> callback, VerifyDeviceData data) {
        fail(callback, new LoginResult());
    }

    public void bindLogin(ICallback<LoginResult> callback, BindLoginData data) {
        fail(callback, new LoginResult());
    }

    public void modifyMobile(ICallback<Result> callback, PassportData data) {
        fail(callback, new Result());
    }

    public void authQrLogin(ICallback<QRAuthResult> callback, String shortUrl, String authCode, String authUrl) {
        fail(callback, new QRAuthResult());
    }

    public void startLoginActivity(Context context, String from) {
        Intent intent = new Intent(context, mConfig.mLoginActivity);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startLoginActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, mConfig.mLoginActivity), requestCode);
    }

    /** 处理推荐登录的深链接（?type=recommend&dataToken=…），其它地址不拦截 */
    public boolean handleSchema(Uri uri) {
        return RelationManager.getInstance().handleDeepLink(uri);
    }

    /** 替身不拦截网页里的登录地址 */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void h5ToNativeLogin(com.youku.usercenter.passport.remote.ICallback callback) {
        startLoginActivity(mContext, "h5");
    }

    public boolean isQuickLoginAvailable() {
        return false;
    }

    // ---- 第三方 ----

    public void SNSLogin(SNSLoginCallback<SNSLoginResult> callback, SNSLoginData data) {
        fail(callback, new SNSLoginResult());
    }

    public void SNSLoginBind(ICallback<BindMobileResult> callback, SNSLoginBindData data) {
        fail(callback, new BindMobileResult());
    }

    public void SNSAddBind(Activity activity, ICallback<Result> callback, String type) {
        fail(callback, new Result());
    }

    public void SNSDeleteBind(ICallback<Result> callback, String type) {
        fail(callback, new Result());
    }

    public void bindSNS(Context context, ICallback<Result> callback, String type, String token) {
        fail(callback, new Result());
    }

    public void unbindSNS(ICallback<Result> callback, String type, String openId) {
        fail(callback, new Result());
    }

    public void getSNSBindInfo(ICallback<SNSBindInfo> callback, String type) {
        fail(callback, new SNSBindInfo());
    }

    public void getSNSBindInfos(ICallback<SNSBindInfos> callback) {
        fail(callback, new SNSBindInfos());
    }

    public void setSNSLoginHandler(SNSLoginHandler handler) {
        mSNSLoginHandler = handler;
    }

    public void clearSNSLoginHandler() {
        mSNSLoginHandler = null;
    }

    public void setSNSLoginCallback(SNSLoginCallback<SNSLoginResult> callback) {
        mSNSLoginCallback = callback;
    }

    public void clearSNSLoginCallback() {
        mSNSLoginCallback = null;
    }

    /** 微信授权结果：交给发起微信登录的一方 */
    @SuppressWarnings("unchecked")
    public void handleMMAuth(String code) {
        SNSLoginCallback<SNSLoginResult> callback = mSNSLoginHandler != null ? mSNSLoginHandler : mSNSLoginCallback;
        if (callback != null) {
            SNSLoginData data = new SNSLoginData();
            data.mTlsite = SNSLoginData.TLSITE_WECHAT;
            data.mAuthCode = code;
            SNSLogin(callback, data);
        }
    }

    @SuppressWarnings("unchecked")
    public void handleMMAuthFail() {
        SNSLoginCallback<SNSLoginResult> callback = mSNSLoginHandler != null ? mSNSLoginHandler : mSNSLoginCallback;
        if (callback != null) {
            SNSLoginResult result = new SNSLoginResult();
            result.setResultCode(-105);
            result.setResultMsg("已取消登录");
            deliver(callback, result, false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSNSLoginHandler != null) {
            mSNSLoginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- 指纹 ----

    public boolean isFingerprintAvailable() {
        return FingerprintLogin.getInstance(mContext).isFingerprintAvailable();
    }

    public boolean isFingerprintAuthEnabled() {
        return AccountSession.getInstance(mContext).isFingerprintEnabled() && isFingerprintAvailable();
    }

    public void setFingerprintAuthEnabled(boolean enabled) {
        AccountSession.getInstance(mContext).setFingerprintEnabled(enabled);
    }

    // ---- 家庭关系 ----

    public void pullRelation(ICallback<AbsResult> callback, String ytid) {
        fail(callback, new Result());
    }

    public void addRelation(ICallback<AbsResult> callback) {
        RelationManager.getInstance().startRelationFlow(callback);
    }

    public void sendLoginInvitation(ICallback<Result> callback, Relation relation) {
        RelationManager.getInstance().inviteRelation(callback, relation);
    }

    public void queryDeviceUserInfo(ICallback<AbsResult> callback, String json) {
        fail(callback, new Result());
    }

    public void getUserTags(ICallback<BypassResult> callback, UserTagData data) {
        fail(callback, new BypassResult());
    }

    // ---- 回调 ----

    /** 在主线程回调（界面在回调里直接改控件） */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void deliver(final ICallback callback, final AbsResult result, final boolean success) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        });
    }

    /** 替身不支持的请求：回调失败 -101 */
    @SuppressWarnings("rawtypes")
    static void fail(ICallback callback, AbsResult result) {
        result.setResultCode(-101);
        result.setResultMsg("暂不支持该操作");
        deliver(callback, result, false);
    }

    /** 当前账号 */
    public static class Account {
        public String ytid;
    }

    /** 保存登录结果 */
    public class AccountManager {
        /**
         * content: {ytid, stoken, yktk, cookie, userInfo:{uid, userName, nickname, mobile, region, avatarUrl, email}}
         */
        public void onLoginSuccess(JSONObject content, String loginType, String loginSource) {
            AccountSession.getInstance(mContext).saveLogin(content.optString("cookie"), content.optString("stoken"),
                    content.optString("yktk"), content.optString("ytid"), content.optJSONObject("userInfo"));
        }
    }

    /** 给其它应用授权 */
    public class AuthManager {
        /** 进行中的第三方授权；替身不发起绑定授权，因此没有 */
        public SNSAuthHandler getHandler(String tlsite) {
            return null;
        }

        public void getAuthCode(ICallback<AuthCodeResult> callback, String appId, String packageName, String uuid, String sign) {
            fail(callback, new AuthCodeResult());
        }
    }

    /** 通过视频客户端授权登录 */
    public class LoginService {
        public void loginByAuthCode(SNSLoginCallback<SNSLoginResult> callback, String authCode) {
            fail(callback, new SNSLoginResult());
        }

        public void getAuthSign(ICallback<AuthSignResult> callback) {
            fail(callback, new AuthSignResult());
        }

        /** 视频客户端未安装（ToastUtil.isYoukuInstalled），不会走到这里 */
        public void startYoukuAuth(Activity activity, String sign, int requestCode, boolean highLevel) {
        }
    }

    /** 绑定第三方账号 */
    public class BindManager {
        public void addBind(ICallback<Result> callback, SNSAddBindData data) {
            fail(callback, new Result());
        }

        public void onTaobaoLoginFinished(boolean success) {
        }

        public void getTaobaoLoginToken(ICallback<TaobaoLoginTokenResult> callback) {
            fail(callback, new TaobaoLoginTokenResult());
        }
    }

    /** 第三方账号的绑定与登录 */
    public class SnsPassport {
        public void deleteSnsBind(ICallback<Result> callback, SNSDeleteBindData data) {
            fail(callback, new Result());
        }

        public void addSnsBind(ICallback<Result> callback, SNSAddBindData data) {
            fail(callback, new Result());
        }

        public void snsLogin(Activity activity, ICallback<Result> callback, String tlsite, boolean needBind) {
            fail(callback, new Result());
        }
    }

    /** 网页透传到服务端的请求 */
    public class BypassHandler {
        public void bypass(ICallback<BypassResult> callback, String type, JSONObject params, boolean finish, String passport) {
            fail(callback, new BypassResult());
        }
    }

    public class TokenManager {
        /** 替身的 sToken 不会过期 */
        public void refreshSToken() {
        }
    }

    public class LoginController {
        /** 登录、注册页全部关闭时仍未登录，视为取消登录 */
        public void onLoginActivitiesClosed() {
            if (!isLogin()) {
                notifyEvent(PassportEvent.LOGIN_CANCEL);
            }
        }
    }
}
