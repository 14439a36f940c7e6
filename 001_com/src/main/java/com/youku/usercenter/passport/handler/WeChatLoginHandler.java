/*
 * Starts WeChat authorization through the WeChat open SDK. If the WeChat app is installed, it
 * registers the app id and sends a SendAuth request with the snsapi_userinfo scope. Otherwise it
 * runs a failure action that reports code -1000 with a download reminder. No result is handled in
 * this class: authorize only stores its callback on the handler, and the public static authPending
 * flag marks an authorization as under way.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrimex.android.R;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

/**
 * 第三方登录:微信
 */
public class WeChatLoginHandler extends SNSAuthHandler {

    /**
     * 标记用户是否处于微信授权流程中
     */
    public static boolean authPending = false;

    /**
     * 微信应用ID
     */
    private String appId2;

    /**
     * 构造方法
     *
     * @param appId 应用ID
     */
    public WeChatLoginHandler(String appId) {
        super(SNSLoginData.TLSITE_WECHAT);
        this.appId2 = appId;
    }

    /**
     * The installed check creates and registers one API object, and the send path creates and
     * registers another. The failure action is optional and runs only when WeChat is missing.
     */
    private void launchAuth(final Activity activity, Runnable failureAction) {
        if (isWeChatInstalled(activity)) {
            String app_id = appId2;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, app_id, true);
            api.registerApp(app_id);

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        } else if (failureAction != null) {
            failureAction.run();
        }

        // Reset on every path. authorize sets it to true again after this returns, so the flag
        // ends true after authorize and false after login.
        authPending = false;
    }

    private boolean isWeChatInstalled(Activity activity) {
        String app_id = appId2;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, app_id, true);
        api.registerApp(app_id);

        return api.isWXAppInstalled();
    }

    @Override
    public void login(final Activity activity, final SNSLoginCallback<SNSLoginResult> callback) {
        loginWithParams(activity, null, callback);
    }

    @Override
    public void loginWithParams(final Activity activity, String from, final SNSLoginCallback<SNSLoginResult> callback) {
        // The source argument is not used; the request sent to WeChat carries only the scope.
        launchAuth(activity, new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    SNSLoginResult result = new SNSLoginResult();
                    result.setResultCode(-1000);
                    result.setResultMsg(activity.getString(R.string.passport_remind_download_mm));
                    callback.onFailure(result);
                }
            }
        });
    }

    @Override
    public void authorize(final Activity activity, final ICallback<SNSAuthResult> callback) {
        // Stored before launching, so the handler's callback field is set whether or not WeChat is
        // installed; when it is missing, the failure action reports through the same callback.
        this.callback = callback;

        launchAuth(activity, new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    SNSAuthResult result = new SNSAuthResult();
                    result.setResultCode(-1000);
                    result.setResultMsg(activity.getString(R.string.passport_remind_download_mm));
                    callback.onFailure(result);
                }
            }
        });
        authPending = true;
    }
}
