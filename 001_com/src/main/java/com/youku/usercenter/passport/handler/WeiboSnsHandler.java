/*
 * Drives the Weibo SSO login through SsoHandler for two purposes. loginWithParams exchanges a
 * valid OAuth2 token for a passport login through PassportManager.SNSLogin on a pool thread, while
 * authorize returns only the uid and the access token. Both install WbSdk with the stored app key
 * and redirect URL and create a new SsoHandler, which onActivityResult then needs; results that
 * arrive before either call are ignored because ssoHandler is still null. startAuth opens
 * LoadingActivity when WeiboAppManager reports legal app info, and falls back to authorize
 * otherwise.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.LoadingActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

/**
 * 微博
 */
public class WeiboSnsHandler extends SNSAuthHandler {
    private String appKey;
    private String redirectUrl;
    /**
     * Set by every loginWithParams or authorize call and read by onActivityResult; a newer call
     * replaces the handler of an earlier one.
     */
    private SsoHandler ssoHandler;

    public WeiboSnsHandler(String appKey, String redirectUrl) {
        super(SNSLoginData.TLSITE_WEIBO);
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR. It copies the uid, tokens, expiry times and the from
     * value into SNSLoginData and adds the DeviceInfo UMID and wua values before calling SNSLogin.
     */
    private void submitSnsLogin(final Context context, final SNSLoginCallback<SNSLoginResult> callback, final String userId, final String accessToken, final String refreshToken, final long accessTokenExpireTime, final long refreshTimeExpireTime, final String from) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SNSLoginData snsLoginData = new SNSLoginData();
                snsLoginData.mTlsite = SNSLoginData.TLSITE_WEIBO;
                snsLoginData.mUserId = userId;
                snsLoginData.mAccessToken = accessToken;
                snsLoginData.mRefreshToken = refreshToken;
                snsLoginData.mAccessTokenExpireTime = accessTokenExpireTime;
                snsLoginData.mRefreshTimeExpireTime = refreshTimeExpireTime;
                snsLoginData.mFrom = from;
                snsLoginData.mUMID = DeviceInfo.getUmid(context);
                snsLoginData.mWua = DeviceInfo.getWua(context);
                PassportManager.getInstance().SNSLogin(callback, snsLoginData);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void startAuth(final Activity activity, ICallback<SNSAuthResult> callback) {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(activity).getWbAppInfo();

        if (wbAppInfo != null && wbAppInfo.isLegal()) {
            this.callback = callback;
            Intent intent = new Intent(activity, LoadingActivity.class);
            intent.putExtra("tl_site", this.appId);
            activity.startActivity(intent);
        } else {
            this.authorize(activity, callback);
        }
    }

    @Override
    public void login(Activity activity, SNSLoginCallback<SNSLoginResult> callback) {
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, final String from, final SNSLoginCallback<SNSLoginResult> callback) {
        // Installs with the activity here, whereas authorize uses the application context; the
        // scope requested is "email".
        WbSdk.install(activity, new AuthInfo(activity, appKey, redirectUrl, "email"));
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WbAuthListener() {

            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                // A null token and a session that is not valid both fail with code 587 and no
                // message; only a valid session goes on to the passport login.
                if (oauth2AccessToken != null) {
                    if (oauth2AccessToken.isSessionValid()) {
                        long expireTime = oauth2AccessToken.getExpiresTime();
                        // The value of getExpiresTime is passed as both the access expiry and the
                        // refresh expiry.
                        submitSnsLogin(activity, callback, oauth2AccessToken.getUid(), oauth2AccessToken.getToken(), oauth2AccessToken.getRefreshToken(), expireTime, expireTime, from);
                    } else {
                        SNSLoginResult result = new SNSLoginResult();
                        result.setResultCode(587);
                        callback.onFailure(result);
                    }
                } else {
                    PassportLog.debug("weibo auth New onSuccess but no data!");
                    SNSLoginResult result = new SNSLoginResult();
                    result.setResultCode(587);
                    callback.onFailure(result);
                }
            }

            @Override
            public void cancel() {
                // A cancel yields only the localized login-cancel message; no code is set here.
                SNSLoginResult result = new SNSLoginResult();
                result.setResultMsg(activity.getResources().getString(R.string.passport_sns_login_cancel));
                callback.onFailure(result);
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                // The error message is only logged; the callback receives code 587.
                PassportLog.debug("weibo auth New failed! msg = " + wbConnectErrorMessage.errorMessage);
                SNSLoginResult result = new SNSLoginResult();
                result.setResultCode(587);
                callback.onFailure(result);
            }
        });
    }

    @Override
    public void authorize(final Activity activity, final ICallback<SNSAuthResult> callback) {
        final Context appContext = activity.getApplicationContext();
        WbSdk.install(appContext, new AuthInfo(appContext, appKey, redirectUrl, "email"));
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WbAuthListener() {

            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                SNSAuthResult result = new SNSAuthResult();
                // A null token and an invalid session both fail with a default result that has
                // no code and no message.
                if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                    String uid = oauth2AccessToken.getUid();
                    String at = oauth2AccessToken.getToken();

                    // Only mTuid and mAccessToken are filled; the refresh token and the expiry are
                    // not returned.
                    result.mTuid = uid;
                    result.mAccessToken = at;
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }
            }

            @Override
            public void cancel() {
                if (callback != null) {
                    SNSAuthResult result = new SNSAuthResult();
                    // A cancel during authorize maps to -105 with the bind-cancel string, the same
                    // code that the account-link handler uses for SDK code 10004.
                    result.setResultCode(-105);
                    result.setResultMsg(appContext.getString(R.string.passport_sns_bind_cancel));
                    callback.onFailure(result);
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                if (callback != null) {
                    SNSAuthResult result = new SNSAuthResult();
                    // The SDK error code arrives as a string. When it does not parse, -101 is
                    // kept, so "123" becomes 123 and "abc" stays -101. A null error object yields
                    // a result with no code and no message set.
                    if (wbConnectErrorMessage != null) {
                        int errorCode = -101;
                        try {
                            errorCode = Integer.parseInt(wbConnectErrorMessage.errorCode);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        result.setResultCode(errorCode);
                        result.setResultMsg(wbConnectErrorMessage.errorMessage);
                    }
                    callback.onFailure(result);
                }
            }
        });
    }
}
