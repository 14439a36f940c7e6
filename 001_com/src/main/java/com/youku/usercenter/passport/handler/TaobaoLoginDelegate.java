/*
 * Runs login and authorization through the AlibcLogin UI and turns the resulting session into
 * passport data. loginWithParams and authorize first make sure AlibcTradeSDK is initialized,
 * starting it asynchronously when needed and reporting an init failure to the callback, and then
 * show the login screen inside runOnUiThread. For login, the session's nick, avatar URL, open sid
 * and resolved user id go to PassportManager.SNSLogin from a pool thread. For authorize, only the
 * resolved user id and the open sid go back to the callback. onActivityResult passes results to
 * CallbackContext once the SDK is initialized.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

public class TaobaoLoginDelegate implements SNSAuthProvider {
    /**
     * Returns only the resolved numeric user id and the open sid. Both outcomes allow a null
     * callback, and a failure keeps only the SDK message, not its code.
     */
    private void showAuthLogin(final Activity activity, final ICallback<SNSAuthResult> callback) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlibcLogin.getInstance().showLogin(activity, new AlibcLoginCallback() {
                    @Override
                    public void onSuccess() {
                        Session session = AlibcLogin.getInstance().getSession();
                        SNSAuthResult result = new SNSAuthResult();
                        result.mTuid = String.valueOf(getUserIdFromOpenId(activity, session.openId));
                        result.mOpenSid = session.openSid;
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    }
                    @Override
                    public void onFailure(int i, String s){
                        SNSAuthResult result = new SNSAuthResult();
                        result.setResultMsg(s);
                        if(null != callback) {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        });
    }
    /**
     * Builds the login request on a thread of AsyncTask.THREAD_POOL_EXECUTOR, adds the values from
     * DeviceInfo.getUmid and getWua for the context, and passes the caller's callback straight to
     * PassportManager.SNSLogin.
     */
    private void submitSnsLogin(final Context context, final SNSLoginCallback<SNSLoginResult> callback, final String nickName, final String portrait,final String userId, final String openSid,final String refer) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SNSLoginData snsLoginData = new SNSLoginData();
                snsLoginData.mTlsite = SNSLoginData.TLSITE_TAOBAO;
                snsLoginData.mNickName = nickName;
                snsLoginData.mPortrait = portrait;
                snsLoginData.mUserId = userId;
                snsLoginData.mOpenSid = openSid;
                snsLoginData.mFrom = refer;
                snsLoginData.mUMID = DeviceInfo.getUmid(context);
                snsLoginData.mWua = DeviceInfo.getWua(context);
                PassportManager.getInstance().SNSLogin(callback, snsLoginData);
            }
        });
    }

    /**
     * Unlike showAuthLogin, this path calls callback.onFailure without a null check, so the
     * callback must be non-null.
     */
    private void showLoginThenSubmit(final Activity activity, final String refer, final SNSLoginCallback<SNSLoginResult> callback) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlibcLogin.getInstance().showLogin(activity, new AlibcLoginCallback() {
                    @Override
                    public void onSuccess() {
                        Session session = AlibcLogin.getInstance().getSession();
                        // The resolved numeric id as a string, or "0" when getUserIdFromOpenId
                        // failed.
                        String userId = String.valueOf(getUserIdFromOpenId(activity, session.openId));
                        submitSnsLogin(activity, callback, session.nick, session.avatarUrl, userId, session.openSid, refer);
                    }
                    @Override
                    public void onFailure(int i, String s){
                        SNSLoginResult result = new SNSLoginResult();
                        result.setResultMsg(s);
                        callback.onFailure(result);
                    }
                });
            }
        });
    }


    /**
     * Makes a single attempt, unlike the two-pass version in the account-link handler: any
     * exception is logged and 0 is returned.
     */
    public long getUserIdFromOpenId(Context context, String openId) {
        long userId = 0l;
        try {
            userId = SecurityGuardManager.getInstance(context).getOpenSDKComp().analyzeOpenId(openId, "AppIDKey", "OpenIDSaltKey", IOpenSDKComponent.OPEN_BIZ_UID, "");
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
        return userId;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results are dropped while AlibcTradeSDK is not yet initialized, and the boolean
            // returned by CallbackContext is ignored here.
            if (AlibcTradeSDK.initState.isInitialized()) {
                CallbackContext.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity, SNSLoginCallback<SNSLoginResult> callback) {
        // Passes a null refer, so SNSLoginData.mFrom ends up null.
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, final String refer, final SNSLoginCallback<SNSLoginResult> callback) {
        // Both branches end in showLoginThenSubmit; an init failure reports only its message,
        // through a callback that is not null-checked.
        if(AlibcTradeSDK.initState.isInitialized()) {
            showLoginThenSubmit(activity, refer, callback);
        } else {
            AlibcTradeSDK.asyncInit(activity, new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    showLoginThenSubmit(activity, refer, callback);
                }

                @Override
                public void onFailure(int i, String s) {
                    SNSLoginResult result = new SNSLoginResult();
                    result.setResultMsg(s);
                    callback.onFailure(result);
                }
            });
        }
    }

    @Override
    public void authorize(final Activity activity, final ICallback<SNSAuthResult> callback) {
        // Follows the same init-then-show pattern as loginWithParams, but here the init-failure
        // path checks the callback for null.
        if(AlibcTradeSDK.initState.isInitialized()) {
            showAuthLogin(activity, callback);
        } else {
            AlibcTradeSDK.asyncInit(activity, new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    showAuthLogin(activity, callback);
                }
                @Override
                public void onFailure(int i, String s) {
                    SNSAuthResult result = new SNSAuthResult();
                    result.setResultMsg(s);
                    if (null != callback) {
                        callback.onFailure(result);
                    }
                }
            });
        }
    }
}
