/*
 * Reads a login-token reply. Code and message are always copied; code 0 adds token, url, ibb and
 * needBind from the content before onSuccess, and other codes go to onFailure.
 */
package com.youku.usercenter.passport.response;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.TaobaoLoginTokenResult;

import org.json.JSONObject;

public class TaobaoLoginTokenHandler extends ResponseHandler<TaobaoLoginTokenResult, ICallback<TaobaoLoginTokenResult>> {

    public TaobaoLoginTokenHandler(ICallback<TaobaoLoginTokenResult> callback, TaobaoLoginTokenResult result) {
        super(callback, result);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) {
        // Errors are caught here rather than in the base class, with the same effect: the code
        // becomes -101 and onFailure runs. For example, a code 0 reply without content throws on
        // content.optString and ends here.
        try {
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            if (resultCode == 0) {
                result.mToken = content.optString("token");
                result.mUrl = content.optString("url");
                result.mIbb = content.optString("ibb");
                result.mNeedBind = content.optString("needBind");
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
        } catch (Throwable e) {
            PassportLog.printTrace(e);
            result.setResultCode(-101);
            callback.onFailure(result);
        }
    }
}
