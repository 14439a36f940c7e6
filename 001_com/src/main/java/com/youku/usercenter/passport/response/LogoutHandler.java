/*
 * Reports a logout reply. Code 0 succeeds; any other code fails with the server's code and
 * message, and code 889 first logs out of the MemberSDK LoginService as well.
 */
package com.youku.usercenter.passport.response;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.Result;

import org.json.JSONObject;

public class LogoutHandler extends ResponseHandler<Result, ICallback<Result>> {

    public LogoutHandler(ICallback<Result> callback, Result result) {
        super(callback, result);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        if (resultCode == 0) {
            result.setResultCode(0);
            callback.onSuccess(result);
        } else {
            // A throw from the LoginService logout is only printed to the passport log, so
            // onFailure is still reached with the server's code.
            if (resultCode == 889) {
                try {
                    LoginService ls = MemberSDK.getService(LoginService.class);
                    ls.logout(null);
                } catch (Throwable e) {
                    PassportLog.printTrace(e);
                }
            }
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            callback.onFailure(result);
        }
    }

}
