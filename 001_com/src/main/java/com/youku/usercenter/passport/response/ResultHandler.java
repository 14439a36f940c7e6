/*
 * Reports a reply by its result code alone. The code and message are copied into the result, then
 * 0 means onSuccess and any other code onFailure; content is ignored.
 */
package com.youku.usercenter.passport.response;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.Result;

import org.json.JSONObject;

public class ResultHandler extends ResponseHandler<Result, ICallback<Result>> {

    public ResultHandler(ICallback<Result> callback, Result result) {
        super(callback, result);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        result.setResultCode(resultCode);
        result.setResultMsg(resultMsg);

        if (resultCode == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }

}
