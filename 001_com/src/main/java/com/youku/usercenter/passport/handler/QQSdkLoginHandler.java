/*
 * Logs in to QQ through the Tencent SDK. One Tencent instance is created lazily per handler, and
 * an IUiListener is built for each request and kept in a field so onActivityResult can hand
 * returned data to it. The authorization paths report the token and openid to an auth callback.
 * The login path turns expires_in into an absolute time and sends the token, openid and expiry to
 * the passport manager on a pool thread. Since each call replaces the listener field, the most
 * recent request gets the result.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

import org.json.JSONObject;

/**
 * 第三方登录:QQ
 */
public class QQSdkLoginHandler implements SNSAuthProvider {

    /**
     * 应用id
     */
    private String appId;

    /**
     * tencent sdk
     */
    private Tencent tencent;

    /**
     * listener
     */
    private IUiListener uiListener;

    /**
     * 构造方法
     *
     * @param appId 应用ID
     */
    public QQSdkLoginHandler(String appId) {
        this.appId = appId;
    }

    /**
     * Creates the Tencent instance once per handler; the listener is made for each call, so
     * results go to the callback passed last. loginWithParams sets the same listener field.
     */
    private void initTencent(Context context, final ICallback<SNSAuthResult> callback) {
        //不能使用Activity，否则可能导致activity leak
        final Context appContext = context.getApplicationContext();
        // If createInstance returns null, the check runs again on the next call, and callers test
        // tencent before using it.
        if (null == tencent) {
            tencent = Tencent.createInstance(appId, appContext);
        }

        uiListener = new IUiListener() {
            @Override
            public void onCancel() {
                if (null != callback) {
                    SNSAuthResult result = new SNSAuthResult();
                    result.setResultCode(-105);
                    // A cancel becomes -105 with the bind-cancel text; the login listener uses the
                    // same code with its own text.
                    result.setResultMsg(appContext.getString(R.string.passport_sns_bind_cancel));
                    callback.onFailure(result);
                }
            }

            @Override
            public void onComplete(Object response) {
                try {
                    SNSAuthResult result = new SNSAuthResult();
                    // The response is cast to JSONObject; a missing key or another type throws,
                    // which is only logged, so the callback hears nothing.
                    String access_token = ((JSONObject) response).getString("access_token");
                    String tuid = ((JSONObject) response).getString("openid");

                    result.mAccessToken = access_token;
                    result.mTuid = tuid;

                    if (null != callback) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    PassportLog.printTrace(e);
                }
            }

            @Override
            public void onError(UiError e) {
                SNSAuthResult result = new SNSAuthResult();
                // The SDK's own error code and message pass through unchanged; the login listener
                // copies only the message.
                result.setResultCode(e.errorCode);
                result.setResultMsg(e.errorMessage);

                if (null != callback) {
                    callback.onFailure(result);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any login or auth call there is no Tencent instance, so results that arrive then
        // are dropped; once it exists, a listener has also been set.
        if (null != tencent) {
            Tencent.handleResultData(data, uiListener);
        }
    }

    @Override
    public void login(final Activity activity, final SNSLoginCallback<SNSLoginResult> callback) {
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, final String from, final SNSLoginCallback<SNSLoginResult> callback) {
        // Shares the tencent and uiListener fields with initTencent; this login's listener
        // replaces the one an earlier auth left.
        //不能使用Activity，否则可能导致activity leak
        final Context appContext = activity.getApplicationContext();
        if (null == tencent) {
            tencent = Tencent.createInstance(appId, appContext);
        }

        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    String access_token = ((JSONObject) response).getString("access_token");
                    String tuid = ((JSONObject) response).getString("openid");
                    // expires_in comes in seconds and becomes absolute milliseconds on the server
                    // clock: 3600 with a server time of 500,000 gives 3,600,000 + 500,000 =
                    // 4,100,000.
                    long expires_in = ((JSONObject) response).getLong("expires_in") * 1000 + PassportManager.getInstance().getServerTime();

                    dispatchLogin(appContext, callback, access_token, tuid, expires_in, from);
                } catch (Exception e) {
                    PassportLog.printTrace(e);
                }
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    SNSLoginResult result = new SNSLoginResult();
                    result.setResultCode(-105);
                    result.setResultMsg(appContext.getString(R.string.passport_sns_login_cancel));
                    callback.onFailure(result);
                }
            }

            @Override
            public void onError(UiError e) {
                SNSLoginResult result = new SNSLoginResult();
                // Only the message is set here, so the result code is whatever SNSLoginResult
                // holds by default.
                result.setResultMsg(e.errorMessage);

                if (null != callback) {
                    callback.onFailure(result);
                }
            }
        };

        // The listener passed here is the one just built, so this login's outcome reaches this
        // callback unless another call replaces the field first.
        if (tencent != null) {
            tencent.login(activity, "get_user_info", uiListener);
        } else {
            AdapterForTLog.loge("QQLoginHandlerNative", "Login() mTencent is null");
        }
    }

    /**
     * 可尝试使用sso进行授权
     *
     * @param activity Activity
     * @param callback 授权回调
     * @return 是否成功
     */
    public boolean trySsoAuth(Activity activity, final ICallback<SNSAuthResult> callback) {
        // Building the listener here lets a result handed over later through onActivityResult
        // reach this callback on the SSO route.
        initTencent(activity, callback);

        // Returns false when the SDK instance could not be created or when the SDK reports that
        // SSO login is not supported for this activity.
        return (tencent != null) && tencent.isSupportSSOLogin(activity);
    }

    @Override
    public void authorize(Activity activity, final ICallback<SNSAuthResult> callback) {
        // authorize shares initTencent with trySsoAuth, so calling both builds the listener twice
        // and the later one is kept.
        initTencent(activity, callback);

        if (tencent != null) {
            tencent.login(activity, "get_user_info", uiListener);
        } else {
            AdapterForTLog.loge("QQLoginHandlerNative", "getAuthInfo mTencent is null");
        }
    }

    /**
     * 分发登录请求到服务端
     *
     * @param context     应用Context
     * @param callback    登录回调
     * @param accessToken 平台accessToken
     * @param userId      平台userId
     * @param expireTime  平台accessToken过期时间
     * @param from        登录来源
     */
    private void dispatchLogin(
            final Context context,
            final SNSLoginCallback<SNSLoginResult> callback,
            final String accessToken,
            final String userId,
            final long expireTime,
            final String from) {

        // The login data is built and sent on a pool thread rather than the SDK's callback thread;
        // unlike the OAuth provider, it also carries the openid as the user id.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SNSLoginData loginData = new SNSLoginData();
                loginData.mTlsite = SNSLoginData.TLSITE_QQ;
                loginData.mAccessToken = accessToken;
                loginData.mUserId = userId;
                loginData.mAccessTokenExpireTime = expireTime;
                loginData.mFrom = from;
                loginData.mUMID = DeviceInfo.getUmid(context);
                loginData.mWua = DeviceInfo.getWua(context);

                PassportManager.getInstance().SNSLogin(callback, loginData);
            }
        });
    }
}
