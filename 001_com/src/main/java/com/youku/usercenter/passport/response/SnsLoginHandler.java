/*
 * Dispatches a social-login reply on its code. 0 records the login and fires USER_LOGIN, 740 asks
 * for verification with the profile's phone data, and 316 to 319 hand over a risk interception
 * URL. Any other code fails with the server's message.
 */
package com.youku.usercenter.passport.response;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportManager.PassportEvent;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.result.SNSLoginResult;

import org.json.JSONObject;

public class SnsLoginHandler extends
        ResponseHandler<SNSLoginResult, SNSLoginCallback<SNSLoginResult>> {

    public SnsLoginHandler(SNSLoginCallback<SNSLoginResult> callback, SNSLoginResult aResult) {
        super(callback, aResult);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        switch (resultCode) {
            case 0:
                // Risk fields are copied even on success; a missing riskErrorCode reads as 0 and a
                // missing URL as an empty string.
                result.mRiskErrorCode = content.optInt("riskErrorCode");
                result.mRiskUserInterceptorUrl = content.optString("riskUserInterceptorUrl");
                PassportManager.getInstance().getAccountManager().onLoginSuccess(content, null, getLoginSource());
                result.setResultCode(0);
                callback.onSuccess(result);
                PassportManager.getInstance().notifyEvent(PassportEvent.USER_LOGIN);
                break;

            case 740:
                // Code 740 needs a "profile" object; getJSONObject throws without it, and the base
                // class then reports -101. The result code is not set on this path.
                result.mYtid = content.optString("ytid");
                JSONObject profile = content.getJSONObject("profile");
                result.mMobile = profile.optString("noRegionMobile");
                result.mRegion = profile.optString("region");
                result.mMaskMobile = profile.optString("maskMobile");
                callback.onVerifyRequired(result);
                break;

            case 316:
            case 317:
            case 318:
            case 319:
                result.setResultCode(resultCode);
                // All four codes take this path, each kept as the result code, with no message.
                result.mRiskUserInterceptorUrl = content.optString("riskUserInterceptorUrl");
                callback.onRiskIntercept(result);
                break;

            default:
                result.setResultCode(resultCode);
                result.setResultMsg(resultMsg);
                callback.onFailure(result);
                break;
        }
    }

}
