/*
 * Runs Alipay login and authorization in two steps: it first asks the passport service to sign the
 * request parameters, then passes the signed string to the Alipay SDK's AuthTask and parses the
 * semicolon-separated reply. loginWithParams and authorize parse the reply the same way but end
 * differently. Login hands the open id and auth code to loginWithAuthCode, which passes them to
 * PassportManager's SNSLogin on a pool thread. Authorize returns them directly in an
 * SNSAuthResult. Both accept the reply only when resultStatus is 9000, the inner result_code is
 * 200 and both values are present, and both rely on extractBlock and extractQuoted for the string
 * slicing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.data.SNSSignData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.result.SNSSignResult;

public class AlipayLoginHandler extends SNSAuthHandler {
    /**
     * Sent to the sign service as mClientId; the superclass appId receives the Alipay site
     * constant instead.
     */
    private String clientId;

    public AlipayLoginHandler(String clientId) {
        super(SNSLoginData.TLSITE_ALIPAY);
        this.clientId = clientId;
    }

    /**
     * Builds the login request off the calling thread, so the device UMID and Wua lookups and the
     * SNSLogin call all run on AsyncTask's shared pool; the callback is passed through unchanged
     * to SNSLogin.
     */
    private void loginWithAuthCode(final Context context, final SNSLoginCallback<SNSLoginResult> callback, final String userId, final String authCode, final String from) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SNSLoginData data = new SNSLoginData();
                data.mTlsite = SNSLoginData.TLSITE_ALIPAY;
                data.mUserId = userId;
                data.mAuthCode = authCode;
                data.mFrom = from;
                data.mUMID = DeviceInfo.getUmid(context);
                data.mWua = DeviceInfo.getWua(context);
                PassportManager.getInstance().SNSLogin(callback, data);
            }
        });
    }

    @Override
    public void login(Activity activity, SNSLoginCallback<SNSLoginResult> callback) {
        // Plain login is loginWithParams with a null from value.
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, final String from, final SNSLoginCallback<SNSLoginResult> callback) {
        final SNSSignData mSNSSignData = new SNSSignData();
        mSNSSignData.mClientId = this.clientId;
        mSNSSignData.mTlsite = SNSSignData.SIGN_ALIPAY;
        // The installed Alipay SDK version, read through PayTask, is sent with the sign request.
        mSNSSignData.mSNSSDKVersion = new PayTask(activity).getVersion();
        PassportManager.getInstance().getService().requestSNSSign(new ICallback<SNSSignResult>() {
            public void handleSign(SNSSignResult result) {
                String alipayOpenId = null;
                String authCode = null;
                // auth waits for the Alipay flow to finish before returning the reply string,
                // which is then split on semicolons into key={value} blocks.
                String[] alipayResult = new AuthTask(activity).auth(result.mSignedParams, true).split(";");
                String resultStatus = null;
                String result_code = null;
                String result_alipay = null;
                // Each block is matched by its key prefix and has its braces stripped by
                // extractBlock; a key that never appears leaves its variable null, which later
                // fails the status checks.
                for (String extractBlock : alipayResult) {
                    if (extractBlock.startsWith("resultStatus")) {
                        resultStatus = AlipayLoginHandler.this.extractBlock(extractBlock, "resultStatus");
                    }
                    if (extractBlock.startsWith("result")) {
                        result_alipay = AlipayLoginHandler.this.extractBlock(extractBlock, "result");
                    }
                }
                // The result block holds ampersand-separated key="value" pairs, for example
                // alipay_open_id="x"&auth_code="y"&result_code="200"; each wanted pair is unquoted
                // by extractQuoted.
                if (!TextUtils.isEmpty(result_alipay)) {
                    for (String str : result_alipay.split("&")) {
                        if (str.startsWith("alipay_open_id")) {
                            alipayOpenId = AlipayLoginHandler.this.extractQuoted(str);
                        }
                        if (str.startsWith("auth_code")) {
                            authCode = AlipayLoginHandler.this.extractQuoted(str);
                        }
                        if (str.startsWith("result_code")) {
                            result_code = AlipayLoginHandler.this.extractQuoted(str);
                        }
                    }
                }
                // A result of 9000 and 200 with a missing open id or auth code is reported as a
                // failure.
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result_code, "200")) {
                    if (!TextUtils.isEmpty(alipayOpenId) && !TextUtils.isEmpty(authCode)) {
                        AlipayLoginHandler.this.loginWithAuthCode(activity, callback, alipayOpenId, authCode, from);
                        return;
                    }
                    SNSLoginResult sNSLoginMissingResult = new SNSLoginResult();
                    sNSLoginMissingResult.setResultMsg(activity.getResources().getString(R.string.passport_sns_login_cancel));
                    callback.onFailure(sNSLoginMissingResult);
                    return;
                }
                // Any other status or result code, including a null one from a missing block, is
                // reported with the same cancel message and no result code.
                SNSLoginResult sNSLoginFailResult = new SNSLoginResult();
                sNSLoginFailResult.setResultMsg(activity.getResources().getString(R.string.passport_sns_login_cancel));
                callback.onFailure(sNSLoginFailResult);
            }

            // A failed sign request ends the login with the service's own code and message; the
            // Alipay SDK is never called on this path.
            public void handleSignFailure(SNSSignResult error) {
                SNSLoginResult loginResult = new SNSLoginResult();
                loginResult.setResultCode(error.getResultCode());
                loginResult.setResultMsg(error.getResultMsg());
                callback.onFailure(loginResult);
            }

            @Override
            public void onSuccess(SNSSignResult result) {
                handleSign(result);
            }

            @Override
            public void onFailure(SNSSignResult error) {
                handleSignFailure(error);
            }
        }, mSNSSignData);
    }

    /**
     * Same sign-then-auth sequence as loginWithParams, but the parsed open id and auth code go
     * back to the caller instead of into a server login, and the callback is checked for null
     * before each report.
     */
    @Override
    public void authorize(final Activity activity, final ICallback<SNSAuthResult> callback) {
        SNSSignData mSNSSignData = new SNSSignData();
        mSNSSignData.mClientId = this.clientId;
        mSNSSignData.mTlsite = SNSSignData.SIGN_ALIPAY;
        mSNSSignData.mSNSSDKVersion = new PayTask(activity).getVersion();
        PassportManager.getInstance().getService().requestSNSSign(new ICallback<SNSSignResult>() {
            public void handleSign(SNSSignResult result) {
                String alipayOpenId = null;
                String authCode = null;
                String[] alipayResult = new AuthTask(activity).auth(result.mSignedParams, true).split(";");
                String resultStatus = null;
                String result_code = null;
                String result_alipay = null;
                String memo = null;
                for (String extractBlock : alipayResult) {
                    if (extractBlock.startsWith("resultStatus")) {
                        resultStatus = AlipayLoginHandler.this.extractBlock(extractBlock, "resultStatus");
                    }
                    if (extractBlock.startsWith("result")) {
                        result_alipay = AlipayLoginHandler.this.extractBlock(extractBlock, "result");
                    }
                    // memo is read only on this path; it becomes the failure message.
                    if (extractBlock.startsWith("memo")) {
                        memo = AlipayLoginHandler.this.extractBlock(extractBlock, "memo");
                    }
                }
                if (!TextUtils.isEmpty(result_alipay)) {
                    for (String str : result_alipay.split("&")) {
                        if (str.startsWith("alipay_open_id")) {
                            alipayOpenId = AlipayLoginHandler.this.extractQuoted(str);
                        }
                        if (str.startsWith("auth_code")) {
                            authCode = AlipayLoginHandler.this.extractQuoted(str);
                        }
                        if (str.startsWith("result_code")) {
                            result_code = AlipayLoginHandler.this.extractQuoted(str);
                        }
                    }
                }
                // One failed check is enough to fail: a status other than 9000, a result_code
                // other than 200, or an empty open id or auth code.
                if (!TextUtils.equals(resultStatus, "9000") || !TextUtils.equals(result_code, "200") || TextUtils.isEmpty(alipayOpenId) || TextUtils.isEmpty(authCode)) {
                    if (callback != null) {
                        SNSAuthResult failureResult = new SNSAuthResult();
                        // -101 stays as the code when resultStatus cannot be parsed, for example
                        // when it is null because its block was absent; a parsable status such as
                        // 6001 is passed through as 6001.
                        int status = -101;
                        try {
                            status = Integer.parseInt(resultStatus);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        failureResult.setResultCode(status);
                        failureResult.setResultMsg(memo);
                        callback.onFailure(failureResult);
                    }
                    PassportLog.debug("AliPay Login fail! resultStatus = " + resultStatus);
                } else if (callback != null) {
                    SNSAuthResult successResult = new SNSAuthResult();
                    // mTuid carries the Alipay open id.
                    successResult.mAuthCode = authCode;
                    successResult.mTuid = alipayOpenId;
                    callback.onSuccess(successResult);
                }
            }

            // Unlike the login path, only the result code is copied; the message stays unset.
            public void handleSignFailure(SNSSignResult error) {
                SNSAuthResult authResult = new SNSAuthResult();
                authResult.setResultCode(error.getResultCode());
                if (callback != null) {
                    callback.onFailure(authResult);
                }
            }

            @Override
            public void onSuccess(SNSSignResult result) {
                handleSign(result);
            }

            @Override
            public void onFailure(SNSSignResult error) {
                handleSignFailure(error);
            }
        }, mSNSSignData);
    }

    /**
     * Takes the text between the first =" and the last quote: auth_code="abc" splits into
     * auth_code and abc", and cutting at the last quote leaves abc. A pair with no =" has no index
     * 1 and throws.
     */
    private String extractQuoted(String str) {
        String value = str.split("=\"")[1];
        return value.substring(0, value.lastIndexOf("\""));
    }

    /**
     * Returns the text between key={ and the last closing brace: for resultStatus={9000} the
     * prefix is 14 characters long, the brace sits at index 18, and substring(14, 18) gives 9000.
     */
    private String extractBlock(String source, String key) {
        String prefix = new StringBuilder(String.valueOf(key)).append("={").toString();
        return source.substring(source.indexOf(prefix) + prefix.length(), source.lastIndexOf("}"));
    }
}
