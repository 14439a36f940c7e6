/*
 * Site handler registered under SNSLoginData.TLSITE_TAOBAO. It passes activity results, login and
 * authorization straight to a TaobaoLoginDelegate owned by each instance. It adds authDirectly,
 * which reports success with result code 0 at once and shows no UI.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

public class TaobaoSnsHandler extends SNSAuthHandler{

    public TaobaoSnsHandler (){
        super(SNSLoginData.TLSITE_TAOBAO);
    }

    /**
     * One delegate per handler instance; TaobaoLoginDelegate keeps no fields, so all login state
     * lives in the SDK it calls.
     */
    private SNSAuthProvider delegate = new TaobaoLoginDelegate();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void login(Activity activity, SNSLoginCallback<SNSLoginResult> callback) {
        delegate.login(activity, callback);
    }

    @Override
    public void loginWithParams(Activity activity, String refer, SNSLoginCallback<SNSLoginResult> callback) {
        delegate.loginWithParams(activity, refer, callback);
    }


    /**
     * The callback must be non-null, because it is called without a check.
     */
    public void authDirectly(ICallback<SNSAuthResult> callback) {
        SNSAuthResult result = new SNSAuthResult();
        result.setResultCode(0);
        callback.onSuccess(result);
    }

    @Override
    public void authorize(Activity activity, ICallback<SNSAuthResult> callback) {
        delegate.authorize(activity, callback);
    }
}
