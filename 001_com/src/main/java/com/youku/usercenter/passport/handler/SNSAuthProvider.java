/*
 * Interface each social-network handler implements: authorize yields an auth result, login and
 * loginWithParams run a full login, the latter with a from value, and onActivityResult receives
 * results the owner forwards.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

public interface SNSAuthProvider {
    void authorize(Activity activity, ICallback<SNSAuthResult> callback);

    void login(Activity activity, SNSLoginCallback<SNSLoginResult> callback);

    void loginWithParams(Activity activity, String from, SNSLoginCallback<SNSLoginResult> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
