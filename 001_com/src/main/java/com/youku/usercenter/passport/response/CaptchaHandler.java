/*
 * Maps an SMS reply that may carry a captcha onto CaptchaCallback. A captchaKey in the content
 * fills the captcha fields and fires onCaptchaRequired, then the result code is dispatched on its
 * own.
 */
package com.youku.usercenter.passport.response;

import android.util.Base64;

import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.result.SMSResult;

import org.json.JSONObject;

public class CaptchaHandler extends ResponseHandler<SMSResult, CaptchaCallback<SMSResult>> {

    public CaptchaHandler(CaptchaCallback<SMSResult> callback, SMSResult result) {
        super(callback, result);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        // Runs before the code dispatch, so one reply can fire two callbacks; for example
        // captchaKey with code 42 calls onCaptchaRequired, then onFailure. captchaData must be
        // present too, or getString throws and the base class reports -101.
        if (content != null && content.has("captchaKey")) {
            result.mCaptchaKey = content.getString("captchaKey");
            result.mCaptchaData = Base64.decode(content.getString("captchaData"),
                    Base64.DEFAULT);
            result.mCaptchaExpireTime = content.optLong("captchaExpireTime");

            result.setResultCode(resultCode);
            callback.onCaptchaRequired(result);
        }

        if (resultCode == 0) {
            result.setResultCode(0);
            callback.onSuccess(result);
        } else if (resultCode == 314) {
            // Code 314 goes to onSliderRequired with its code and message instead of onFailure.
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            callback.onSliderRequired(result);
        } else if (resultCode == 309
                || resultCode == 549
                || resultCode == 511
                || resultCode == 510) {
            // no further callback for these codes
        } else {
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            callback.onFailure(result);
        }
    }

}
