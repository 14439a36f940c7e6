/*
 * Acts as a login entry with no layout: onCreate reads the intent extras and either starts the
 * login module's login page for a result or runs a third-party login directly through
 * SNSLoginHandler. Every path ends by finishing this activity, with RESULT_OK set only after a
 * successful login, so the caller just receives an activity result. onActivityResult passes the
 * login page's result code through unchanged and forwards any other request to the handler.
 * onDestroy releases the handler.
 */
package com.garrimex.android.ui.activity.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.handler.SNSLoginHandler;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.result.SNSLoginResult;

/**
 * 登录入口（无界面）：ILaunch.goLogin* 打开它，它转到登录模块的登录页，或直接发起第三方登录，
 * 再把结果（RESULT_OK 表示已登录）交回调用方。
 * <p>
 * extras：call_for_passport 为 1 时来源记为 "pref"；call_for_passport_third 为 1/2/3 时
 * 直接用 QQ/微信/微博 登录。
 */
public class PWDEntryActivity extends Activity {

    private static final int REQUEST_LOGIN = 1;

    private SNSLoginHandler snsLoginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any value other than 1, including a missing extra (read as 0), leaves the source null.
        String from = intent.getIntExtra("call_for_passport", 0) == 1 ? "pref" : null;
        // A missing or unknown third-party type gives null, which sends the flow to the normal
        // login page below.
        String tlsite = getThirdSite(intent.getIntExtra("call_for_passport_third", 0));
        if (tlsite == null) {
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("from", from);
            startActivityForResult(login, REQUEST_LOGIN);
        } else if (!PassportManager.getInstance().isInitialized()) {
            // 登录模块尚未初始化完（登录页自己会做同样的提示）
            ToastUtil.showNotInitialized(this);
            finish();
        } else {
            // The handler is kept in a field because onActivityResult and onDestroy need it after
            // onCreate returns.
            snsLoginHandler = new SNSLoginHandler(this, tlsite);
            snsLoginHandler.Login(from, new ICallback<SNSLoginResult>() {
                @Override
                public void onSuccess(SNSLoginResult result) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(SNSLoginResult result) {
                    // Failure finishes without setResult, so the caller receives the platform
                    // default, RESULT_CANCELED.
                    finish();
                }
            });
        }
    }

    /**
     * LaunchImp 的第三方类型：1 QQ，2 微信，3 微博
     */
    private static String getThirdSite(int type) {
        switch (type) {
            case 1:
                return SNSLoginData.TLSITE_QQ;
            case 2:
                return SNSLoginData.TLSITE_WECHAT;
            case 3:
                return SNSLoginData.TLSITE_WEIBO;
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // The login page's result code is handed to the caller as is, so RESULT_OK from that
            // page means the user is logged in.
            setResult(resultCode);
            finish();
        } else if (snsLoginHandler != null) {
            snsLoginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (snsLoginHandler != null) {
            snsLoginHandler.release();
        }
    }
}
