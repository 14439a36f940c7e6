/*
 * Serves QQ login by passing every operation to one of two providers chosen in the constructor
 * from the config's OAuth flag: a web OAuth provider or the Tencent SDK provider. startAuth adds
 * an SSO route only for the SDK provider. On that route it stores the callback on this handler and
 * opens a loading screen; otherwise it authorizes directly through the provider.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.LoadingActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

/**
 * 第三方登录:QQ
 */
public class QQLoginHandler extends SNSAuthHandler {

    /**
     * 实际处理登录的对象，有2个QQ登录模式：SDK方式(QQSdkLoginHandler)和OAuth方式(QQOAuthHandler)
     */
    private SNSAuthProvider strategy;

    /**
     * 构造方法
     *
     * @param appId 应用ID
     */
    public QQLoginHandler(String appId) {
        super(SNSLoginData.TLSITE_QQ);

        // The choice is fixed per instance, so a later change to the config flag affects only
        // handlers built afterwards.
        if (PassportManager.getInstance().getConfig().mQQLoginUseOAuth) {
            strategy = new QQOAuthHandler(appId);
        } else {
            strategy = new QQSdkLoginHandler(appId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded unchanged; the chosen provider decides which request codes it acts on.
        strategy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startAuth(Activity activity, ICallback<SNSAuthResult> callback) {
        // trySsoAuth also installs an SDK listener bound to this callback, so it takes effect even
        // when it returns false; for the OAuth provider the instanceof test skips it entirely.
        if ((strategy instanceof QQSdkLoginHandler)
                && ((QQSdkLoginHandler) strategy).trySsoAuth(activity, callback)) {
            // 若可以使用SSO，则使用LoadingActivity，继续使用SSO授权
            this.callback = callback;

            // 通过LoadingActivity完成QQ的SSO登录
            Intent newIntent = new Intent(activity, LoadingActivity.class);
            newIntent.putExtra("tl_site", appId);
            activity.startActivity(newIntent);
        } else {
            // 交给当前登录模式直接授权
            authorize(activity, callback);
        }
    }

    @Override
    public void login(Activity activity, SNSLoginCallback<SNSLoginResult> callback) {
        strategy.login(activity, callback);
    }

    @Override
    public void loginWithParams(Activity activity, String from, SNSLoginCallback<SNSLoginResult> callback) {
        strategy.loginWithParams(activity, from, callback);
    }

    @Override
    public void authorize(Activity activity, ICallback<SNSAuthResult> callback) {
        strategy.authorize(activity, callback);
    }
}
