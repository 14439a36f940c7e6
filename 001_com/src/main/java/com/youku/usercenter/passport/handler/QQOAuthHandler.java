/*
 * Logs in to QQ through an OAuth implicit flow: it opens MiscActivity with an authorize URL and
 * waits for the token in onActivityResult under request code 11101. The callback, context, source
 * and mode flag are kept in fields between the launch and the result, so a result is routed to
 * whichever call ran last. In login mode the token and its computed expiry are sent to the
 * passport manager on a pool thread. In authorize mode only the token is handed to the auth
 * callback.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

import java.net.URLEncoder;

/**
 * 第三方登录:QQ
 */
public class QQOAuthHandler implements SNSAuthProvider {

    /**
     * 应用id
     */
    private String appId;

    /**
     * 是否为授权模式
     */
    private boolean oauthMode;

    /**
     * context
     */
    private Context context;

    /**
     * 登录回调
     */
    private SNSLoginCallback<SNSLoginResult> loginCallback;

    /**
     * 授权回调
     */
    private ICallback<SNSAuthResult> authCallback;

    /**
     * 登录来源
     */
    private String from;

    /**
     * 构造方法
     *
     * @param appId 应用ID
     */
    public QQOAuthHandler(String appId) {
        this.appId = appId;
    }

    /**
     * Builds the authorize URL from the client id, a token response type, the redirect URL from
     * config and the get_user_info scope, URL-encoding values as UTF-8. If encoding throws, the
     * exception is logged and the partly built URL is returned, so the launch still goes ahead.
     */
    private String buildAuthUrl(String xmId) {
        StringBuilder authUrl = new StringBuilder("https://graph.qq.com/oauth2.0/authorize");

        try {
            authUrl.append("?");
            authUrl.append("client_id=").append(URLEncoder.encode(xmId, "UTF-8"));
            authUrl.append("&response_type=token");
            authUrl.append("&redirect_uri=").append(URLEncoder.encode(PassportManager.getInstance().getConfig().mQQLoginOAuthRedirectUrl, "UTF-8"));
            authUrl.append("&scope=get_user_info");
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }

        return authUrl.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 is the request code both launch methods pass to startActivityForResult; results
        // with other codes are ignored.
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {

                String access_token = data.getStringExtra("access_token");
                String expires_in = data.getStringExtra("expires_in");

                // A RESULT_OK with an empty or missing token invokes no callback and leaves the
                // stored fields as they are.
                if (!TextUtils.isEmpty(access_token)) {
                    // 成功登陆
                    long expire_time = 0l;
                    try {
                        // expires_in is in seconds: "7200" with a server time of 1,000,000 ms
                        // gives 7,200,000 + 1,000,000 = 8,200,000 ms. A missing or non-numeric
                        // value leaves expire_time at 0.
                        expire_time = Long.parseLong(expires_in) * 1000 + PassportManager.getInstance()
                                .getServerTime();
                    } catch (Exception e) {
                        PassportLog.printTrace(e);
                    }

                    // The mode flag records which launch method ran last; the success path leaves
                    // the stored fields set.
                    if (oauthMode) {
                        if (null != authCallback) {
                            SNSAuthResult result = new SNSAuthResult();
                            result.mAccessToken = access_token;
                            authCallback.onSuccess(result);
                        }
                    } else {
                        dispatchLogin(context, loginCallback, access_token, expire_time, from);
                    }
                }
            } else {
                // 取消登陆: the caller hears the cancel (-105, as the SDK path) before the state is cleared
                if (oauthMode) {
                    if (null != authCallback) {
                        SNSAuthResult result = new SNSAuthResult();
                        result.setResultCode(-105);
                        result.setResultMsg(context.getString(R.string.passport_sns_bind_cancel));
                        authCallback.onFailure(result);
                    }
                } else if (null != loginCallback) {
                    SNSLoginResult result = new SNSLoginResult();
                    result.setResultCode(-105);
                    result.setResultMsg(context.getString(R.string.passport_sns_login_cancel));
                    loginCallback.onFailure(result);
                }
                // Because the callbacks are cleared here, a repeated cancel result finds null
                // callbacks and reports nothing.
                context = null;
                loginCallback = null;
                authCallback = null;
                from = null;
            }
        }
    }

    @Override
    public void login(final Activity activity, final SNSLoginCallback<SNSLoginResult> callback) {
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, String from, final SNSLoginCallback<SNSLoginResult> callback) {
        // 使用OAuth2.0的Implicit Flow授权，获取accessToken。
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MiscActivity.class);
            intent.putExtra("type", "qq_oauth");
            intent.putExtra("url", buildAuthUrl(appId));
            // The fields are assigned after the launch; if building or launching throws, the
            // exception is only logged and this callback is not stored.
            activity.startActivityForResult(intent, 11101);

            // from is kept so dispatchLogin can attach it to the login data; login passes null.
            oauthMode = false;
            context = activity.getApplicationContext();
            this.loginCallback = callback;
            this.from = from;
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    @Override
    public void authorize(final Activity activity, final ICallback<SNSAuthResult> callback) {
        // 使用OAuth2.0的Implicit Flow授权，获取accessToken。
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MiscActivity.class);
            intent.putExtra("type", "qq_oauth");
            intent.putExtra("url", buildAuthUrl(appId));
            activity.startActivityForResult(intent, 11101);

            oauthMode = true;
            // No source is stored here, and the auth callback later receives only the token, with
            // no expiry or openid.
            context = activity.getApplicationContext();
            this.authCallback = callback;
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    /**
     * 分发登录请求到服务端
     *
     * @param context     应用Context
     * @param callback    登录回调
     * @param accessToken 平台accessToken
     * @param expireTime  平台accessToken过期时间
     * @param from        登录来源
     */
    private void dispatchLogin(
            final Context context,
            final SNSLoginCallback<SNSLoginResult> callback,
            final String accessToken,
            final long expireTime,
            final String from) {

        // The login data is built and SNSLogin is called on a pool thread, away from the thread
        // that delivered the activity result.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SNSLoginData loginData = new SNSLoginData();
                loginData.mTlsite = SNSLoginData.TLSITE_QQ;
                loginData.mAccessToken = accessToken;
                loginData.mAccessTokenExpireTime = expireTime;
                loginData.mFrom = from;
                // The application context saved at launch supplies the device identifiers, so the
                // task holds no activity.
                loginData.mUMID = DeviceInfo.getUmid(context);
                loginData.mWua = DeviceInfo.getWua(context);

                PassportManager.getInstance().SNSLogin(callback, loginData);
            }
        });
    }
}
