/*
 * Drives login through an external authorization activity: loginWithParams first asks the login
 * service for an auth sign, then starts the external auth with a request code derived from appId,
 * and the outcome comes back through onActivityResult. The callback given to login is kept in
 * callback2 so that onActivityResult, which the hosting Activity forwards later, can report a
 * failure or pass the returned auth_code on to loginByAuthCode. callback2 must therefore be set by
 * loginWithParams before the result arrives, and a later login replaces it. authorize does
 * nothing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.result.AuthSignResult;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.statistics.LoginStatistics;

public class YoukuLoginHandler extends SNSAuthHandler {
    /**
     * Callback from the latest loginWithParams call that passed the install check; while it is
     * null, failures seen in onActivityResult reach no one.
     */
    private SNSLoginCallback<SNSLoginResult> callback2;

    public YoukuLoginHandler(String appId) {
        super(appId);
    }

    /**
     * Maps the request code chosen in loginWithParams back to a statistics site: 1001 records
     * TLSITE_YOUKU, 1002 records TLSITE_QUICK, and any other code records nothing.
     */
    private void reportLoginResult(int requestCode) {
        if (1001 == requestCode) {
            LoginStatistics.trackLoginResult(SNSLoginData.TLSITE_YOUKU, "success");
        } else if (1002 == requestCode) {
            LoginStatistics.trackLoginResult(SNSLoginData.TLSITE_QUICK, "success");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other result code, or a null intent, counts as failure:
        // with an intent, the code and message come from the "errno" and "errMsg" extras (code 0
        // when errno is absent); without one, the message is the localized cancel string.
        if (-1 != resultCode || data == null) {
            if (callback2 != null) {
                SNSLoginResult result = new SNSLoginResult();
                if (data != null) {
                    result.setResultCode(data.getIntExtra("errno", 0));
                    result.setResultMsg(data.getStringExtra("errMsg"));
                } else {
                    result.setResultMsg(PassportManager.getInstance().getConfig().mContext
                            .getResources().getString(R.string.passport_sns_login_cancel));
                }
                callback2.onFailure(result);
            }
        } else {
            // On success the "auth_code" extra is exchanged through loginByAuthCode, which gets
            // callback2 for the final result. An empty code is only logged, so the caller's
            // callback gets no answer.
            String auth_code = data.getStringExtra("auth_code");
            if (!TextUtils.isEmpty(auth_code)) {
                PassportManager.getInstance().getLoginService().loginByAuthCode(callback2, auth_code);
                reportLoginResult(requestCode);
            } else {
                AdapterForTLog.loge("YoukuLoginHandler",
                        "The result for request code" + requestCode + " is empty");
            }
        }
    }

    @Override
    public void authorize(Activity activity, ICallback<SNSAuthResult> callback) {

    }

    @Override
    public void login(Activity activity, final SNSLoginCallback<SNSLoginResult> callback) {
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, String inputParam, final SNSLoginCallback<SNSLoginResult> callback) {
        // When this check fails, the caller gets a failure carrying the uninstall message, or a
        // toast shows that message if callback is null.
        if (ToastUtil.isYoukuInstalled(activity)) {
            callback2 = callback;
            PassportManager.getInstance().getLoginService().getAuthSign(new ICallback<AuthSignResult>() {
                @Override
                public void onSuccess(AuthSignResult result) {
                    // An appId equal to TLSITE_QUICK selects the high-level flow with request code
                    // 1002; any other appId uses 1001 with isHighLevel false. The code comes back
                    // in onActivityResult and picks the statistics site.
                    boolean isHighLevel = SNSLoginData.TLSITE_QUICK.equals(appId);
                    int requestCode = isHighLevel ? 1002 : 1001;
                    PassportManager.getInstance().getLoginService().startYoukuAuth(activity, result.mAuthSign, requestCode, isHighLevel);
                }

                @Override
                public void onFailure(AuthSignResult result) {
                    // Copies the sign request's code and message into the login failure; with no
                    // stored callback, the message is shown as a toast.
                    if (callback2 != null) {
                        SNSLoginResult fail = new SNSLoginResult();
                        fail.setResultCode(result.getResultCode());
                        fail.setResultMsg(result.getResultMsg());
                        callback2.onFailure(fail);
                    } else {
                        ToastUtil.show(activity, result.getResultMsg(), 2);
                    }
                }
            });
        } else {
            String strMsg = activity.getString(R.string.passport_youku_uninstall);
            if (callback != null) {
                SNSLoginResult fail = new SNSLoginResult();
                fail.setResultMsg(strMsg);
                callback.onFailure(fail);
            } else {
                ToastUtil.show(activity, strMsg);
            }
        }
    }
}
