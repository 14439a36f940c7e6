/*
 * Finishes a login. On code 0 the account manager records the session from the content, the caller
 * is told, and a USER_LOGIN event goes out. Any other code fails with the server's code and
 * message.
 */
package com.youku.usercenter.passport.response;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportManager.PassportEvent;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.LoginResult;

import org.json.JSONObject;

public class LoginHandler extends ResponseHandler<LoginResult, ICallback<LoginResult>> {

    public LoginHandler(ICallback<LoginResult> callback, LoginResult aResult) {
        super(callback, aResult);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        if (resultCode == 0) {
            // Recorded before onSuccess and the USER_LOGIN event, with the source given to
            // setLoginSource.
            PassportManager.getInstance().getAccountManager().onLoginSuccess(content, null, getLoginSource());
            result.setResultCode(0);
            callback.onSuccess(result);
            PassportManager.getInstance().notifyEvent(PassportEvent.USER_LOGIN);
        } else {
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            callback.onFailure(result);
        }
    }

}
